/*
 * Result of looking up a network transition; NONE leaves the task as it is.
 */
package com.belvaren.massistant.service.download;

enum NetworkAction
{
	NONE, PAUSE, RESUME
}
