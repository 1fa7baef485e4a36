/*
 * Comparator that orders BasePush tasks by getText() in ascending order and puts null entries
 * after all non-null ones; ExpandClickListener uses it once the task list is expanded.
 */
package com.belvaren.massistant.adapters;

import com.belvaren.massistant.push.BasePush;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    private TitleComparator(TaskAdapter adapter) {
/*This constructor is PRIVATE*/
    }
    TitleComparator(TaskAdapter adapter, byte b) {
        this(adapter);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        BasePush lpush = (BasePush)lhs;
        BasePush rpush = (BasePush)rhs;

        int result = 0;

		if ((lpush == null) && (rpush == null)) {
            result = 0;
        } else if ((lpush == null) && (rpush != null)) {
            result = 1;
        } else if ((lpush != null) && (rpush == null)) {
            result = -1;
        } else {
            // String.compareTo compares UTF-16 values, so it is case-sensitive: "Zeta" sorts
            // before "alpha".
            result = lpush.getText().compareTo(rpush.getText());
        }

        return result;
	}
}
