package com.me.goolli.provider;

import android.support.v4.a.b_2;

/**
 * Has no body of its own, so all behaviour comes from the superclass.
 */
public class GenericFileProvider extends b_2 {

}
