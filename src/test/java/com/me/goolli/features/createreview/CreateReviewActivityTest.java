package com.me.goolli.features.createreview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.Review;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.widgets.GoolliTextInputLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateReviewActivityTest {

    private User mBob;
    private CreateReviewActivity mActivity;

    @Before
    public void setUp() {
        mBob = AppTestSupport.signUp(AppTestSupport.unique("rbob"));
        AppTestSupport.signUp(AppTestSupport.unique("rann"));
        // Started as the search page does it, from an activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CreateReviewActivity.start(from, mBob.getId(), null, mBob.getAttributes().getFullName(), mBob.getAttributes().getUsername());
        mActivity = Robolectric.buildActivity(CreateReviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private void send(String text) {
        ((TextView) mActivity.findViewById(R.id.etReview)).setText(text);
        mActivity.findViewById(R.id.btnSendMessage).performClick();
        // ButterKnife takes clicks again once the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendStoresTheReviewForTheRecipientAndOpensSent() {
        assertEquals(mBob.getAttributes().getFullName(), ((TextView) mActivity.findViewById(R.id.tvUserFullName)).getText().toString());
        assertEquals("@" + mBob.getAttributes().getUsername(), ((TextView) mActivity.findViewById(R.id.tvUsername)).getText().toString());

        send("Kind and helpful");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mActivity.getString(R.string.message_creation_success_title), ShadowToast.getTextOfLatestToast());
        MainActivity main = AppTestSupport.next(mActivity, MainActivity.class);
        assertEquals(ReviewCategories.SENT, ((Spinner) main.findViewById(R.id.srReviewCategories)).getSelectedItem());

        List<Review>[] sent = new List[1];
        RepositoryProvider.provideReviewsRepository().getOutgoingReviews(null).subscribe(r -> sent[0] = r.getReviews());
        AppTestSupport.waitFor(() -> sent[0] != null);
        assertEquals("Kind and helpful", sent[0].get(0).getAttributes().getText());
        assertEquals(mBob.getId(), sent[0].get(0).getRelationships().getRecipientId());
    }

    @Test
    public void emptyTextGivesTheFieldErrorAndCloseFinishes() {
        send("");
        GoolliTextInputLayout field = mActivity.findViewById(R.id.tilReview);
        assertEquals(mActivity.getString(R.string.message_creation_empty_review_error), String.valueOf(field.getError()));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
