package com.belvaren.massistant.service.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Waits for one location fix. The first fix removes this listener from the manager and wakes
 * awaitLocation.
 */
public class LocationTracker implements LocationListener {

    private static final String TAG = LocationTracker.class.getSimpleName();

    private LocationManager locationManager;

    /**
     * Moves from 1 to 2 when a fix arrives. Any other value is left unchanged.
     */
    private int status = 0;

    private Object lock = new Object();

    /** The fix received and not yet taken by takeLocation. */
    private volatile Location location;

    public LocationTracker(LocationManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("manager null");
        }
        locationManager = manager;
    }

    public final int getMode() {
        return status;
    }

    public final void setMode(int newStatus) {
        status = newStatus;
    }

    /**
     * Blocks for at most 7000 ms and returns on a timeout as well as on a fix, so callers check
     * the status. A fix that arrives before the wait begins is not remembered.
     */
    public final void awaitLocation() {
        synchronized (lock) {
            try {
                // wait not more than 7 seconds
                if (location == null) lock.wait(7000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    /** Hands over the fix received since the last call, or null. */
    public final Location takeLocation() {
        Location fix = location;
        location = null;
        return fix;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (status == 1) {
            status = 2;
        }
        // Stops further updates after the first fix.
        locationManager.removeUpdates(this);
        // notify that a location fix is received
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onStatusChanged(String provider, int providerStatus,
                                Bundle paramBundle) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
