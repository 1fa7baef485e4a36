/*
 * Keeps the app's pending notifications as one process-wide queue: a list of items sorted by
 * priority value, plus a map from expiry time to item id that drives an alarm. Adding an item
 * stamps its expiry, re-sorts, reschedules the alarm, saves to storage and posts the first item in
 * a shared slot with id 42; removing, expiring or the alarm callback drop items and then re-post
 * or clear that slot. Notification content is built only while the weakly held service is alive.
 * Changes to the list and map run under the queue's own lock and are followed by persist.
 */
package com.belvaren.massistant.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvaren.massistant.AlarmScheduler;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.service.session.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public class NotificationQueue {
	
	static final String TAG = NotificationQueue.class.getSimpleName();
	
	private Context context;
	
	/**
	 * Held weakly so the singleton does not keep a stopped service alive; while it is cleared,
	 * buildNotification returns null and nothing is posted.
	 */
	private WeakReference serviceRef;

	/**
	 * Re-sorted by ascending priority value after each add; the first element is what slot 42
	 * shows.
	 */
	LinkedList notifications;
	
	private Comparator comparator = new NotificationPriorityComparator(this);
	
	/**
	 * Maps expiry time in milliseconds to item id, ordered by time, so firstKey is the next
	 * expiry; KillNotificationListener reads and edits it directly. Two items with the same expiry
	 * time keep only the later id.
	 */
	TreeMap lifetimeMap;
	
	private Session killListener = new KillNotificationListener(this);
	
	private static NotificationQueue instance;
	
	/**
	 * Lazily creates the singleton on first use, and on every call points it at the given service
	 * if it differs, so the latest caller's service is the one used to build notifications.
	 */
	public static NotificationQueue getInstance( MAssistantService service ) {
		if ( instance == null )
			synchronized( NotificationQueue.class ) {
				if ( instance == null )
					instance = new NotificationQueue(
														service.getApplicationContext() );
			}
		if ( instance.serviceRef == null || instance.serviceRef.get() != service ) { 
			synchronized( NotificationQueue.class ) {
				if ( instance.serviceRef == null || instance.serviceRef.get() != service )
					instance.serviceRef = new WeakReference( service );
			}
		}
		return instance;
	}
	
	private NotificationManager getNotificationManager() {
		return ((NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE ) );
	}
	
	private NotificationQueue( Context context ) {
		// Only the application context is kept, which outlives any single service.
		this.context = context.getApplicationContext();

        if ( notifications == null )
            notifications = new LinkedList();
        if ( lifetimeMap == null )
            lifetimeMap = new TreeMap();

		// Legacy serialized storage: read once and deleted, the XML storage replaces it.
		File oldPersistenceFile = new File( this.context.getFilesDir(), "notifications_file" );
		// Legacy path: the old object stream holds the list then the map; a read failure keeps the
		// empty collections and the file is deleted either way. The XML loader is skipped in this
		// case, and pruneExpired below writes the migrated data to XML through persist.
		if ( oldPersistenceFile.exists() ) {
			InputStream fis = null;
			try {
				fis = this.context.openFileInput( "notifications_file" );
                ObjectInputStream os = new ObjectInputStream( fis );
                Object obj = os.readObject();
                if ( obj != null && (obj instanceof LinkedList))
                    notifications = (LinkedList) obj;
                obj = os.readObject();
                if ( obj != null && (obj instanceof TreeMap))
                    lifetimeMap = (TreeMap) obj;
            }catch (Exception e) {
                // unreadable legacy data is dropped
            }
			finally {
				if ( fis != null )
					try {
						fis.close();
					}
					catch ( IOException e ) {		
					}
			}		
			oldPersistenceFile.delete();
		}
		else
		try {
			NotificationStorage.loadNotifications( this.context, notifications, lifetimeMap );
		}
		catch( IOException e ) {
			// stored notifications could not be read
		}
		// Drops items already past their expiry before the first alarm is set, so the alarm
		// targets a time that has not yet passed.
		pruneExpired();
		scheduleAlarm();
	}
	
	public final void cancelNotification( int id ) {
		getNotificationManager().cancel( id );
	}
	
	/**
	 * Posts the item under its own id rather than slot 42, flagged so the user cannot clear it;
	 * the item is not added to the queue, and nothing is posted when the service is gone.
	 */
	public final void showOngoingNotification( MAssistantService service,
	                                           NotificationItem item ) {
	    int id = item.getId();
	    Notification notification = buildNotification( true, item, "com.belvaren.massistant.ONGOING_NOTIFICATION" );
		if ( notification != null ) {
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		}		
		if ( notification != null )
			getNotificationManager().notify( id, notification );
	}
	
	public final synchronized void addNotification( NotificationItem notification ) {
        // Lifetime is in seconds, 43200 by default. Example: lifetime 0 at now = 1,000,000 ms
        // gives dieAt = 43,200,000 + 1,000,000 = 44,200,000 ms.
        long lifetime = 60*60*24/2; // half of a day
		if ( notification.getLifeTime() > 0 )
			lifetime = notification.getLifeTime();
		long dieAt = lifetime * 1000 + System.currentTimeMillis();
		lifetimeMap.put( dieAt, notification.getId() );
		notification.setDieAt( dieAt );
		notifications.add( notification );
		// Collections.sort is stable, so items with equal priority stay in insertion order.
		Collections.sort( notifications, comparator );
		scheduleAlarm();
		persist();

		// Slot 42 shows the first item after sorting, which may be an older item rather than the
		// one just added; with more than one item queued the texts become the generic many-topics
		// summary.
		NotificationItem topmostNotification = (NotificationItem) notifications.getFirst();
        Notification pushNotification = buildPushNotification( topmostNotification);
		if ( pushNotification != null )
			getNotificationManager().notify( 42, pushNotification );
	}
	
	/**
	 * Removes the item and its expiry entries, then reschedules and saves; if no item has this id,
	 * the only effect is that slot 42 is refreshed or cleared.
	 */
	public final void removeNotification( int id ) {
		cancelNotificationById( id, true );
	}
	
	/**
	 * Removes every item with a matching id, not only the first. With removeInactive false it
	 * leaves lifetimeMap alone and skips scheduling and saving; callers that are iterating
	 * lifetimeMap pass false and remove the entry themselves, because changing the map here would
	 * break their iterator.
	 */
	void cancelNotificationById( int id, boolean removeInactive ) {
		synchronized( this ) {
			for ( Iterator iter = notifications.iterator(); iter.hasNext(); ) {
				final NotificationItem notification = (NotificationItem) iter.next();
				if ( notification.getId() == id ) {
					iter.remove();
					if ( removeInactive ) {
						// Removes every expiry entry pointing at this id, since an id added more
						// than once can have several entries.
						for ( Iterator iter2 = lifetimeMap.values().iterator(); iter2.hasNext(); ) {
							int i = ((Integer) iter2.next()).intValue(); 
							if ( id == i )
								iter2.remove();
						}
						scheduleAlarm();
						persist();
					}
				}
			}
			// With the queue empty the summary slot is cleared; otherwise it is re-posted from the
			// new first item.
			if ( notifications.isEmpty() )
				getNotificationManager().cancel( 42 );
			else {
				NotificationItem topmostNotification = (NotificationItem) notifications.getFirst();
                Notification pushNotification = buildPushNotification( topmostNotification);
				if ( pushNotification != null ) 
					getNotificationManager().notify( 42, pushNotification );
			}
		}
	}
	
	private Notification buildNotification( boolean isOngoing,
	                                         NotificationItem item,
	                                         String category ) {
		// Returns null when no live service is held; each caller checks for null before posting.
		MAssistantService service = serviceRef != null ? (MAssistantService) serviceRef.get() : null;
		if ( service == null )
			return null;

		final String tickerText;
		final String contentTitle;
		final String contentText;
		// The generic texts replace the item's own texts whenever two or more items are queued,
		// while the intent below still carries this item's id, state and priority.
		if ( !isOngoing && notifications.size() > 1 ) {
            // There are several notifications queued.
            tickerText = VariableExpander.expandText( service, service.getString(R.string.notification_many_topics_ticker ) );
            contentTitle = VariableExpander.expandText( service, service.getString( R.string.notification_many_topics_title ) );
            contentText = VariableExpander.expandText( service, service.getString( R.string.notification_many_topics_text ) );
        }
		else {
            // A single notification or an ongoing one.
            tickerText = VariableExpander.expandText( service, item.getTicker() );
            contentTitle = VariableExpander.expandText( service, item.getTitle() );
            contentText = VariableExpander.expandText( service, item.getText() );
		}
		
	    Notification notification = new Notification( R.drawable.notification_icon, tickerText, System.currentTimeMillis() );
		int priority = item.getPriority();
        String action = item.getAction();
		int id = item.getId();
        String dialogState = item.getDialogState();
		// Build the notification event content.
		Intent contentIntent = new Intent( action );
		contentIntent.setClass( service, MAssistantService.class );
		contentIntent.addCategory( "com.belvaren.massistant.MAssistantService.CATEGORY_MAIN" );
		if ( ! com.common.util.ArrayUtils.isBlank( category ) )
			contentIntent.addCategory( category );
		contentIntent.putExtra( "EXTRA_START_XML_ID", id );
		contentIntent.putExtra( "com.belvaren.everfriends.extra.STATE", dialogState);
		contentIntent.putExtra( "EXTRA_NOTIFICATION_PRIORITY", priority );
		// Request code 0 with FLAG_UPDATE_CURRENT: a later intent with the same action and
		// categories reuses the same PendingIntent and replaces its extras, so only the latest id,
		// state and priority are delivered for that action.
		PendingIntent pi = PendingIntent.getService( service, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		notification.setLatestEventInfo( service, contentTitle, contentText, pi );
		
		return notification;
	}
	
	private Notification buildPushNotification( NotificationItem item ) {
        Notification notification = buildNotification( false, item, "com.belvaren.massistant.PUSH_NOTIFICATION" );
        return notification;
	}

	/**
	 * Re-posts slot 42 from the current first item; does nothing for an empty queue.
	 */
	public final synchronized void showTopNotification() {
		if( !notifications.isEmpty() ) {
			NotificationItem topmostNotification = (NotificationItem) notifications.getFirst();
            Notification pushNotification = buildPushNotification( topmostNotification);
			if ( pushNotification != null )
				getNotificationManager().notify( 42, pushNotification );
		}
	}
	
	/**
	 * A save failure is swallowed, so memory and storage can differ until the next successful
	 * save.
	 */
	final void persist() {
		try {
			NotificationStorage.saveNotifications( context, notifications, lifetimeMap );
		}
		catch ( IOException e ) {
			// notifications stay in memory only
		}
	}
	
	/**
	 * Only one expiry alarm is kept: the previous one is cancelled and a new one set for the
	 * earliest expiry time. With an empty map nothing is cancelled or scheduled.
	 */
	final synchronized void scheduleAlarm() {
		if ( !lifetimeMap.isEmpty() ) {
			AlarmScheduler scheduler = AlarmScheduler.getInstance( context );
			scheduler.cancel( killListener );
			scheduler.schedule( killListener, ((Long) lifetimeMap.firstKey()).longValue() );
		}
	}

	/**
	 * Runs at startup: removes items and expiry entries whose time is strictly before now,
	 * cancelling those item ids in the system notification manager. A ClassCastException, which
	 * legacy data of the wrong types would cause, wipes both collections; either way the result is
	 * saved.
	 */
	private synchronized void pruneExpired() {
		try {
			long now = System.currentTimeMillis();
			for ( Iterator iter = notifications.iterator(); iter.hasNext(); ) {
				NotificationItem item = (NotificationItem) iter.next();
				if ( item.getDieAt() < now ) {
					getNotificationManager().cancel( item.getId() );
					iter.remove();
				}
			}
			for ( Iterator it = lifetimeMap.keySet().iterator(); it.hasNext(); ) {
				long when = ((Long) it.next()).longValue();
				if ( when < now )
					it.remove();
			}
		}
		catch( ClassCastException e ) {
			notifications.clear();
			lifetimeMap.clear();		
		}
		finally {
			persist();
		}
	}

	/**
	 * Walks expiry times in ascending order, cancels each item whose time is at or before now and
	 * stops at the first future time. Example: keys 100, 200, 300 with now = 200 remove 100 and
	 * 200, stop at 300, and the alarm is set for 300.
	 */
	public final synchronized void expireLifetimes() {
		if ( lifetimeMap != null && ! lifetimeMap.isEmpty() ) {
			long now = System.currentTimeMillis();
			for ( Iterator it = lifetimeMap.keySet().iterator(); it.hasNext(); ) {
				long when = ((Long) it.next()).longValue();
				if ( when <= now ) {
					cancelNotificationById( ((Integer) lifetimeMap.get( when )).intValue(), false );
					it.remove();
				}
				else 
					break; 					
			}
			scheduleAlarm();
			persist();
		}
	}

	public final Boolean hasNotifications() {
		return notifications != null && ! notifications.isEmpty();
	}
	
	/**
	 * peek returns the first element, the same item slot 42 shows; null for an empty queue.
	 */
	public final synchronized NotificationItem peekTopNotification() {
		return notifications != null && ! notifications.isEmpty() ?
			(NotificationItem) notifications.peek() : null;
	}
}
