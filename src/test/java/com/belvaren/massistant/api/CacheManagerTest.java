/*
 * Checks that CacheManager reuses what it has cached, using ApiStandIn's request log as evidence.
 * A second suites fetch is revalidated and answered NOT_MODIFIED, and a second image request makes
 * no request at all. StandIn starts the server and logs in before each test and stops it after, so
 * every log begins with the login.
 */
package com.belvaren.massistant.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.Suite;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start(context);
        StandIn.login(context);
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    @Test
    public void revalidatedFetchReusesTheCacheOnNotModified() throws Exception {
        CatalogService2 catalog = CatalogService2.getInstance(context);
        List<Suite> fetched = catalog.getSuitesForAssistant(1);
        // The second call revalidates with the server, and the cached list is returned on
        // NOT_MODIFIED.
        List<Suite> revalidated = catalog.getSuitesForAssistant(1);

        assertEquals("anna_default", fetched.get(0).getAlias());
        assertEquals("anna_default", revalidated.get(0).getAlias());
        // One full fetch and one revalidation, after the login.
        assertEquals(Arrays.asList("POST /v3/profile/loginb", "GET /v3/products/suites",
                "GET /v3/products/suites NOT_MODIFIED"), ApiStandIn.requests());
    }

    @Test
    public void imageIsCachedToAFile() throws Exception {
        String url = ApiStandIn.apiUrl() + "files/images/anna.png";
        String path = CacheManager.cacheImage(url, "anna.png", context);
        // The second call finds the cached file and returns the same path without making a
        // request.
        String again = CacheManager.cacheImage(url, "anna.png", context);

        // The cached file holds exactly the bytes of the server's image.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/images/anna.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, again);
        // The image was downloaded only once.
        assertEquals(Arrays.asList("POST /v3/profile/loginb", "GET /files/images/anna.png"), ApiStandIn.requests());
    }
}
