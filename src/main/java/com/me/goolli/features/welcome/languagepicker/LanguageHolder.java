/*
 * Holds one language row: it binds the row's text view when built, then on each bind shows the
 * language's name and points the whole row's click at that language.
 */
package com.me.goolli.features.welcome.languagepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.models.Languages;

public class LanguageHolder extends RecyclerView.ViewHolder {
    private final LanguageAdapter.OnLanguageClickListener mOnClickListener;
    @BindView(R.id.tvLanguage)
    TextView mLanguage;

    public LanguageHolder(View view, LanguageAdapter.OnLanguageClickListener onClickListener) {
        super(view);
        ButterKnife.bind(this, view);
        mOnClickListener = onClickListener;
    }

    public void bindView(Languages language) {
        mLanguage.setText(language.getLanguageName());
        // The listener is replaced on every bind, so a recycled row reports the language it now
        // shows.
        itemView.setOnClickListener(v -> mOnClickListener.onLanguageClick(language));
    }
}
