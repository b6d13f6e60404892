/*
 * Drives ApiService's sign-up and login calls over HTTP through BackendProxy, which points the JVM
 * proxy at a BackendStandIn or at a closed port. Each test assigns the backend field first, and
 * stopBackend tears it down after the test so the next test starts without the proxy. Answers
 * arrive through the main looper, so each result is polled with await, which idles that looper
 * until the holder is filled.
 */
package com.soltezo.amirb938.smartplanning;

import static com.soltezo.amirb938.smartplanning.BackendProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** ApiService's user calls, which no screen makes yet, against the backend stand-in (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private BackendProxy backend;

    @After
    public void stopBackend() {
        // Also clears the http.proxy properties, which are JVM-wide and would otherwise reach
        // later tests.
        backend.stop();
    }

    @Test
    public void signUpThenLoginSucceedsAndWrongPasswordFails() throws Exception {
        backend = BackendProxy.up();
        ApiService api = new ApiService(RuntimeEnvironment.getApplication());
        // Baseline for the final check: across three calls, at most two new threads may appear.
        int threads = Thread.activeCount();

        AtomicInteger signedUp = new AtomicInteger(-1);
        api.signUpUser("sara@example.com", "secret-1", signedUp::set);
        await(() -> signedUp.get() != -1);
        assertEquals(1, signedUp.get());

        AtomicReference<Boolean> login = new AtomicReference<>();
        api.loginUser("sara@example.com", "secret-1", login::set);
        await(() -> login.get() != null);
        assertTrue(login.get());

        AtomicReference<Boolean> wrongLogin = new AtomicReference<>();
        api.loginUser("sara@example.com", "secret-2", wrongLogin::set);
        await(() -> wrongLogin.get() != null);
        assertFalse(wrongLogin.get());
        // the three calls share one request queue, whose threads are already running
        assertTrue(Thread.activeCount() - threads < 3);
    }

    @Test
    public void loginAnswersFalseWhenTheServerIsDown() throws Exception {
        backend = BackendProxy.down();
        AtomicReference<Boolean> login = new AtomicReference<>();
        new ApiService(RuntimeEnvironment.getApplication()).loginUser("sara@example.com", "secret-1", login::set);
        await(() -> login.get() != null);
        assertFalse(login.get());
    }
}
