/*
 * Finds the device's current city from Android location providers and one of three geocoding
 * backends, and caches the first result for property lookups. The "update" and "updateNext"
 * commands choose a backend in geoSource and run updateCity. updateCity checks the providers, may
 * register network updates with the LocationTracker and wait for a fix, and otherwise falls back
 * to the newest last-known fix. It then calls updateAddress, which reverse-geocodes the fix and
 * looks the locality up again by name. The tracker's mode is shared state between updateCity,
 * stopUpdates and the "bgrRqstLoc" command, and field names containing "push" are forwarded to the
 * NewCityPush helper.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.GeocodeHelper;
import com.belvaren.massistant.geo.PlaceResult;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.NewCityPush;
import com.belvaren.massistant.service.location.MAddress;
import com.belvaren.massistant.service.location.LocationTracker;
import com.belvaren.massistant.service.location.ResultHolder;
import com.belvaren.massistant.service.profile.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CityService extends ServiceBase {
    static final String TAG = CityService.class.getSimpleName();
    /**
     * Declared as Object, yet command.equals(ACCEPT_ACTION) in invoke still matches, because
     * String.equals accepts any Object and the value here is the String "accept".
     */
    private static final Object ACCEPT_ACTION = "accept";
    private LocationManager locationManager;
    private LocationTracker locationListener;

    /**
     * Cleared at the start of every updateCity run and then filled from the tracker or from
     * findLastLocation.
     */
    private volatile Location lastLocation;
    /**
     * Raw list of MAddress values from the latest updateCity run. It is replaced by a new empty
     * list on every run, even when the run returns early, and stays null until the first run;
     * "check" relies on both.
     */
    private List addresses;

    /**
     * Only the key "city1" is written, and only when an update finds at least one address, so a
     * failed update keeps the previous city available to getProperty.
     */
    Map cache = new HashMap();
    private NewCityPush cityPush;
    // 0 = Google, 1 = GeoService, 2 = Yahoo
    private int geoSource;
    /**
     * Matched with contains() rather than startsWith(), so any field name that includes "push"
     * anywhere is routed to cityPush.
     */
    private String pushKey;

    /**
     * The push helper is created once here and only released in release(), which onDisable calls.
     */
    public CityService(MAssistantService assistantService){
        super(assistantService);
        cityPush = new NewCityPush(this, assistantService);
        // Field names that contain this key ("push.enabled") go to cityPush.
        pushKey = "push";
    }
    @Override
    public final void onStart() {
        Log.d(TAG, "start()");
        // When the system returns no LocationManager, no tracker is created; updateCity then
        // returns false early because locationManager is null.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            locationListener = new LocationTracker(locationManager);
        }
    }

    /**
     * Unregisters the tracker, drops it and releases the push helper; a later onStart is what
     * creates a new tracker.
     */
    @Override
    public final void onDisable() {
        Log.d(TAG, "stop()");
        super.onDisable();
        if(locationManager != null){
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        release();
    }

    /**
     * Works in two phases and appends at most one MAddress to addresses. For backend 0, a fix
     * whose locality is "X" in country "Y" is geocoded again as "X, Y", so the stored coordinates
     * are those of the city rather than the device; backend 2 uses "X,+Y" as the query. Backend 1
     * has no second phase and keeps its first result.
     */
    private void updateAddress(Location location) {
        MAddress address = null;
        Locale locale = Locale.getDefault();

        switch (geoSource) {
            case 0:
                address = geocodeLocation(locale, location);
                break;
            case 1:
                Log.d(TAG, "GeoService lookup");
                // Takes the first place returned for the coordinates; its latitude and longitude
                // are the place's own, not the device's.
                List<PlaceResult> geoResult = PlaceResult.search(PlaceResult.queryByCoordinates( location.getLatitude(), location.getLongitude()));
                if(geoResult != null && geoResult.size() > 0){
                    PlaceResult result = geoResult.get(0);
                    address = new MAddress(locale);
                    address.setCountryName(result.getCountries());
                    address.setCountryCode(result.getCountry());
                    address.setLocality(result.getName());
                    address.setAdminArea(result.getAdmins());
                    address.setLatitude(result.getLatitude());
                    address.setLongitude(result.getLongitude());
                }
                break;
            case 2:
                address = reverseGeocodeWeb(locale, location);
                break;
        }
        if (address != null) {
            // Rejects a missing, empty or literal "null" locality, so such a result is never
            // added.
            if (address.getLocality() != null && !address.getLocality().equals("")
                    && !address.getLocality().equals("null")) {
                Log.d(TAG, "GEO_INFO: Locality=" + address.getLocality() + " ,lat=" + address.getLatitude() + " ,long=" + address.getLongitude());

                // look the locality up again by name to get its map location
                switch (geoSource) {
                    case 0:
                        address = geocodeName(locale, address.getLocality() + ", " + address.getCountryName());
                        break;
                    case 2:
                        address = lookupAddressWeb(locale, address.getLocality() + ",+" + address.getCountryName());
                        break;
                }

                // The by-name lookup can return null; in that case nothing is added, even though
                // the first phase succeeded.
                if(address!= null){
                    Log.d(TAG, "GEO_INFO: Locality=" + address.getLocality() + " ,lat=" + address.getLatitude() + " ,long=" + address.getLongitude());
                    addresses.add(address);
                }
            }
        }
    }

    /**
     * Mode 1 means network updates were registered by "bgrRqstLoc". They are removed, and control
     * falls through to reset the mode to 0. Mode 2 only resets the mode; mode 0 does nothing.
     */
    public final void stopUpdates() {
        Log.d(TAG, "stopUpdates");
        switch (locationListener.getMode()) {
            case 1:
                locationManager.removeUpdates(locationListener);
                // fall through
            case 2:
                locationListener.setMode(0);
        }
    }

    /**
     * Asks the Android Geocoder for a single address. It is returned only when it carries both
     * coordinates. An IOException from the geocoding backend, or an IllegalArgumentException for
     * out-of-range coordinates, is logged and gives null.
     */
    private MAddress geocodeLocation(Locale locale, Location location) {
        Log.d(TAG, "google lookup");
        Geocoder geocoder = new Geocoder(context, locale);

        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.hasLatitude() && address.hasLongitude()) {
                    return new MAddress(address);
                }
            } else {
                Log.d(TAG, "No Location found for " + location.getLatitude() + ", " + location.getLongitude());
            }
        } catch (IOException e) {
            Log.d(TAG, "Geocoder Error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Receiver Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Forward-geocodes a "locality, country" string. Unlike geocodeLocation, it does not check
     * that the first result has coordinates.
     */
    private MAddress geocodeName(Locale locale, String name){
        MAddress result = null;
        Log.d(TAG, "google lookup: " + name);
        Geocoder geocoder = new Geocoder(context, locale);

        try {
            List<Address> addresses = geocoder.getFromLocationName(name, 1);
            if (addresses != null && !addresses.isEmpty()) {
                result = new MAddress(addresses.get(0));
            } else {
                Log.d(TAG, "No suggestions");
            }
        } catch (IOException e) {
            Log.d(TAG, "Geocoder Error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Receiver Error: " + e.getMessage());
        }
        return result;
    }

    /**
     * Any exception becomes null.
     */
    private static MAddress lookupByName(Locale locale, String searchPhrase){
        Log.d(TAG, "GeoService lookup by name");
        try{
            List<PlaceResult> geoResult = PlaceResult.search(PlaceResult.queryByName(searchPhrase));
            if(geoResult != null && geoResult.size() >0){
                PlaceResult result = geoResult.get(0);
                MAddress address = new MAddress(locale);
                address.setCountryName(result.getCountries());
                address.setCountryCode(result.getCountry());
                address.setLocality(result.getName());
                address.setAdminArea(result.getAdmins());
                address.setLatitude(result.getLatitude());
                address.setLongitude(result.getLongitude());
                return address;
            }else return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads country, countrycode, city and county from the JSON but keeps the device's own
     * coordinates. A missing key, or a null response (the NullPointerException is caught), gives
     * null.
     */
    private static MAddress reverseGeocodeWeb(Locale locale, Location location){
        Log.d(TAG, "yahoo lookup");

        JSONObject jsonObject = GeocodeHelper.geocodeAt(locale, location.getLatitude(), location.getLongitude());
        try {
            MAddress result = new MAddress(locale);
            result.setCountryName(jsonObject.getString("country"));
            result.setCountryCode(jsonObject.getString("countrycode"));
            result.setLocality(jsonObject.getString("city"));
            result.setAdminArea(jsonObject.getString("county"));
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same JSON mapping as reverseGeocodeWeb, except that latitude and longitude come from the
     * response, so a missing coordinate key also gives null.
     */
    private static MAddress lookupAddressWeb(Locale locale, String address) {
        Log.d(TAG, "yahoo lookup web");

        JSONObject jsonObject = GeocodeHelper.geocode(locale, address);
        try {
            MAddress result = new MAddress(locale);
            result.setCountryName(jsonObject.getString("country"));
            result.setCountryCode(jsonObject.getString("countrycode"));
            result.setLocality(jsonObject.getString("city"));
            result.setAdminArea(jsonObject.getString("county"));
            result.setLatitude(jsonObject.getDouble("latitude"));
            result.setLongitude(jsonObject.getDouble("longitude"));

            return result;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the GeoService name lookup to get a canonical locality, and falls back to the input
     * when the lookup fails or has no locality. It then strips the prefix. For example, "Город
     * Abc" lowercases to contain the prefix at index 0, so substring(6) yields "Abc"; text before
     * the prefix is dropped as well.
     */
    public final String normalizeCity(String city, String filter){
        if(city == null) return null;
        String filterString;

        MAddress cityAddr = lookupByName(Locale.getDefault(), city);
        String cityName = (cityAddr == null) ? city : cityAddr.getLocality();
        filterString = (cityName == null) ? city : cityName;

        // strip the "город " (city) prefix
        List<String> destFilters = Arrays.asList(new String[]{"\u0433\u043e\u0440\u043e\u0434 "});
        for(String phase : destFilters)
            if(filterString.toLowerCase().contains(phase)) {
                int startIndex = filterString.toLowerCase().indexOf(phase);
                filterString = filterString.substring(startIndex+phase.length(), filterString.length());
            }
        Log.d(TAG, "normalize: " + city + " => " + filterString);

        return filterString;
    }


    /**
     * Returns true only when at least one address was resolved in this run. In that case the first
     * address becomes the cached "city1".
     */
    private boolean updateCity() {
        Log.d(TAG, "updateCity");
        boolean resultFlag = false;
        // A fresh list, so "check" compares only against this run; every early return leaves it
        // empty.
        this.addresses = new ArrayList();
        if (locationManager == null) {
            Log.d(TAG, "LocationManager is null");
            return resultFlag;
        }

        this.lastLocation = null;
        boolean isGpsEnabled = false;
        try {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "GPS error: " + e.getMessage());
        }

        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Network error: " + e.getMessage());
        }

        Log.d(TAG, "isNetworkEnabled: " + isNetworkEnabled + ", isGpsEnabled: " + isGpsEnabled);

        // With neither provider enabled no fix is possible, so the run fails without touching the
        // tracker.
        if (!isGpsEnabled && !isNetworkEnabled) {
            return resultFlag;
        }

        boolean waitForUpdates = true;
        // If only GPS is enabled, no updates are requested here, so awaitLocation is skipped and
        // the last known fix is used.
        if (isNetworkEnabled) {
            // Mode 0 registers network updates on the main looper, so the callbacks do not need a
            // Looper on the calling thread. Mode 1 means updates are already registered in the
            // background, so only the mode is reset before waiting below. Mode 2 takes the fix the
            // tracker holds right away.
            switch (locationListener.getMode()) {
                case 0:
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
                            0.0F, locationListener, Looper.getMainLooper());
                    break;
                case 1:
                    locationListener.setMode(0);
                    break;
                case 2:
                    locationListener.setMode(0);

                    lastLocation = locationListener.takeLocation();
                    if (lastLocation == null) lastLocation = findLastLocation();
                    if (lastLocation != null) {
                        updateAddress(lastLocation);
                    }
                    // Updates are disabled, we do not need to wait.
                    waitForUpdates = false;
                    break;
            }
        }

        if (waitForUpdates) {
            if (isNetworkEnabled) locationListener.awaitLocation();
            lastLocation = locationListener.takeLocation();
            // Unregistered right after taking the fix, so the network listener does not keep
            // running between updates.
            locationManager.removeUpdates(locationListener);

            if (lastLocation == null) {
                lastLocation = findLastLocation();
            }

            if (lastLocation != null) {
                updateAddress(lastLocation);
            }
        }
        if (addresses == null || addresses.size() == 0)
            resultFlag = false;
        else {
            // Only the first address is cached, and no other key is written anywhere in the class.
            cache.put("city1", addresses.get(0));
            resultFlag = true;
        }

        return resultFlag;
    }

    @Override
    public final String getModuleName() {
        return "city";
    }

    /**
     * Routes "push" fields to cityPush, answers the geo-service name and the three city1 views
     * from the cache, and passes any other field to the base class.
     */
    @Override
    public final Object getProperty(String fieldName) {
        Object result = null;
        if(fieldName.contains(pushKey)){
            // Assumes the name starts with "push" followed by one separator character, e.g.
            // "push.enabled" becomes "enabled".
            String subPath = fieldName.substring(pushKey.length() + 1);
            result = cityPush.getProperty(subPath);
        }else
        if(fieldName.equals("geoservise")){
           switch(geoSource){
               case 0:
                   result="Google";
                   break;
               case 1:
                   result="GeoService";
                   break;
               case 2:
                   result="YAHOO!";
                   break;
               default:
                   result="NONE";
           }
        }else
        if(fieldName.equals("city1")){
            result = cache.get(fieldName);
        }else
        if(fieldName.equals("city1_name")){
            MAddress addr = (MAddress)cache.get("city1");
            if(addr != null)
                result = addr.getLocality();
        }else
        if(fieldName.equals("city1_location")){
            // Builds a new skills Location value from the cached name and coordinates on every
            // call; with no cached city, the result is null.
            MAddress addr = (MAddress)cache.get("city1");
            if(addr != null){
                double lat = addr.getLatitude();
                double lon = addr.getLongitude();
                String name = addr.getLocality();
                com.belvaren.massistant.skills.variables.types.Location location =
                        new com.belvaren.massistant.skills.variables.types.Location(name, lat, lon);
                return location;
            }
        }else
            result = super.getProperty(fieldName);
        return result;
    }

    @Override
    public final void setProperty(String fieldName, Object value) {
        if( fieldName.contains(pushKey)){
            // Trim prefix and pass the rest to the push
            String subPath = fieldName.substring(pushKey.length()+1);
            cityPush.setProperty(subPath, value);

        }else
            super.setProperty(fieldName, value);
    }

    @Override
    public final Object invoke(String command, Object asyncCookie) {
        Object result = null;
        if(command.equals("update")){
            // The backend comes from the stored preference, which "accept" writes.
            geoSource = PreferenceStore.getInstance(context).getGeoServiceId();
            result = updateCity();

        }else if(command.equals("updateNext")){
            // Cycles 0 to 1 to 2 and back to 0, e.g. 2 becomes 0, so repeated "updateNext" calls
            // try each backend in turn.
            geoSource = (geoSource+1 > 2) ? 0 : geoSource+1;
            result = updateCity();

        }else if(command.equals("check")){
            // No address from the last run counts as a match (true). An empty profile city or
            // locality gives false; otherwise the result is exact, case-sensitive string equality.
            if(addresses == null || addresses.size() == 0){
                result = true;
            }else{
                String oldCity = UserProfile.getInstance(assistantService).getCity();
                if(oldCity == null || oldCity.length() == 0)
                    result = false;
                else {
                    String city1 = ((MAddress)addresses.get(0)).getLocality();
                    if(city1 == null || city1.length() == 0)
                        result = false;
                    else result = city1.equals(oldCity);
                }

            }
        }else if(command.equals("isCitySet")) {
            String city = UserProfile.getInstance(assistantService).getCity();
            result = !TextUtils.isEmpty(city);
        }else if(command.equals("bgrRqstLoc")) {
            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (IllegalArgumentException e) {
            }
            // Mode 1 marks these as background updates; a later stopUpdates or updateCity
            // recognizes them. The command reports true even when the network provider is off and
            // nothing was registered.
            if(isNetworkEnabled){
                Log.d(TAG, "b silently set network mode");
                locationListener.setMode(1);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0F, locationListener, Looper.getMainLooper());
            }
            result = true;
        }else if(command.equals(ACCEPT_ACTION)) {
            // Stops any background updates, then stores the current backend so the next "update"
            // starts from it.
            stopUpdates();
            int currentGeoSource = this.geoSource;
            PreferenceStore.getInstance(context).setGeoServiceId(currentGeoSource);
            result = true;
        }
        else
            result = super.invoke(command, asyncCookie);

        return result;
    }

    @Override
    public final Object dispatchValue(Activity activity, String command, Object arg) {
        return command.equals("choose") ? chooseCity(activity) : super.dispatchValue(activity, command, arg);
    }

    /**
     * Posts the chooser to the UI thread and blocks the caller until resultHolder.result becomes
     * non-null; the while loop guards against wakeups that arrive before a result is set. A null
     * activity, or an interrupt during the wait, yields FALSE.
     */
    private Boolean chooseCity(Activity activity) {
        Object obj = new Object();
        ResultHolder resultHolder = new ResultHolder();
        ResultCallback resultCallback = new ResultCallback(this, resultHolder, obj);
        if (activity != null) {
            activity.runOnUiThread(new UiRunnable(this, activity, resultCallback));
            synchronized (obj) {
                try {
                    while (resultHolder.result == null) {
                        obj.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        if (resultHolder.result == null) {
            resultHolder.result = Boolean.FALSE;
        }
        return resultHolder.result;
    }

    /**
     * Reads the last known fix of each enabled provider. When both exist, the one with the later
     * getTime() wins, and a tie goes to the network fix. Otherwise whichever exists is returned,
     * or null when there is none.
     */
    private Location findLastLocation() {
        boolean isGpsEnabled = false;
        try {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "GPS error: " + e.getMessage());
        }
        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Network error: " + e.getMessage());
        }
        Location gpsLocation = null;
        if (isGpsEnabled) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        Location networkLocation = null;
        if (isNetworkEnabled) {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gpsLocation == null || networkLocation == null) {
            if (gpsLocation != null) {
                return gpsLocation;
            }
            if (networkLocation != null) {
                return networkLocation;
            }
            return null;
        } else if (gpsLocation.getTime() > networkLocation.getTime()) {
            return gpsLocation;
        } else {
            return networkLocation;
        }
    }

    /**
     * Releases only the push helper; location updates are removed separately in onDisable.
     */
    public final void release() {
        cityPush.release();
    }
}
