/*
 * Looks up a string or string array by resource id.
 */
package com.me.goolli.repository.stringresources;

public interface StringResourceManager {
    String getString(int id);

    String[] getStringArray(int id);
}
