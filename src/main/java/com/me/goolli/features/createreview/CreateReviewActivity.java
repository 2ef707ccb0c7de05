/*
 * Screen for writing a review of another user. It shows that user's avatar, full name and
 * @username from the launch intent and passes the typed text to `CreateReviewPresenter`. The
 * presenter drives the screen back through the `CreateReviewView` methods. Loading state goes
 * through a dialog-backed `LoadingView`, and errors go to the view `RxError.view` builds. On
 * success it shows a toast and opens the main screen on the sent category.
 */
package com.me.goolli.features.createreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateReviewActivity extends BaseActivity
        implements CreateReviewView {

    /**
     * Extra keys shared by `start` and `onCreate`; both must use these same constants for the
     * values to arrive.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_AVATAR_ORIGINAL_URL = "extra_avatar_original_url";
    private static final String EXTRA_FULL_NAME = "extra_full_name";
    private static final String EXTRA_USERNAME = "extra_username";

    @BindView(R.id.ivAvatar)
    CircleImageView mAvatar;
    @BindView(R.id.tvUserFullName)
    TextView mUserFullName;
    @BindView(R.id.tvUsername)
    TextView mUsername;
    @BindView(R.id.tilReview)
    GoolliTextInputLayout mReviewLayout;
    @BindView(R.id.etReview)
    TextInputEditText mReview;

    private CreateReviewPresenter mPresenter;
    private LoadingView mLoadingView;

    /**
     * Any argument may be null; `onCreate` then reads it back as null and passes it on unchanged.
     */
    public static void start(Context context, String userId,
                             String avatarOriginalUrl,
                             String fullName, String username) {
        Intent createReviewIntent = new Intent(context, CreateReviewActivity.class);
        createReviewIntent.putExtra(EXTRA_USER_ID, userId);
        createReviewIntent.putExtra(EXTRA_AVATAR_ORIGINAL_URL, avatarOriginalUrl);
        createReviewIntent.putExtra(EXTRA_FULL_NAME, fullName);
        createReviewIntent.putExtra(EXTRA_USERNAME, username);
        context.startActivity(createReviewIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_review);
        // Must follow `setContentView` so the views exist; it fills the bound fields and click
        // listeners through `CreateReviewActivity_ViewBinding`.
        ButterKnife.bind(this);

        final String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        final String avatarOriginalUrl = getIntent().getStringExtra(EXTRA_AVATAR_ORIGINAL_URL);
        final String fullName = getIntent().getStringExtra(EXTRA_FULL_NAME);
        final String username = getIntent().getStringExtra(EXTRA_USERNAME);

        // Created before the presenter, since sending a review reports loading through these
        // calls.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new CreateReviewPresenter(this,
                RxError.view(this));
        // The presenter keeps the user id for the later send and fills the header views at once.
        mPresenter.dispatchCreate(userId, avatarOriginalUrl, fullName, username);
    }

    @OnClick(R.id.btnSendMessage)
    public void onSendMessageClicked() {
        // The text is passed untrimmed; validation and sending happen in the presenter.
        mPresenter.handleOnSendMessageClick(mReview.getText().toString());
    }

    @Override
    public void fillUserInfo(String avatarOriginalUrl, String fullName,
                             String username) {
        // `fit()` defers loading until the view is measured, and `centerCrop()` fills the circle;
        // the placeholder shows until the image arrives.
        Picasso.get().load(avatarOriginalUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_user_avatar_placeholder)
                .into(mAvatar);
        mUserFullName.setText(fullName);
        // For example, the username `reviewer` is shown as `@reviewer`.
        mUsername.setText(String.format("@%s", username));
    }

    @OnClick(R.id.btnClose)
    public void onCloseClicked() {
        mPresenter.handleCloseButtonClick();
    }

    @Override
    public void closeScreen() {
        // Closes only this screen and returns no result.
        finish();
    }

    @Override
    public void setReviewTextErrorState(int messageResId) {
        // Called by the presenter when the review text is empty, with the message resource to
        // display.
        ViewUtils.setTextInputLayoutState(true, mReviewLayout, messageResId, this);
    }

    @Override
    public void setReviewTextNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mReviewLayout);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void openMainScreen() {
        // Opens the main screen on the sent category; this activity itself is not finished here.
        MainActivity.startWithMessagesCategory(this, ReviewCategories.SENT);
    }

    @Override
    public void showReviewSuccessCreatedMessage() {
        ViewUtils.showLongToast(this, R.string.message_creation_success_title);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs the keyboard check first, then `super` still delivers the touch to the views as
        // usual.
        AndroidUtils.hideKeyboardOnNonEditTextClick(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
