package com.belvaren.massistant.theme;

import android.graphics.drawable.Drawable;

import java.util.Set;

/**
 * Immutable description of one bundled theme. The type passed to the constructor is not stored.
 */
public final class Theme
{
  private final String title;
  private final String text;
  private final Set dialogs;
  private final Drawable icon;
  private final String rootDialog;
  private final float weight;
  private final boolean visible;
  private final String service;
  private final String extra;
  private final Integer sortOrder;


  public Theme(String title, String text, String rootDialog, Set dialogs, 
      Drawable icon, ThemeType type, float weight, 
      boolean visible, String service, Integer sortOrder, String extra) {
    this.title = title;
    this.text = text;
    this.dialogs = dialogs;
    this.icon = icon;
    this.rootDialog = rootDialog;
    this.weight = weight;
    this.visible = visible;
    this.service = service;
    this.extra = extra;
    this.sortOrder = sortOrder;
  }

  public final String getService() {
    return this.service;
  }

  public final Drawable getIcon()
  {
    return this.icon;
  }

  public final Set getDialogs()
  {
    // Returns the builder's own set. It is null when no dialog was added.
    return this.dialogs;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getRootDialog()
  {
    return this.rootDialog;
  }

  public final String getDisplayName()
  {
    // Prefers the service, then the root dialog, then the title. For example, with no service and
    // root dialog "main", this returns "main".
    return this.service != null ? this.service : this.rootDialog != null ? this.rootDialog : this.title;
  }

  public final String getText() {
    return this.text;
  }

  public final boolean isVisible()
  {
    return this.visible;
  }

  /**
   * String conversion shows only the title, which may be null.
   */
  public final String toString()
  {
    return this.title;
  }

  public final float getWeight()
  {
    return this.weight;
  }

  public final String getExtra() {
    return this.extra;
  }

  public final Integer getSortOrder() {
    return this.sortOrder;
  }
}
