/*
 * Checked exception with no fields or message of its own.
 */
package com.belvaren.massistant.service;

final class ServiceException extends Exception
{
}
