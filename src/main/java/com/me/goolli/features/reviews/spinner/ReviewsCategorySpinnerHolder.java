/*
 * Holds the category name TextView of one spinner row, bound by ButterKnife when the holder is
 * built, and writes a category's title into it on each bind.
 */
package com.me.goolli.features.reviews.spinner;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.models.ReviewCategories;

public class ReviewsCategorySpinnerHolder {
    @BindView(R.id.tvCategoryName)
    TextView mCategoryName;

    public ReviewsCategorySpinnerHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void bindView(ReviewCategories category) {
        mCategoryName.setText(category.getTitle());
    }
}
