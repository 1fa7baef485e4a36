/*
 * Makes the base handler collect one PushInfo per Push element.
 */
package com.belvaren.massistant.xml;

public final class PushHandler extends PushElementHandler
{
  @Override
  protected final String getTagName()
  {
    return "Push";
  }
}
