// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders components so that each comes after the components providing its dependencies.
 */
final class m {

    private m() {
        throw new IllegalStateException("Utility class can not be instantiated");
    }

    /**
     * Returns the components sorted by dependencies; otherwise the given order is kept. A
     * dependency nothing provides is left to the runtime's check. A cycle throws.
     */
    static List<a_2<?>> a(List<a_2<?>> components) {
        Map<Class<?>, a_2<?>> providers = new HashMap<>();
        for (a_2<?> component : components) {
            for (Class<?> anInterface : component.a()) {
                providers.put(anInterface, component);
            }
        }
        List<a_2<?>> sorted = new ArrayList<>(components.size());
        Set<a_2<?>> done = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<a_2<?>> visiting = Collections.newSetFromMap(new IdentityHashMap<>());
        for (a_2<?> component : components) {
            visit(component, providers, done, visiting, sorted);
        }
        return sorted;
    }

    private static void visit(a_2<?> component, Map<Class<?>, a_2<?>> providers,
            Set<a_2<?>> done, Set<a_2<?>> visiting, List<a_2<?>> sorted) {
        if (done.contains(component)) {
            return;
        }
        if (!visiting.add(component)) {
            throw new IllegalStateException("Dependency cycle detected at " + component);
        }
        for (f dependency : component.b()) {
            a_2<?> provider = providers.get(dependency.a());
            if (provider != null) {
                visit(provider, providers, done, visiting, sorted);
            }
        }
        visiting.remove(component);
        done.add(component);
        sorted.add(component);
    }
}
