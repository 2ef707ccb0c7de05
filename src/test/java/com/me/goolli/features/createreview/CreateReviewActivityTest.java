/*
 * Checks the review composer. Filled text is sent for the recipient given in the start intent, and
 * the user lands on the main screen's sent reviews; empty text is refused on the spot. Each test
 * signs up two fresh accounts, and the second one saves its token last, so the signed-in author is
 * that later account writing about the first.
 */
package com.me.goolli.features.createreview;

import static com.me.goolli.AppTestSupport.assertError;
import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.Review;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;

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
        // Passes the recipient's id, null as the fourth argument, and the full name and username
        // that the header shows; the first test checks both header texts against these.
        CreateReviewActivity.start(from, mBob.getId(), null, mBob.getAttributes().getFullName(), mBob.getAttributes().getUsername());
        // The screen is built from the intent recorded on the plain activity, so its extras arrive
        // exactly as start packed them.
        mActivity = Robolectric.buildActivity(CreateReviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private void send(String text) {
        AppTestSupport.type(mActivity, R.id.etReview, text);
        AppTestSupport.click(mActivity, R.id.btnSendMessage);
    }

    @Test
    public void sendStoresTheReviewForTheRecipientAndOpensSent() {
        assertEquals(mBob.getAttributes().getFullName(), text(mActivity, R.id.tvUserFullName));
        assertEquals("@" + mBob.getAttributes().getUsername(), text(mActivity, R.id.tvUsername));

        send("Kind and helpful");
        // The send result arrives asynchronously, so the looper runs until a toast appears before
        // its text is compared.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mActivity.getString(R.string.message_creation_success_title), ShadowToast.getTextOfLatestToast());
        MainActivity main = AppTestSupport.next(mActivity, MainActivity.class);
        // The main screen opened afterwards has its category spinner on SENT.
        assertEquals(ReviewCategories.SENT, ((Spinner) main.findViewById(R.id.srReviewCategories)).getSelectedItem());

        // Reads back through the repository as the author: the author is a fresh account, so
        // element 0 of the first page of outgoing reviews is the one just sent.
        Review sent = AppTestSupport.first(RepositoryProvider.provideReviewsRepository().getOutgoingReviews(null)).getReviews().get(0);
        assertEquals("Kind and helpful", sent.getAttributes().getText());
        assertEquals(mBob.getId(), sent.getRelationships().getRecipientId());
    }

    @Test
    public void emptyTextGivesTheFieldErrorAndCloseFinishes() {
        send("");
        assertError(mActivity, R.id.tilReview, R.string.message_creation_empty_review_error);
        // No toast and no started activity show that empty text never led to a send.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
