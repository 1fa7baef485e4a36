package com.belvaren.massistant.theme;

import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

/**
 * Fluent builder for Theme. The defaults of weight 1.0 and visible true match the defaults the
 * parser uses for missing attributes.
 */
public class ThemeBuilder {
  private String title;
  private String text;
  private Set dialogs;
  private Drawable icon;
  private String rootDialog;
  private ThemeType type;
  private float weight = 1.0F;
  private boolean visible = true;
  private String service;

  public final Theme build()
  {
    // Themes built here always have a null sort order and a null extra.
    Theme theme = new Theme(this.title, this.text, this.rootDialog, this.dialogs, this.icon, this.type, this.weight, this.visible, this.service, null, null);

    return theme;
  }

  public final ThemeBuilder setIcon(Drawable icon)
  {
    this.icon = icon;
    return this;
  }

  public final ThemeBuilder addDialog(String dialog)
  {
    // The set is created lazily, so a theme without dialogs keeps a null set. Duplicate names
    // collapse.
    if (this.dialogs == null) {
      this.dialogs = new HashSet();
    }

    this.dialogs.add(dialog);

    return this;
  }

  public final ThemeBuilder setTitle(String title)
  {
    this.title = title;

    return this;
  }

  public final ThemeBuilder setRootDialog(String rootDialog) {
    this.rootDialog = rootDialog;
    return this;
  }

  public final ThemeBuilder setType(ThemeType type)
  {
    this.type = type;
    return this;
  }

  public final ThemeBuilder setText(String text)
  {
    this.text = text;
    return this;
  }

  public final ThemeBuilder setWeight(float weight)
  {
    this.weight = weight;

    return this;
  }

  public final ThemeBuilder setVisible(boolean visible)
  {
    this.visible = visible;

    return this;
  }

  /**
   * Returns void, so it cannot be chained like the other setters.
   */
  public final void setService(String service) {
    this.service = service;
  }
}
