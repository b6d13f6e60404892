package com.soltezo.amirb938.smartplanning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Test helper: points the JVM's HTTP proxy (the way the app reaches its backend) at the backend
 * stand-in, or at a closed port for "server down", and waits on the main looper for Volley's answers.
 */
public class BackendProxy {

    private final BackendStandIn backend;

    private BackendProxy(BackendStandIn backend, int port) {
        this.backend = backend;
        // System properties are process-wide, so they stay in force for every later request until
        // stop clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static BackendProxy up() throws IOException {
        BackendStandIn backend = BackendStandIn.start(0);
        return new BackendProxy(backend, backend.getPort());
    }

    /** A proxy port where nothing listens, so every request is refused. */
    public static BackendProxy down() throws IOException {
        BackendStandIn backend = BackendStandIn.start(0);
        // Stopping right after start leaves a port that was just bound and now has no listener,
        // and the null backend makes stop skip it.
        backend.stop();
        return new BackendProxy(null, backend.getPort());
    }

    public void stop() {
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The contact messages the stand-in received, as {personal code, question}; it keeps them private. */
    @SuppressWarnings("unchecked")
    public List<String[]> contactMessages() throws ReflectiveOperationException {
        Field messages = BackendStandIn.class.getDeclaredField("contactMessages");
        messages.setAccessible(true);
        return (List<String[]>) messages.get(backend);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The check runs before each idle, so a condition that already holds returns at once,
            // and a timeout fails with an assertion instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives network threads time to post their answers to the main looper.
            Thread.sleep(10);
        }
    }
}
