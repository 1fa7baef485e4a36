/*
 * Feeds a list of codes to an AnimationEngine when the view leaves normal mode. setViewMode
 * gathers the non-null strings the AnimationLibrary returns for the key "many-letters". Only if at
 * least one was found does it replace the engine's codes, calling clear, add and send in that
 * order.
 */
package com.belvaren.massistant.animation;

import com.belvaren.massistant.view.ViewMode;

import java.util.ArrayList;
import java.util.List;

public class AnimationController {

  private static final String TAG = AnimationController.class.getSimpleName();

  private final AnimationEngine controller;
  private final AnimationLibrary phraseSource;

  public AnimationController(final AnimationEngine controller, final AnimationLibrary phraseSource) {
    this.controller = controller;
    this.phraseSource = phraseSource;
  }

  public final void setViewMode(final ViewMode newMode) {
    // A null mode and NORMAL_MODE both do nothing, so the engine keeps whatever codes it already
    // had.
    if (newMode != null && newMode != ViewMode.NORMAL_MODE) {
      List list = new ArrayList();
      addNonNull(list, phraseSource.getEntries("many-letters"));
      if (!list.isEmpty()) {
        controller.clearCodes();
        controller.addCodes(list);
        controller.sendCodes();
      }
    }
  }

  /**
   * Appends each non-null element of the second list to the first. A null first list, or a null or
   * empty second list, adds nothing.
   */
  private void addNonNull(final List collection, final List collection2) {
    if (collection != null && collection2 != null && !collection2.isEmpty()) {
      for (final String o : (List<String>) collection2) {
        if (collection != null && o != null) {
          collection.add(o);
        }
      }
    }
  }
}
