// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

import com.google.android.gms.common.internal.y;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A component: the interfaces it provides, the dependencies it declares, the factory that makes
 * its instance and when that instance is made (lazily, always eagerly, or eagerly in the default
 * app only).
 */
public final class a_2<T> {

    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> mProvidedInterfaces;
    private final Set<f> mDependencies;
    private final ComponentFactory<T> mFactory;
    private final int mInstantiation;

    private a_2(Set<Class<? super T>> providedInterfaces, Set<f> dependencies,
            ComponentFactory<T> factory, int instantiation) {
        mProvidedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        mDependencies = Collections.unmodifiableSet(dependencies);
        mFactory = factory;
        mInstantiation = instantiation;
    }

    /**
     * A component with no dependencies whose instance is the given one.
     */
    @SafeVarargs
    public static <T> a_2<T> a(final T instance, Class<T> anInterface,
            Class<? super T>... additionalInterfaces) {
        return builder(anInterface, additionalInterfaces)
                .factory(container -> instance)
                .build();
    }

    /**
     * Starts a component that provides the given interfaces.
     */
    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> anInterface,
            Class<? super T>... additionalInterfaces) {
        return new Builder<>(anInterface, additionalInterfaces);
    }

    /**
     * The interfaces provided; the first is the one asked for on eager initialization.
     */
    public Set<Class<? super T>> a() {
        return mProvidedInterfaces;
    }

    /**
     * The declared dependencies.
     */
    public Set<f> b() {
        return mDependencies;
    }

    /**
     * The factory that makes the instance.
     */
    public ComponentFactory<T> c() {
        return mFactory;
    }

    /**
     * Whether the instance is made on eager initialization in every app.
     */
    public boolean e() {
        return mInstantiation == ALWAYS_EAGER;
    }

    /**
     * Whether the instance is made on eager initialization of the default app.
     */
    public boolean f() {
        return mInstantiation == EAGER_IN_DEFAULT_APP;
    }

    @Override
    public String toString() {
        return "Component<" + Arrays.toString(mProvidedInterfaces.toArray()) + ">{"
                + mInstantiation + ", deps=" + Arrays.toString(mDependencies.toArray()) + "}";
    }

    /**
     * Builds a component.
     */
    public static final class Builder<T> {

        private final Set<Class<? super T>> mProvidedInterfaces = new LinkedHashSet<>();
        private final Set<f> mDependencies = new HashSet<>();
        private ComponentFactory<T> mFactory;
        private int mInstantiation = LAZY;

        @SafeVarargs
        private Builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
            mProvidedInterfaces.add(y.a(anInterface, "Null interface"));
            for (Class<? super T> iface : additionalInterfaces) {
                mProvidedInterfaces.add(y.a(iface, "Null interface"));
            }
        }

        public Builder<T> add(f dependency) {
            y.a(dependency, "Null dependency");
            if (mProvidedInterfaces.contains(dependency.a())) {
                throw new IllegalArgumentException(
                        "Components are not allowed to depend on interfaces they themselves provide.");
            }
            mDependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            mFactory = y.a(factory, "Null factory");
            return this;
        }

        public Builder<T> alwaysEager() {
            mInstantiation = ALWAYS_EAGER;
            return this;
        }

        public Builder<T> eagerInDefaultApp() {
            mInstantiation = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public a_2<T> build() {
            if (mFactory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new a_2<>(new LinkedHashSet<>(mProvidedInterfaces),
                    new HashSet<>(mDependencies), mFactory, mInstantiation);
        }
    }
}
