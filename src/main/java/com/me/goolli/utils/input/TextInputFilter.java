/*
 * Passes RegexInputFilter a pattern allowing word characters, whitespace and a fixed set of
 * punctuation symbols.
 */
package com.me.goolli.utils.input;

public class TextInputFilter extends RegexInputFilter {
    private static final String TEXT_PATTERN = "[\\w\\n\\r\\s@#$%&\\-+()*\"':;!?,./~`|={}]+";

    public TextInputFilter() {
        super(TEXT_PATTERN);
    }
}
