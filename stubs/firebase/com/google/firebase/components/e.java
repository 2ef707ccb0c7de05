// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

import java.util.List;

/**
 * Component registrar: lists the components a library contributes.
 */
public interface e {

    List<a_2<?>> getComponents();
}
