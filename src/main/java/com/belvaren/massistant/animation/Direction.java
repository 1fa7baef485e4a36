package com.belvaren.massistant.animation;

/**
 * Horizontal direction whose step, -1 or 1, is sent as the move increment.
 */
public enum Direction
{
  LEFT(-1), RIGHT(1);

  public int step;

  private Direction(int _step)
  {
    step = _step;
  }
}
