/*
 * Comparator that orders BasePush tasks by getChangedAt() in descending order and puts null
 * entries after all non-null ones.
 */
package com.belvaren.massistant.adapters;

import com.belvaren.massistant.push.BasePush;

import java.util.Comparator;

final class ChangedAtComparator implements Comparator {
    private ChangedAtComparator(TaskAdapter adapter) {
        /*This constructor is PRIVATE*/
    }
    ChangedAtComparator(TaskAdapter adapter, byte b) {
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
            // Arguments are swapped to get descending order: with lpush at 10 and rpush at 20,
            // 20.compareTo(10) is positive, so lpush sorts after rpush.
            result = rpush.getChangedAt().compareTo(lpush.getChangedAt());
        }

        return result;
	}
}
