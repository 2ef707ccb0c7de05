/*
 * Names the three review list categories, each with the string resource id of its title.
 */
package com.me.goolli.models;

import com.me.goolli.R;

public enum ReviewCategories {
    MY_MESSAGES(R.string.review_category_my_messages),
    SENT(R.string.review_category_sent),
    FAVOURITES(R.string.review_category_favourites);

    int mTitle;

    ReviewCategories(int title) {
        mTitle = title;
    }

    public int getTitle() {
        return mTitle;
    }
}
