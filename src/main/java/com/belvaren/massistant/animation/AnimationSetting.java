/*
 * A named animation option with an enabled flag, a repeat count that starts at 1, a title, a
 * subtitle and a hidden flag. It also inherits the replacement and animation maps from
 * AnimationTables. Only the key is fixed at construction, and every other field is set through its
 * setter.
 */
package com.belvaren.massistant.animation;

public final class AnimationSetting extends AnimationTables {

  /**
   * Animation key
   */
  private String key;
  /**
   * Is animation enabled
   */
  private boolean enabled;
  /**
   * Value for repeat count
   */
  private int repeatCount = 1;

  private String title;

  private String subtitle;

  private boolean hidden = false;

  public AnimationSetting(final String key) {
    this.key = key;
  }

  public final String getKey() {
    return key;
  }

  public final int getRepeatCount() {
    return repeatCount;
  }

  public final String getTitle() {
    return title;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  /**
   * No range check is made, so zero or negative counts are stored as given.
   */
  public final void setRepeatCount(final int repeatCount) {
    this.repeatCount = repeatCount;
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

  public final void setSubtitle(final String value) {
    this.subtitle = value;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean isHidden() {
    return hidden;
  }

  public final void setHidden(final boolean value) {
    this.hidden = value;
  }
}
