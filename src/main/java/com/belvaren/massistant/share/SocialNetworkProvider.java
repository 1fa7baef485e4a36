/*
 * Serves a read-only list of networks at the single "networks" path, one row per profile with its
 * name and 1 or 0 for logged in. onCreate starts and binds the shared service without waiting. A
 * later query blocks on the serviceReady latch until ProviderServiceListener stores the service
 * and counts the latch down. If the service is still missing or the URI does not match, query
 * returns an empty cursor with the same two columns. Insert, update and delete always throw.
 */
package com.belvaren.massistant.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.social.Account2;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

/**
 * A ContentProvider implementation provides clients with information on
 * networks supported by the social service.
 * 
 * @see SocialNetworkService
 */
public class SocialNetworkProvider extends ContentProvider {
    static final String TAG = SocialNetworkProvider.class.getSimpleName();

    /**
     * The column order matches the row arrays built in query.
     */
    private static final String[] PROJECTION = { "networkName", "authorized" };

    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Match code 0 identifies the network list in both query and getType; every other URI gets
        // NO_MATCH.
        URI_MATCHER.addURI("com.belvaren.everfriends.provider", "networks", 0);
    }

    MAssistantService service;

    private final AlarmBaseCallback serviceListener = new ProviderServiceListener(
        this);

    /**
     * Created once by ensureService and not reset by this class, so every later query waits on the
     * same latch.
     */
    CountDownLatch serviceReady;

    /**
     * Gets all networks information from service and returns it as a matrix
     * cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        // An interrupt while waiting is ignored; the null check below then decides whether rows
        // are returned.
        try {
            ensureService(true);
        } catch (InterruptedException e) {
        }

        if (this.service == null) {
            return emptyCursor();
        }

        switch (URI_MATCHER.match(uri)) {
            case 0:
                MatrixCursor cursor = new MatrixCursor(PROJECTION);
                // The caller's projection, selection and sort order are not applied; every row
                // uses PROJECTION, in the order the service returns profiles.
                Collection<Account2> networks = ((SocialNetworkService) this.service.getService("sn")).getProfiles();
                if (networks.isEmpty()) {
                    return cursor;
                }
                for (Account2 network : networks) {
                    // Example: a logged-in profile named "x" yields the row ("x", 1), and a
                    // logged-out one yields ("x", 0).
                    cursor.addRow(new Object[] { network.getNetworkName(),
                        Integer.valueOf(network.isLoggedIn() ? 1 : 0) });
                }
                return cursor;

            default:
                return emptyCursor();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        String dataType;
        switch (URI_MATCHER.match(uri)) {
            case 0:
                // A directory MIME type, because the path returns many rows; unmatched URIs get
                // null.
                dataType = "vnd.android.cursor.dir/"
                    + "vnd.ifree.everfriends.share.network";
                break;
            default:
                dataType = null;
                break;
        }
        return dataType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        try {
            // Passing false starts and binds without blocking, so provider creation never waits
            // for the service.
            ensureService(false);
        } catch (InterruptedException e) {
            return false;
        }

        return true;
    }

    private void ensureService(boolean mustBeStarted)
        throws InterruptedException {
        if (this.service != null) {
            return;
        }
        // Example: onCreate creates the latch and binds, and a later query with mustBeStarted true
        // then awaits it. If query runs while the latch is still null, it creates it and binds
        // without waiting, then returns an empty cursor because service is still null.
        if (this.serviceReady == null) {
            this.serviceReady = new CountDownLatch(1);
            MAssistantService.start(getContext());
            MAssistantService.bind(getContext(), serviceListener);
        } else if ((this.serviceReady != null) && (mustBeStarted)) {
            // Once counted down, the latch stays open, so any later await returns at once.
            this.serviceReady.await();
        }
    }

    /**
     * Has the same columns as a real result, so clients can read the columns without checking for
     * a match.
     */
    private static Cursor emptyCursor() {
        return new MatrixCursor(PROJECTION);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
