/*
 * Orders notification items by ascending priority value, so after the queue sorts, the item with
 * the smallest priority number comes first; equal priorities compare as zero.
 */
package com.belvaren.massistant.notifications;

import java.util.Comparator;

final class NotificationPriorityComparator implements Comparator {
	
	NotificationPriorityComparator( NotificationQueue queue ) {
	}
	
	@Override
	public final int compare( Object object1, Object object2 ) {
		return  (  ((NotificationItem) object1).getPriority() > ((NotificationItem) object2).getPriority() ) ? 		
					1 : ( ((NotificationItem) object1).getPriority() < ((NotificationItem) object2).getPriority() ?
					-1 : 0);		
	}
}
