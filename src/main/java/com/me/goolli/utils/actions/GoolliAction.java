package com.me.goolli.utils.actions;

/**
 * Represents an operation that takes no input and returns no result.
 */
public interface GoolliAction {
    /**
     * Execution of the {@link GoolliAction}.
     */
    void call();
}
