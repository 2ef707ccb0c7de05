package com.me.goolli.features.search;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.SerialDisposable;

import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.rx.RxDecor;
import com.me.goolli.widgets.goollisearchview.events.SearchQueryChangedEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPresenter {
    private final SearchView  mView;
    private final ErrorView   mErrorView;
    private final PrefsService mPrefs;
    /**
     * The pending delayed search or its request; a newer query or dispatchDestroy disposes it.
     */
    private final SerialDisposable mSearch = new SerialDisposable();

    public SearchPresenter(SearchView view, ErrorView errorView, PrefsService prefs) {
        mView = view;
        mErrorView = errorView;
        mPrefs = prefs;
    }

    private void searchUser(String query) {
        // A null or empty query shows the placeholder and sends no request.
        if (TextUtils.isEmpty(query)) {
            mView.showPlaceholder();
            return;
        }
        mSearch.set(RepositoryProvider.provideSearchRepository()
                .findUsers(query)
                .compose(RxDecor.emptyStub(mView))
                .subscribe(SearchResultsConsumer.forView(mView),
                        RxDecor.error(mErrorView)));
    }

    public void handleOnSearchResultItemClick(final User user) {
        // Without a stored user id, the click does nothing.
        final String currentUserId = mPrefs.getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            if (currentUserId.equals(user.getId())) {
                mView.showErrorMessage(R.string.search_screen_cant_review_yourself_error);
            } else {
                mView.openCreateReviewScreen(user);
            }
        }

    }

    public void dispatchDestroy() {
        mSearch.dispose();
    }

    /**
     * EventBus calls this on the main thread for every query change, and only while SearchFragment
     * is started. Only the last query is searched, 1.5 s after it was typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTextChanged(SearchQueryChangedEvent event) {

        mSearch.set(Flowable.just(event.getSearchQuery())
                .delay(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::searchUser));
    }
}
