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
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (mPattern.matcher(String.valueOf(c)).matches()) {
                filtered.append(c);
            }
        }
        // null keeps the source unchanged when nothing was dropped
        return filtered.length() < end - start ? filtered : null;
    }
}
