/*
 * Adapts the widget service to ScaledTitled for sorting, with a fixed scale of 0.45 and the
 * service's title read on each call.
 */
package com.belvaren.massistant.service;

final class WidgetSortItem
  implements ScaledTitled
{
  private WidgetService service;

  WidgetSortItem(ServiceManager paramServiceManager, WidgetService paramWidgetService)
  {
    this.service = paramWidgetService;
  }

  @Override
  public final float getScale()
  {
    return 0.45F;
  }

  @Override
  public final String getTitle()
  {
    return this.service.getTitle();
  }
}
