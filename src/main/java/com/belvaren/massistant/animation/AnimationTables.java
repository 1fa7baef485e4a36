/*
 * Base type holding two raw maps, one of replacements and one of animations. The setters store the
 * given map reference and the getters return that same reference.
 */
package com.belvaren.massistant.animation;

import java.util.Map;

public class AnimationTables {

  protected Map replacements;

  protected Map animations;

  public final Map getAnimations() {
    return animations;
  }

  public final void setAnimations(final Map animations) {
    this.animations = animations;
  }

  public final Map getReplacements() {
    return replacements;
  }

  public final void setReplacements(final Map replacments) {
    this.replacements = replacments;
  }
}
