// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

/**
 * Thrown when a required dependency of a component is provided by no component.
 */
public class i extends RuntimeException {

    public i(String message) {
        super(message);
    }
}
