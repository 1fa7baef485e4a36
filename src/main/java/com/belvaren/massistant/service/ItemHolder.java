/*
 * Plain mutable holder that pairs a label string with an integer count.
 */
package com.belvaren.massistant.service;

final class ItemHolder
{
  int count;
  String label;
}
