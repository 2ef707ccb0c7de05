// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

/**
 * Lazy provider: makes the component's instance on the first a() and hands out that one after.
 */
class p<T> implements com.google.firebase.c.a_2<T> {

    private final Object mLock = new Object();
    private ComponentFactory<T> mFactory;
    private final b_2 mContainer;
    private volatile T mInstance;

    p(ComponentFactory<T> factory, b_2 container) {
        mFactory = factory;
        mContainer = container;
    }

    @Override
    public T a() {
        T result = mInstance;
        if (result == null) {
            synchronized (mLock) {
                result = mInstance;
                if (result == null) {
                    result = mFactory.create(mContainer);
                    mInstance = result;
                    // The factory is needed only once.
                    mFactory = null;
                }
            }
        }
        return result;
    }
}
