/*
 * Passes RegexInputFilter a pattern allowing ASCII letters, digits, hyphens, underscores and dots.
 */
package com.me.goolli.utils.input;

public class LoginInputFilter extends RegexInputFilter {
    private static final String TEXT_PATTERN = "[A-Za-z\\d\\-_.]+";

    public LoginInputFilter() {
        super(TEXT_PATTERN);
    }
}
