/*
 * Screen that shows user search results and opens review creation for a tapped user. onViewCreated
 * builds the presenter and the adapter. onStart registers the presenter on the default EventBus
 * and onStop unregisters it, so query events reach it only while the fragment is started. The
 * presenter drives the placeholder, empty stub and result list through the SearchView methods.
 * showPlaceholder, showEmptyStub and hideEmptyStub each set the visibility of all four bound
 * views.
 */
package com.me.goolli.features.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.features.createreview.CreateReviewActivity;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.rx.RxError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends Fragment implements SearchView, UserSearchResultHolder.UserSearchItemClickListener {

    @BindView(R.id.rvSearchResults)
    RecyclerView           mSearchResults;
    @BindView(R.id.flEmptyStub)
    FrameLayout            mEmptyStub;
    @BindView(R.id.llSearchLayout)
    LinearLayout           mSearchLayout;
    @BindView(R.id.searchPlaceholder)
    View                   mSearchPlaceholder;
    private   UserSearchResultAdapter mSearchResultAdapter;
    /**
     * Created in onViewCreated, so it exists before onStart registers it.
     */
    private   SearchPresenter         mPresenter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private void setupRecyclerView() {
        mSearchResults.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchResultAdapter = new UserSearchResultAdapter(this);
        mSearchResults.setAdapter(mSearchResultAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmt_serach, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        // Relies on onViewCreated having run first, as the lifecycle orders it; otherwise a null
        // presenter would be registered.
        EventBus.getDefault().register(mPresenter);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(mPresenter);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Disposes any pending or running search so no result reaches the destroyed view.
        mPresenter.dispatchDestroy();
    }

    @Override public void onUserClick(User user) {
        mPresenter.handleOnSearchResultItemClick(user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new presenter for each view creation; onDestroyView disposes the previous one's
        // search.
        mPresenter = new SearchPresenter(this, RxError.view(this), new PrefsRepository(requireContext()));
        setupRecyclerView();
    }

    @Override public void openCreateReviewScreen(User user) {
        final UserAttributes receiverUserAttributes = user.getAttributes();
        Avatar avatar = receiverUserAttributes.getAvatar();
        // An avatar without attributes passes a null URL to CreateReviewActivity.
        String receiverUserAvatarUrl = avatar.getAttributes() != null
                ? avatar.getAttributes().getOriginalAvatarUrl()
                : null;
        CreateReviewActivity.start(requireContext(),
                user.getId(),
                receiverUserAvatarUrl,
                receiverUserAttributes.getFullName(),
                receiverUserAttributes.getUsername());
    }

    @Override
    public void showEmptyStub() {
        // Drops the old results so a later hideEmptyStub doesn't reveal them.
        mSearchResultAdapter.clearDataSet();
        mSearchPlaceholder.setVisibility(View.GONE);
        mSearchResults.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(int stringResourceId) {
        ViewUtils.showShortToast(requireContext(), stringResourceId);
    }

    @Override public void showPlaceholder() {
        // The state for an empty query: results, stub and search layout hidden, only the
        // placeholder shown.
        mSearchResultAdapter.clearDataSet();
        mSearchResults.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mSearchPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override public void showSearchResults(List<User> users) {
        // Only swaps the adapter data; visibility stays as the last state method left it.
        mSearchResultAdapter.changeDataSet(users);
    }

    @Override
    public void hideEmptyStub() {
        mSearchPlaceholder.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.GONE);
        mSearchResults.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }
}
