/*
 * Holds one place found by the geo search service, and also provides the entry points for
 * searching. The static factories create coordinate or name queries. search appends a query's
 * string to the fixed search endpoint, downloads the reply and hands it to PlaceParser in the
 * query's language. The package-private setters exist so that PlaceParser can fill each result.
 */
package com.belvaren.massistant.geo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PlaceResult {

    private String admins;

    private String countries;

    private String country;

    private double latitude;

    private double longitude;

    private String name;

    public static PlaceQuery queryByCoordinates(double latitude, double longitude) {
        return new CoordinateQuery(latitude, longitude);
    }

    /**
     * An IOException or a non-200 response is swallowed and gives null. Otherwise the result is
     * PlaceParser's list, which may be empty; callers must therefore handle both null and an empty
     * list.
     */
    public static List search(PlaceQuery placeQuery) {
        String url = "http://geo.example/rest/search" + placeQuery.buildQuery();
        byte[] content = null;
        try {
            content = fetchBytes(url);
        } catch (IOException ex) {
        }
        return content != null ? PlaceParser.parse(content, placeQuery.getLanguage2()) : null;
    }

    public final String getAdmins() {
        return admins;
    }

    public final String getCountries() {
        return this.countries;
    }

    public final String getCountry() {
        return this.country;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getName() {
        return this.name;
    }

    public static PlaceQuery queryByName(String name) {
        return new NameQuery(name);
    }

    public static PlaceQuery queryByNameLimited(String name, int limit) {
        return new NameQuery(name, limit);
    }

    /** needed by this package only */
    void setAdmins(String admins) {
        this.admins = admins;
    }

    /** needed by this package only */
    void setCountries(String countries) {
        this.countries = countries;
    }

    /** needed by this package only */
    void setCountry(String country) {
        this.country = country;
    }

    /** needed by this package only */
    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /** needed by this package only */
    void setLongitude(double logitude) {
        this.longitude = logitude;
    }

    /** needed by this package only */
    void setName(String name) {
        this.name = name;
    }

    /**
     * Uses a 20-second read timeout and returns null for any response code other than 200. The
     * finally block disconnects on every path, including that early return and thrown exceptions.
     */
    private static byte[] fetchBytes(String url) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(20000);
            byte[] tmpbuff = new byte[1024];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            InputStream is = connection.getInputStream();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            while (true) {
                int readed = is.read(tmpbuff);
                if (readed == -1) {
                    break;
                }
                bout.write(tmpbuff, 0, readed);
            }
            byte[] content = bout.toByteArray();
            bout.close();
            return content;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
