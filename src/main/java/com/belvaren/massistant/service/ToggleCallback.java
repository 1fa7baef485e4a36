/*
 * Callback that receives a new enabled or disabled state.
 */
package com.belvaren.massistant.service;

public abstract interface ToggleCallback
{
  public abstract void onToggle(boolean enabled);
}
