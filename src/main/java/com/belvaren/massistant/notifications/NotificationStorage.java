/*
 * Saves and loads the notification queue's state as XML in the app's private file
 * notifications.xml. The file holds a NotificationInfoList with one NotificationInfo element per
 * item, whose fields are attributes, and a LifeTimeMap with one LifeTimeItem per time-to-id entry.
 * NotificationQueue calls save after changes and load at startup, passing its own list and map,
 * which load clears and refills in place.
 */
package com.belvaren.massistant.notifications;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

class NotificationStorage {
	private static final String TAG = NotificationStorage.class.getSimpleName();
	
	/**
	 * Rewrites the whole file on each call; both collections must be non-null. Write errors
	 * propagate as IOException after the stream is closed.
	 */
	public static void saveNotifications( Context context, LinkedList notificationsList, TreeMap lifetimesMap ) throws IOException {
		if ( ( notificationsList == null ) || (lifetimesMap == null ) )
			throw new IllegalArgumentException( "one of parameters is null" );
		
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream( context.openFileOutput( "notifications.xml", Context.MODE_PRIVATE ) );
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput( bos, "UTF-8" );
			
			serializer.startDocument( "utf-8", true );
			serializer.startTag( null, "NotificationStorage" );
		
			serializer.startTag( null, "NotificationInfoList" );
			for ( Iterator iter = notificationsList.iterator(); iter.hasNext(); ) {
				NotificationItem item = (NotificationItem) iter.next();
				
				serializer.startTag( null, "NotificationInfo" );
				serializer.attribute( null, "id", String.valueOf( item.getId() ) );
				// Null string fields are omitted and come back as null on load; the numeric fields
				// are always written.
				if ( item.getAction() != null )
					serializer.attribute( null, "action", item.getAction() );
				if ( item.getTitle() != null )
					serializer.attribute( null, "title", item.getTitle() );
				if ( item.getTicker() != null )
					serializer.attribute( null, "ticker", item.getTicker() );
				if ( item.getText() != null )
					serializer.attribute( null, "text", item.getText() );
				if ( item.getDialogState() != null )
					serializer.attribute( null, "dialogState", item.getDialogState() );
                serializer.attribute( null, "priority", String.valueOf( item.getPriority() ) );
				serializer.attribute( null, "lifeTime", String.valueOf( item.getLifeTime() ) );
				serializer.attribute( null, "dieAt", String.valueOf( item.getDieAt() ) );

				serializer.endTag( null, "NotificationInfo" );
			}
			serializer.endTag( null, "NotificationInfoList" );
			
			serializer.startTag( null, "LifeTimeMap" );
			for ( Iterator iter = lifetimesMap.keySet().iterator(); iter.hasNext(); ) {
				Long key = (Long) iter.next();
				serializer.startTag( null, "LifeTimeItem" );
				serializer.attribute( null, "time", String.valueOf( key ) );
				serializer.attribute( null, "id", String.valueOf( lifetimesMap.get( key ) ) );
				serializer.endTag( null, "LifeTimeItem" );				
			}
			serializer.endTag( null, "LifeTimeMap" );
			
			serializer.endTag( null, "NotificationStorage" );
			serializer.endDocument();
			// Flushing the serializer pushes the buffered XML into bos before it is closed.
			serializer.flush();
		}
		finally {
			if ( bos != null )
				bos.close();
		}
	}
	
	/**
	 * The caller's collections are emptied first, so a missing file leaves an empty queue and a
	 * parse error leaves whatever was read before it. XML errors surface as IOException.
	 */
	public static void loadNotifications( Context context, LinkedList notificationsList, TreeMap lifetimesMap ) throws IOException {
		if ( ( notificationsList == null ) || (lifetimesMap == null ) )
			throw new IllegalArgumentException( "one of parameters is null" );
		
		if ( ! notificationsList.isEmpty() )
			notificationsList.clear();
		if ( ! lifetimesMap.isEmpty() )
			lifetimesMap.clear();

		File f = new File( context.getFilesDir(), "notifications.xml" );
		if ( ! f.exists() )
			return;
		
		BufferedReader reader = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = pullParserFactory.newPullParser();		
	        reader = new BufferedReader( new InputStreamReader( context.openFileInput( "notifications.xml" ) ) );
	        parser.setInput( reader );        
	        
	        int eventType = parser.getEventType();
	        // Pull parsing visits start tags in document order regardless of nesting, so elements
	        // are recognised by name wherever they appear.
	        while ( eventType != XmlPullParser.END_DOCUMENT ) {
	        	switch ( eventType ) {
	        		case XmlPullParser.START_TAG:
	        			String name = parser.getName();
	        			if ( "NotificationInfo".equals( name ) ) {
	        				final NotificationItem item = parseNotificationInfo( parser );
							// corrupted entries are skipped
							if ( item != null )
								notificationsList.add( item );
	        			}
	        			else if ( "LifeTimeItem".equals( name ) ) {
	        				// A missing attribute gives a null string, which parseLong and
	        				// parseInt reject with NumberFormatException, so that entry is
	        				// skipped.
	        				try {
	        					long time = Long.parseLong( parser.getAttributeValue( null, "time" ) );
	        					int id = Integer.parseInt( parser.getAttributeValue( null, "id" ) );
	        					// A repeated time keeps the last id read.
	        					lifetimesMap.put( time, id );
	        				}
	        				catch ( NumberFormatException e ) {
	        					// malformed lifetime entries are skipped
	        				}
	        			}
	        			break;
	        	}
	        	eventType = parser.next(); 
	        }
		}
        catch ( XmlPullParserException e ) {
        	throw new IOException( e.getMessage() );
        }
		finally {
			if ( reader != null )
				reader.close();
		}
	}
	
	/**
	 * Returns null when id, dieAt, lifeTime or priority is missing or not a number; text
	 * attributes may be absent. The two-argument constructor keeps the stored id instead of
	 * deriving it from the action.
	 */
	private static NotificationItem parseNotificationInfo( XmlPullParser parser ) {
		int id = 0;
		String _id = parser.getAttributeValue( null, "id" );		
		try {
			id = Integer.parseInt( _id );
		}
		catch ( NumberFormatException e ) {
			return null;
		}

		NotificationItem item = new NotificationItem( parser.getAttributeValue( null, "action" ), id );
		item.setText( parser.getAttributeValue( null, "text" ) );
		item.setTitle( parser.getAttributeValue( null, "title" ) );
		item.setTicker( parser.getAttributeValue( null, "ticker" ) );
		String dState = parser.getAttributeValue( null, "dialogState" );
		if ( dState != null )
			item.setDialogState( dState );
		
		try {
			item.setDieAt( Long.parseLong( parser.getAttributeValue( null, "dieAt" ) ) );
			item.setLifeTime( Long.parseLong( parser.getAttributeValue( null, "lifeTime" ) ) );
            item.setPriority( Integer.parseInt( parser.getAttributeValue( null, "priority" ) ) );
		}
		catch( NumberFormatException e ) {
			item = null;
		}	
		
		return item;
	}
}
