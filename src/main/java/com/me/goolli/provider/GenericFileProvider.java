/*
 * Inherits all file-sharing behaviour from the support library's FileProvider unchanged.
 */
package com.me.goolli.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
