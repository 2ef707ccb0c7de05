/*
 * Collects component definitions from three sources: the event hub `n` itself, each registrar's
 * `getComponents()` and the extra constructor arguments. It keeps the list that `m.a` returns as
 * an unmodifiable list and maps every interface a component lists to one provider. Once all are
 * mapped, `a()` checks each component's dependencies. `a(boolean)` later requests selected
 * components and then drains the hub, releasing the events it held back.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runtime for components. Registers them by the interfaces they provide and checks that their
 * required dependencies can be satisfied.
 */
public final class l implements b_2 {
    /**
     * Several keys can share one provider when a component lists several interfaces; a later
     * component listing the same interface replaces the earlier entry.
     */
    private final Map<Class<?>, p<?>> b = new HashMap<>();
    private final n c;
    private final List<a_2<?>> a;

    public l(
            Executor backgroundExecutor,
            Iterable<e> registrars,
            a_2<?>... additionalComponents) {
        // The hub is built first so it can be the first entry in the component list; its queue
        // keeps events back until `a(boolean)` calls `c.a()`.
        c = new n(backgroundExecutor);

        List<a_2<?>> allComponents = new ArrayList<>();
        // The event bus is registered as a component as well
        allComponents.add(a_2.a(c, n.class, com.google.firebase.b.d.class, com.google.firebase.b.c_2.class));

        for (e registrar : registrars) {
            allComponents.addAll(registrar.getComponents());
        }

        Collections.addAll(allComponents, additionalComponents);

        // Registration and `a(boolean)` both follow the order of the list `m.a` returns.
        List<a_2<?>> sortedComponents = m.a(allComponents);
        this.a = Collections.unmodifiableList(sortedComponents);
        for (a_2<?> component : a) {
            a(component);
        }
        // Runs only after every component is in the map, so a component may depend on one listed
        // after it.
        a();
    }

    private void a() {
        for (a_2<?> component : a) {
            for (f dependency : component.b()) {
                // Only dependencies whose `b()` is true must have a provider; the others may be
                // absent.
                if (dependency.b() && !b.containsKey(dependency.a())) {
                    throw new i(
                            String.format(
                                    "Unsatisfied dependency for component %s: %s",
                                    component, dependency.a()));
                }
            }
        }
    }

    private <T> void a(a_2<T> component) {
        // One provider per component, shared by all its interfaces, so any of them reaches the
        // same instance source.
        p<T> componentProvider =
                new p<>(component.c(), new r(component, this));
        for (Class<? super T> providedInterface : component.a()) {
            b.put(providedInterface, componentProvider);
        }
    }

    @Override
    public final Object a(Class anInterface) {
        return c_2.a(this, anInterface);
    }

    public final void a(boolean isDefaultApp) {
        for (a_2<?> component : a) {
            if (component.e() || (component.f() && isDefaultApp)) {
                // Only the first interface the component lists is requested; requesting it goes
                // through `a(Class)`, which delegates to `c_2.a`.
                Class<?> iface = component.a().iterator().next();
                this.a(iface);
            }
        }

        // Drained after the requests above, so events published while those components start up
        // stay queued and are handed out afterwards.
        c.a();
    }

    @Override
    public final <T> com.google.firebase.c.a_2<T> b(Class<T> anInterface) {
        y.a(anInterface, "Null interface requested.");
        // Returns null for an interface no component provides.
        return (com.google.firebase.c.a_2<T>) b.get(anInterface);
    }

}
