/*
 * Runs RetrofitClient's real stack against one MockWebServer, reached through the
 * ir.tapsell.sdk.baseUrl system property. The tests check that the User-Agent header comes from
 * DataProvider and check the 401 handling. A 401 from the base host fetches a token from
 * /v2/token/, stores it in DataProvider and retries with the new authorization. A failed token
 * fetch, or a foreign host, leaves the 401 with the caller. Because the server and its queue are
 * shared, each test enqueues exactly the responses it expects and drains the requests it inspects.
 */
package ir.tapsell.sdk.network;

import ir.tapsell.sdk.dataProvider.AuthManager;
import ir.tapsell.sdk.dataProvider.DataProvider;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RetrofitClientTest {
    // RetrofitClient builds its client once per JVM, so every test here talks to this one server.
    private static final MockWebServer server = new MockWebServer();
    private static ApiService2 service;

    @BeforeClass
    public static void pointClientAtServer() throws Exception {
        // An unexpected extra request gets a 404 instead of waiting for a response forever.
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        // Set before createService below, because the client built there is kept for the whole JVM
        // and would not see a later value.
        System.setProperty("ir.tapsell.sdk.baseUrl", server.url("/v2/").toString());
        service = RetrofitClient.createService(ApiService2.class);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestCarriesTheUserAgentFromDataProvider() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        service.getEuropeanLocation().execute();
        // takeRequest removes the recorded request, so later tests read only their own.
        assertEquals(DataProvider.getInstance().getUserAgent(), server.takeRequest().getHeader("User-Agent"));
    }

    @Test
    public void unauthorizedRequestIsRetriedWithAFreshTokenOrGivenUp() throws Exception {
        // Three responses serve one call: the 401, the token answer, then the body for the retried
        // request.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"token\":\"fresh-token\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        assertTrue(service.getEuropeanLocation().execute().isSuccessful());
        // The first attempt must go out with no authorization header, so no token may be held when
        // this test begins.
        assertNull(server.takeRequest().getHeader("authorization"));
        assertEquals("/v2/token/", server.takeRequest().getPath());
        assertEquals("fresh-token", DataProvider.getInstance().getToken());
        // The retry's header must equal what AuthManager.getAuthorization gives once the fresh
        // token is stored.
        assertEquals(AuthManager.getAuthorization(), server.takeRequest().getHeader("authorization"));

        // A failed token fetch hands the caller the original 401; a retry would get the 404.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(403));
        // Trace: a 401 on /v2/location/european, then a 403 on /v2/token/. The client stops there
        // and returns the first 401, which leaves the queue empty.
        assertEquals(401, service.getEuropeanLocation().execute().code());
        assertEquals("/v2/location/european", server.takeRequest().getPath());
        assertEquals("/v2/token/", server.takeRequest().getPath());
    }

    @Test
    public void noTokenIsFetchedForAForeignHostOrForARefusedTokenRequest() throws Exception {
        // The same server under its address literal is another host to the client; a token fetch
        // would be one more request (answered 404 by the fail-fast queue).
        String foreignUrl = server.url("/impression").newBuilder()
                .host(InetAddress.getByName(server.getHostName()).getHostAddress()).build().toString();
        // getRequestCount includes earlier tests' requests, so the checks below compare against
        // this baseline rather than absolute counts.
        int before = server.getRequestCount();
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, service.fetchUrl(foreignUrl).execute().code());
        assertEquals(before + 1, server.getRequestCount());
        server.takeRequest();

        // Both 401s are consumed: one by the location call, one by its token request. A 401 on
        // /v2/token/ must not start another fetch, so exactly two more requests go out, giving
        // before + 3 with the foreign one.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, service.getEuropeanLocation().execute().code());
        assertEquals(before + 3, server.getRequestCount());
        // Drains the location request so that the next takeRequest reads the token request.
        server.takeRequest();
        assertEquals("/v2/token/", server.takeRequest().getPath());
    }
}
