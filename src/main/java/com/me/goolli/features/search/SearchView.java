/*
 * Calls the search presenter makes on its screen, besides the empty-stub methods inherited from
 * EmptyView.
 */
package com.me.goolli.features.search;

import com.me.goolli.base.view.EmptyView;
import com.me.goolli.models.user.User;

import java.util.List;

public interface SearchView extends EmptyView {

    void openCreateReviewScreen(User user);

    void showErrorMessage(int resourceId);

    void showPlaceholder();

    void showSearchResults(List<User> usersList);
}
