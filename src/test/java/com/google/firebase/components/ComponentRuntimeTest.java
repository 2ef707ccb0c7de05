/*
 * Exercises the runtime through its observable results: what lookups return, which factories ran,
 * and when event handlers were called. DIRECT runs executor work on the calling thread, so effects
 * can be asserted right after each call. The first test shows that construction fails when a
 * required type has no provider and succeeds once one is passed in. The second test shows which
 * factories run on initialization and how events published before it are held and then delivered.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.FirebaseApp;
import com.google.firebase.b.c_2;
import com.google.firebase.b.d;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

/** The component runtime (l) and its event hub (n). */
public class ComponentRuntimeTest {

    private static final Executor DIRECT = Runnable::run;

    /**
     * The payload is tagged with String.class, so only handlers registered for String receive it.
     */
    private static com.google.firebase.b.a_2<String> event(String payload) {
        return new com.google.firebase.b.a_2<>(String.class, payload);
    }

    @Test
    public void requiredDependencyNothingProvidesThrows() {
        try {
            // Construction itself throws, and the message must name FirebaseApp as the missing
            // type.
            new l(DIRECT, Collections.singletonList(new Registrar()));
            fail("the instance id requires the app");
        } catch (i expected) {
            assertTrue(expected.getMessage().contains(FirebaseApp.class.getName()));
        }

        // Nothing provides CharSequence, yet this optional dependency does not stop construction.
        a_2<Runnable> optional = a_2.builder(Runnable.class).add(f.optional(CharSequence.class))
                .factory(container -> () -> { }).build();
        l runtime = new l(DIRECT, Collections.singletonList(new Registrar()),
                a_2.a(FirebaseApp.getInstance(), FirebaseApp.class), optional);
        FirebaseInstanceId id = (FirebaseInstanceId) runtime.a(FirebaseInstanceId.class);
        assertNotNull(id);
        // Repeated lookups return the same object, so the instance is made only once.
        assertSame(id, runtime.a(FirebaseInstanceId.class));
        assertNotNull(runtime.a(Runnable.class));
        // An unprovided type resolves to null rather than throwing.
        assertEquals(null, runtime.a(CharSequence.class));
    }

    @Test
    public void eagerComponentsAreMadeAndQueuedEventsDeliveredOnInitialization() {
        List<String> made = new ArrayList<>();
        a_2<Runnable> always = a_2.builder(Runnable.class).alwaysEager()
                .factory(container -> { made.add("always"); return () -> { }; }).build();
        a_2<CharSequence> inDefault = a_2.builder(CharSequence.class).eagerInDefaultApp()
                .factory(container -> { made.add("default"); return "x"; }).build();
        // This factory has neither eager flag, so "lazy" never appears in made below.
        a_2<Number> lazy = a_2.builder(Number.class).factory(container -> { made.add("lazy"); return 1; }).build();

        l runtime = new l(DIRECT, Collections.emptyList(), always, inDefault, lazy);
        List<String> got = new ArrayList<>();
        List<Runnable> onExecutor = new ArrayList<>();
        ((d) runtime.a(d.class)).a(String.class, e -> got.add(e.b()));
        ((d) runtime.a(d.class)).a(String.class, onExecutor::add, e -> got.add("via executor " + e.b()));
        ((c_2) runtime.a(c_2.class)).a(event("early"));
        // Before initialization, the published event is held and no handler has run.
        assertTrue(got.isEmpty());

        // With false, only the always-eager factory runs, and the held event reaches the direct
        // handler. The executor handler's call waits in onExecutor until the test runs it.
        runtime.a(false);
        assertEquals(Collections.singletonList("always"), made);
        assertEquals(Collections.singletonList("early"), got);
        onExecutor.remove(0).run();
        assertEquals(Arrays.asList("early", "via executor early"), got);

        ((c_2) runtime.a(c_2.class)).a(new com.google.firebase.b.a_2<>(Integer.class, 5));
        ((c_2) runtime.a(c_2.class)).a(event("late"));
        // The Integer event reaches no String handler, and "late" goes straight to the direct
        // handler; the executor handler's call is queued again, leaving one task.
        assertEquals(Arrays.asList("early", "via executor early", "late"), got);
        assertEquals(1, onExecutor.size());

        // With true on a fresh runtime, both eager factories run and append to the shared list,
        // while lazy still does not run.
        new l(DIRECT, Collections.emptyList(), always, inDefault, lazy).a(true);
        assertEquals(Arrays.asList("always", "always", "default"), made);
    }
}
