/*
 * Contract for screens that show or hide a placeholder when there is no content.
 */
package com.me.goolli.base.view;

public interface EmptyView {

    void showEmptyStub();

    void hideEmptyStub();
}
