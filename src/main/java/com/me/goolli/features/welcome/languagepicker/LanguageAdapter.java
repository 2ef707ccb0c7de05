/*
 * Shows every Languages constant as one row of a RecyclerView list. Each row gets the single click
 * listener passed to the constructor, so a tap reports that row's language back to the caller.
 */
package com.me.goolli.features.welcome.languagepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.me.goolli.R;
import com.me.goolli.models.Languages;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageHolder> {
    private Languages[] mLanguages;
    private OnLanguageClickListener mOnClickListener;

    public LanguageAdapter(OnLanguageClickListener onClickListener) {
        mOnClickListener = onClickListener;
        // Read once here, so row count and order follow the enum's declaration order; for example,
        // ENGLISH is position 0.
        mLanguages = Languages.values();
    }

    @Override
    public int getItemCount() {
        return mLanguages.length;
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.bindView(mLanguages[position]);
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_language, parent, false);
        return new LanguageHolder(view, mOnClickListener);
    }

    /**
     * Implemented by the screen that hosts the list, which receives the constant of the tapped
     * row.
     */
    public interface OnLanguageClickListener {
        void onLanguageClick(Languages language);
    }
}
