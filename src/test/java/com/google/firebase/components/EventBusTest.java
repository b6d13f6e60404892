/*
 * Tests an event bus that holds events published before enablePublishingAndFlushPending, then
 * gives each delivery to the executor its handler was subscribed with, or to the bus's default
 * executor. The executors here only collect runnables, so nothing is delivered until the test runs
 * them.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventBusTest {

    @Test
    public void queuesEventsUntilDrainedThenDeliversOnEachHandlersExecutor() {
        List<Runnable> onDefault = new ArrayList<>();
        List<Runnable> onOwn = new ArrayList<>();
        List<String> got = new ArrayList<>();
        EventHandler<String> second = e -> got.add("second " + e.getPayload());
        EventBus bus = new EventBus(onDefault::add);
        bus.subscribe(String.class, e -> got.add("first " + e.getPayload()));
        bus.subscribe(String.class, onOwn::add, second);

        bus.publish(new Event<>(String.class, "early"));
        // Before publishing is enabled, nothing reaches either executor and the early event is
        // held.
        assertTrue(onDefault.isEmpty() && onOwn.isEmpty());
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class, "late"));
        bus.unsubscribe(String.class, second);
        bus.publish(new Event<>(String.class, "after unsubscribe"));
        onDefault.forEach(Runnable::run);
        onOwn.forEach(Runnable::run);

        // Every delivery to the first handler comes before any to the second because onDefault
        // runs before onOwn; the unsubscribed handler misses only the last event.
        assertEquals(Arrays.asList("first early", "first late", "first after unsubscribe",
                "second early", "second late"), got);
    }
}
