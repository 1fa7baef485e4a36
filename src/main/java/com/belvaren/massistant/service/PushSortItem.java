/*
 * Adapts a push to ScaledTitled for sorting, taking its title from the push and fixing its scale
 * at 0.45.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.push.Push;

final class PushSortItem
  implements ScaledTitled
{
  private Push push;

  PushSortItem(ServiceManager paramServiceManager, Push paramPush)
  {
    this.push = paramPush;
  }

  @Override
  public final float getScale()
  {
    return 0.45F;
  }

  @Override
  public final String getTitle()
  {
    return this.push.getTitle();
  }
}
