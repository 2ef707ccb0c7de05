// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.a_2;
import com.google.firebase.components.e;
import com.google.firebase.components.f;

import java.util.Collections;
import java.util.List;

/**
 * Registers the instance id component: one {@link FirebaseInstanceId} per app, which requires the
 * app.
 */
public final class Registrar implements e {

    @Override
    public List<a_2<?>> getComponents() {
        return Collections.<a_2<?>>singletonList(
                a_2.builder(FirebaseInstanceId.class)
                        .add(f.required(FirebaseApp.class))
                        .factory(container ->
                                new FirebaseInstanceId(container.a(FirebaseApp.class)))
                        .build());
    }
}
