/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.belvaren.massistant.service;

public abstract interface ScreenStateListener
{
  public abstract void onResult(boolean success);
}
