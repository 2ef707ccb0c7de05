/*
 * Shows a bottom sheet with one block-user row for a review and reports a click on that row to the
 * fragment set as its target. newInstance packs the list position and review id into the
 * arguments, and onCreateView reads them back and binds the row. onViewCreated then wires the
 * click to the BlockUserListener taken from getTargetFragment, and the sheet dismisses itself
 * after reporting.
 */
package com.me.goolli.features.reviews;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.me.goolli.R;

public class ReviewBottomSheetFragment extends BottomSheetDialogFragment {

  private static final String EXTRA_POSITION = "extra_position";
  private static final String EXTRA_REVIEW_ID = "extra_review_id";
  @BindView(R.id.llBlockUser) LinearLayout mLlBlockUser;
  private int mPosition;
  private String mReviewId;
  private Unbinder mUnbinder;

  /**
   * Arguments are used instead of constructor fields so that the framework restores the position
   * and id if it recreates the dialog.
   */
  static ReviewBottomSheetFragment newInstance(final int position, final String reviewId) {
    final Bundle args = new Bundle();
    args.putInt(EXTRA_POSITION, position);
    args.putString(EXTRA_REVIEW_ID, reviewId);

    final ReviewBottomSheetFragment fragment = new ReviewBottomSheetFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void readArguments() {
    mPosition = getArguments().getInt(EXTRA_POSITION);
    mReviewId = getArguments().getString(EXTRA_REVIEW_ID);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    readArguments();

    final View layout = inflater.inflate(R.layout.bs_review, container, false);
    mUnbinder = ButterKnife.bind(this, layout);

    return layout;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // ReviewsFragment.showBlockUserDialog sets itself as the target, so this cast resolves to that
    // fragment.
    final BlockUserListener target = (BlockUserListener) getTargetFragment();

    mLlBlockUser.setOnClickListener(v -> {
      target.onDialogBlockUserItemClick(mPosition, mReviewId);
      dismiss();
    });
  }

  interface BlockUserListener {
    void onDialogBlockUserItemClick(int position, String reviewId);
  }
}
