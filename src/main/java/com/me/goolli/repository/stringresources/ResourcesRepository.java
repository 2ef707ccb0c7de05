/*
 * Serves strings and string arrays by resource id from the Android Resources of the given context,
 * which are read once at construction. The with method is a plain factory for the constructor.
 */
package com.me.goolli.repository.stringresources;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesRepository implements StringResourceManager {

    private Resources mResources;

    public ResourcesRepository(Context context) {
        mResources = context.getResources();
    }

    public static ResourcesRepository with(Context context) {
        return new ResourcesRepository(context);
    }

    @Override
    public String getString(int id) {
        return mResources.getString(id);
    }

    @Override
    public String[] getStringArray(int id) {
        return mResources.getStringArray(id);
    }
}
