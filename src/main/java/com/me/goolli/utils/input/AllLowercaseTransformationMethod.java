package com.me.goolli.utils.input;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the text with its capital letters lowercased; the text itself is left as typed.
 */
public class AllLowercaseTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] LOWERCASE = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    @Override
    protected char[] getOriginal() {
        return UPPERCASE;
    }

    @Override
    protected char[] getReplacement() {
        return LOWERCASE;
    }
}
