/*
 * Casts both arguments to ScaledTitled, so passing any other type throws ClassCastException.
 */
package com.belvaren.massistant.service;

import java.util.Comparator;

// Orders items by descending scale.
final class SortItemComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    ScaledTitled first = (ScaledTitled)lhs;
    ScaledTitled second = (ScaledTitled)rhs;
    // Equal items compare as 0 without reading their scales. Unequal items with the same scale
    // also give 0; for example, 0.45 against 0.45 for the push and widget sort items. A stable
    // sort therefore keeps such items in their existing order.
    if (!first.equals(second))
    {
      if (first.getScale() > second.getScale())
        return -1;
      if (first.getScale() < second.getScale())
        return 1;
    }
    return 0;
  }
}
