/*
 * Hosts the review list screen and acts as the view for ReviewsPresenter. onViewCreated builds the
 * presenter before the list, the refresh layouts and the category spinner, because their listeners
 * call it. Spinner selections, swipe refreshes, pagination scrolling and row or dialog clicks all
 * go to the presenter. The presenter calls back through the ReviewsView methods to fill or clear
 * the adapter, switch between loading, empty and list views, show snackbars, open the
 * create-review screen, share a review or request permissions. Permission results are forwarded to
 * ShareHelper.
 */
package com.me.goolli.features.reviews;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.features.createreview.CreateReviewActivity;
import com.me.goolli.features.reviews.spinner.ReviewsCategorySpinnerAdapter;
import com.me.goolli.models.Review;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.PaginationScrollListener;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.utils.share.ShareHelper;

import java.util.List;

public class ReviewsFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, ReviewBottomSheetFragment.BlockUserListener,
               ReviewsHolder.ReviewClickListener, ReviewsView {

  /**
   * Holds the spinner position to select on start, stored as a category ordinal.
   */
  private static final String EXTRA_START_POSITION = "extra_start_position";
  private static final String BOTTOM_SHEET_TAG = "bottom_sheet_tag";
  @BindView(R.id.rvReviews) RecyclerView mReviews;
  @BindView(R.id.flReviewsLayout) View mReviewsLayout;
  @BindView(R.id.srReviewCategories) Spinner mReviewsCategorySpinner;
  @BindView(R.id.emptyStub) View mEmptyStub;
  @BindView(R.id.emptyStubTitle) TextView mEmptyStubTitle;
  @BindView(R.id.emptyStubDescription) TextView mEmptyStubDescription;
  @BindView(R.id.ivEmptyStub) ImageView mEmptyStubIcon;
  @BindView(R.id.pbLoading) View mProgressBar;
  @BindView(R.id.srlReviews) SwipeRefreshLayout mReviewsRefreshLayout;
  @BindView(R.id.srlEmptyView) SwipeRefreshLayout mEmptyViewRefreshLayout;
  private ReviewsPresenter mPresenter;
  private ReviewsCategorySpinnerAdapter mSpinnerAdapter;
  private ReviewsAdapter mReviewsAdapter;
  private ShareHelper mShareHelper;
  private RecyclerView.OnScrollListener mPaginationScrollListener;

  /**
   * The ordinal is later passed straight to setSelection. It picks the intended category only
   * while the spinner adapter lists categories in enum order.
   */
  public static ReviewsFragment newInstanceWithCategory(ReviewCategories category) {
    final Bundle args = new Bundle();
    args.putInt(EXTRA_START_POSITION, category.ordinal());

    final ReviewsFragment reviewsFragment = new ReviewsFragment();
    reviewsFragment.setArguments(args);
    return reviewsFragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fmt_reviews, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    mPresenter =
        new ReviewsPresenter(this, RxError.view(this), new PrefsRepository(requireContext()));
    mShareHelper = new ShareHelper(requireContext(), this);
    setupRecyclerView();
    setupSwipeRefreshLayout();
    setupReviewCategoriesSpinner();
  }

  @Override public void onDestroyView() {
    // This is null only if setupRecyclerView never ran. Removing it drops the listener whose
    // lambda calls the presenter.
    if (mPaginationScrollListener != null) {
      mReviews.removeOnScrollListener(mPaginationScrollListener);
    }

    super.onDestroyView();
  }

  /**
   * Chooses the title, description and icon for each category. Any category other than these three
   * keeps all three ids at 0.
   */
  private void setupEmptyStub(ReviewCategories reviewCategory) {
    int title = 0;
    int description = 0;
    int drawable = 0;
    if (reviewCategory == ReviewCategories.MY_MESSAGES) {
      title = R.string.messages_empty_set_no_messages;
      description = R.string.messages_empty_set_ask_opinion;
      drawable = R.drawable.ic_inbox;
    } else if (reviewCategory == ReviewCategories.SENT) {
      title = R.string.messages_empty_set_no_sent;
      description = R.string.messages_empty_set_all_your_outgoing;
      drawable = R.drawable.ic_plane;
    } else if (reviewCategory == ReviewCategories.FAVOURITES) {
      title = R.string.messages_empty_set_no_favourites;
      description = R.string.messages_empty_set_you_will_see_your_favourite;
      drawable = R.drawable.ic_favorite;
    }

    mEmptyStubIcon.setImageResource(drawable);
    mEmptyStubTitle.setText(title);
    mEmptyStubDescription.setText(description);
  }

  private void setupRecyclerView() {
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    // The listener asks the presenter for the next page through loadMore as the list is scrolled.
    mPaginationScrollListener =
        new PaginationScrollListener(layoutManager, () -> mPresenter.loadMore());

    mReviews.setLayoutManager(layoutManager);
    mReviews.addOnScrollListener(mPaginationScrollListener);

    mReviewsAdapter = new ReviewsAdapter(this);
    ((SimpleItemAnimator) mReviews.getItemAnimator()).setSupportsChangeAnimations(false);

    mReviews.setAdapter(mReviewsAdapter);
  }

  private void setupReviewCategoriesSpinner() {
    mSpinnerAdapter = new ReviewsCategorySpinnerAdapter();
    mReviewsCategorySpinner.setAdapter(mSpinnerAdapter);
    // The start position is applied before the listener is attached. As a result, the first
    // selection the listener reports is already the requested category.
    if (getArguments() != null && getArguments().containsKey(EXTRA_START_POSITION)) {
      mReviewsCategorySpinner.setSelection(getArguments().getInt(EXTRA_START_POSITION));
    }

    mReviewsCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.selectCategory((ReviewCategories) mSpinnerAdapter.getItem(position));
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void setupSwipeRefreshLayout() {
    mReviewsRefreshLayout.setColorSchemeResources(R.color.black_000000, R.color.blue_01a4f9,
        R.color.pink_ff2a61);
    mEmptyViewRefreshLayout.setColorSchemeResources(R.color.black_000000, R.color.blue_01a4f9,
        R.color.pink_ff2a61);
    // The list and the empty view each sit in their own refresh layout, so a pull works whichever
    // one is shown, and both report to onRefresh.
    mReviewsRefreshLayout.setOnRefreshListener(this);
    mEmptyViewRefreshLayout.setOnRefreshListener(this);
  }

  @Override public void onRecipientClick(User user) {
    mPresenter.openCreateReview(user);
  }

  @Override public void onFavoriteClick(int position, Review review) {
    mPresenter.toggleBookmark(position, review);
  }

  /**
   * A menu click does not block the user directly. The presenter answers with showBlockUserDialog,
   * and the choice made there comes back through onDialogBlockUserItemClick.
   */
  @Override public void onMenuClick(int position, Review review) {
    mPresenter.requestBlockUser(position, review);
  }

  /**
   * Called by ReviewBottomSheetFragment with the position and id it was created with.
   */
  @Override public void onDialogBlockUserItemClick(int position, String reviewId) {
    mPresenter.blockUser(position, reviewId);
  }

  @Override public void onShareClick(Review review) {
    mPresenter.shareReview(review);
  }

  @Override public void onRefresh() {
    mPresenter.refresh();
  }

  @Override public void addBookmark(int position, String bookmarkId) {
    mReviewsAdapter.addBookmark(position, bookmarkId);
  }

  @Override public void addReviews(List<Review> reviews) {
    mReviewsAdapter.addData(reviews);
  }

  @Override public void hideEmptyStub() {
    mEmptyStub.setVisibility(View.GONE);
    mReviewsLayout.setVisibility(View.VISIBLE);
  }

  @Override public void hideLoadingIndicator() {
    mProgressBar.setVisibility(View.GONE);
  }

  @Override public void onRequestPermissionsResult(final int requestCode,
      final String[] permissions, final int[] grantResults) {
    // Results of requests made through requestPermissionsAppcompat arrive here and are passed on
    // to ShareHelper together with the request code.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mShareHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
  }

  @Override public void openCreateReviewScreen(User user) {
    final UserAttributes attributes = user.getAttributes();
    final Avatar avatar = attributes.getAvatar();
    // No preview URL is passed when the avatar has no attributes.
    String url = avatar.getAttributes() != null ? avatar.getAttributes().getPreviewAvatarUrl() : null;
    CreateReviewActivity.start(requireContext(), user.getId(), url,
        attributes.getFullName(), attributes.getUsername());
  }

  @Override public void removeBookmark(int position) {
    mReviewsAdapter.removeBookmark(position);
  }

  @Override public void removeListItem(int position) {
    mReviewsAdapter.removeListItem(position);
  }

  @Override public void requestPermissionsAppcompat(String[] permissions, int code) {
    // The fragment's own requestPermissions is used so the result is delivered to this fragment's
    // onRequestPermissionsResult.
    requestPermissions(permissions, code);
  }

  @Override public void setRefreshing(boolean refreshing) {
    // Both layouts get the same state, so the spinner stops whichever layout the pull started
    // from.
    mReviewsRefreshLayout.setRefreshing(refreshing);
    mEmptyViewRefreshLayout.setRefreshing(refreshing);
  }

  @Override public void shareReview(String reviewText, String username) {
    mShareHelper.shareReview(reviewText, username);
  }

  @Override public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
  }

  @Override public void showBlockUserDialog(int position, String reviewId) {
    // The dialog is skipped when the view is gone, for example when a callback arrives after
    // onDestroyView.
    if (getView() != null) {
      final ReviewBottomSheetFragment fragment =
          ReviewBottomSheetFragment.newInstance(position, reviewId);
      // Setting the target lets the sheet reach back to this fragment as its BlockUserListener.
      fragment.setTargetFragment(this, 300);
      fragment.show(requireFragmentManager(), BOTTOM_SHEET_TAG);
    }
  }

  @Override public void showEmptyStub(ReviewCategories reviewCategory) {
    setupEmptyStub(reviewCategory);
    mReviewsLayout.setVisibility(View.GONE);
    mEmptyStub.setVisibility(View.VISIBLE);
    // Clearing the adapter keeps old rows from reappearing when hideEmptyStub later shows the list
    // again.
    mReviewsAdapter.clear();
  }

  @Override public void showLoadingIndicator() {
    // Hides both content views so that only the progress bar shows. hideLoadingIndicator hides the
    // bar but leaves the choice between list and stub to the stub show and hide calls.
    mReviewsLayout.setVisibility(View.GONE);
    mEmptyStub.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void showSnackbar(int messageId) {
    // Snackbar needs a view to attach to, so nothing is shown once the view is destroyed.
    if (getView() != null) {
      Snackbar.make(getView(), messageId, Snackbar.LENGTH_SHORT).show();
    }
  }

  @Override public void updateReviews(List<Review> reviews) {
    // Makes the list visible before the copied data set is swapped in.
    hideEmptyStub();
    mReviewsAdapter.changeDataSet(reviews);
  }
}
