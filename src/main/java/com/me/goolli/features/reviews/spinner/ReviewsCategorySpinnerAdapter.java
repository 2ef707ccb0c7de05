/*
 * Supplies every ReviewCategories constant, in declaration order, to a category spinner. The
 * closed spinner and the drop-down rows use different layouts but the same holder type, which is
 * created once per inflated view, kept in its tag and rebound when the view is reused.
 */
package com.me.goolli.features.reviews.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.me.goolli.R;
import com.me.goolli.models.ReviewCategories;

public class ReviewsCategorySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private ReviewCategories[] mCategories;

    public ReviewsCategorySpinnerAdapter() {
        super();
        // Position equals the enum ordinal, so a spinner position maps straight to a category.
        mCategories = ReviewCategories.values();
    }

    @Override
    public int getCount() {
        return mCategories.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ReviewsCategorySpinnerHolder holder;

        // convertView is a recycled row or null; only a new row is inflated and given a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_review_category, parent, false);
            holder = new ReviewsCategorySpinnerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReviewsCategorySpinnerHolder) convertView.getTag();
        }

        ReviewCategories item = (ReviewCategories) getItem(position);
        holder.bindView(item);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; it stays stable because mCategories is only assigned in
        // the constructor.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewsCategorySpinnerHolder holder;

        // Same recycling as getDropDownView, with the closed-spinner layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.w_review_category_spinner, parent, false);
            holder = new ReviewsCategorySpinnerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReviewsCategorySpinnerHolder) convertView.getTag();
        }

        ReviewCategories item = (ReviewCategories) getItem(position);
        holder.bindView(item);

        return convertView;
    }
}
