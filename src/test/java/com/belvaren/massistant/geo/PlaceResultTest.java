/*
 * Checks PlaceResult search and GeocodeHelper lookups against ApiStandIn, which is started before
 * and stopped after the test. The test changes the JVM's default Locale to get localized names and
 * restores it in a finally block, so later tests do not inherit it.
 */
package com.belvaren.massistant.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvaren.massistant.api.GeocodeHelper;
import com.belvaren.massistant.api.StandIn;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceResultTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    @Test
    public void placeSearchAndGeocodingFindTheCitiesOfTheList() throws Exception {
        // The default Locale is JVM-wide, and the finally block restores it even when an assertion
        // fails.
        Locale locale = Locale.getDefault();
        try {
            searchAndGeocode();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void searchAndGeocode() throws Exception {
        // With a Russian default locale, the search returns names and country text in Russian. A
        // name prefix that matches one city yields exactly one result.
        Locale.setDefault(new Locale("ru", "RU"));
        List byName = PlaceResult.search(PlaceResult.queryByName("Новос"));
        assertEquals(1, byName.size());
        PlaceResult city = (PlaceResult) byName.get(0);
        assertEquals("Новосибирск", city.getName());
        assertEquals("RU", city.getCountry());
        assertEquals("Россия", city.getCountries());
        assertEquals(55.0415, city.getLatitude(), 1e-6);

        // The nearest-place query for these coordinates gives Paris. An empty name with a limit of
        // 2 returns exactly 2 rows, and an unknown name returns an empty list rather than null.
        Locale.setDefault(Locale.US);
        PlaceResult near = (PlaceResult) PlaceResult.search(PlaceResult.queryByCoordinates(48.86, 2.35)).get(0);
        assertEquals("Paris", near.getName());
        assertEquals("Ile-de-France", near.getAdmins());
        assertEquals(2, PlaceResult.search(PlaceResult.queryByNameLimited("", 2)).size());
        assertEquals(0, PlaceResult.search(PlaceResult.queryByName("Atlantis")).size());

        // GeocodeHelper takes its locale as an argument, unlike PlaceResult, which reads the
        // default. An unknown place gives null instead of an empty object.
        JSONObject at = GeocodeHelper.geocodeAt(Locale.UK, 51.5, -0.12);
        assertEquals("London", at.getString("city"));
        assertEquals("GB", at.getString("countrycode"));
        JSONObject named = GeocodeHelper.geocode(new Locale("ru", "RU"), "Berlin");
        assertEquals("Берлин", named.getString("city"));
        assertEquals(52.5244, named.getDouble("latitude"), 1e-6);
        assertNull(GeocodeHelper.geocode(Locale.US, "Atlantis"));
    }
}
