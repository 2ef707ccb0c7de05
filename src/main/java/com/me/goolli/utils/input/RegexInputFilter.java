package com.me.goolli.utils.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Drops every typed or pasted character that does not match the pattern on its own.
 */
public class RegexInputFilter implements InputFilter {

    private final Pattern mPattern;

    public RegexInputFilter(String pattern) {
        mPattern = Pattern.compile(pattern);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        StringBuilder filtered = new StringBuilder(end - start);
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (mPattern.matcher(String.valueOf(c)).matches()) {
                filtered.append(c);
            } else {
                dropped = true;
            }
        }
        // null keeps the source unchanged
        return dropped ? filtered : null;
    }
}
