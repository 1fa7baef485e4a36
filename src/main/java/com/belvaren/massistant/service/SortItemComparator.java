package com.belvaren.massistant.service;

import java.util.Comparator;

// Orders items by descending scale.
final class SortItemComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    ScaledTitled localScaledTitled1 = (ScaledTitled)paramObject1;
    ScaledTitled localScaledTitled2 = (ScaledTitled)paramObject2;
    // Equal items give 0. Unequal items with the same scale also give 0, so a stable sort keeps
    // their order.
    if (!localScaledTitled1.equals(localScaledTitled2))
    {
      if (localScaledTitled1.getScale() > localScaledTitled2.getScale())
        return -1;
      if (localScaledTitled1.getScale() < localScaledTitled2.getScale())
        return 1;
    }
    return 0;
  }
}
