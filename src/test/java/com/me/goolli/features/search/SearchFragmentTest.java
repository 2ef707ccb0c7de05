/*
 * Tests the search tab of MainActivity, which queries the server 1500 ms after the last change to
 * its field and shows a placeholder, result rows or an empty stub. Typing is followed by a given
 * amount of time on the main looper, so the delay is counted on Robolectric's clock rather than
 * waited out. The activity controller moves the screen through its lifecycle to check that
 * searching follows it.
 */
package com.me.goolli.features.search;

import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.createreview.CreateReviewActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.widgets.goollisearchview.GoolliSearchView;
import com.me.goolli.widgets.tabslayout.TabsLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Kept so tests and tearDown can move the activity through pause, stop, restart and destroy.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @After
    public void tearDown() {
        // Unregisters the presenter and the tabs from the EventBus, which outlives the test.
        if (!mMain.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    private void open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    /** Types into the search tab's field and lets the given time pass on the main looper. */
    private void type(String text, long ms) {
        TabsLayout tabs = mMain.findViewById(R.id.tlScreens);
        ((GoolliSearchView) tabs.getChildAt(0)).getSearchEditText().setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean shown(int id) {
        return mMain.findViewById(id).isShown();
    }

    private View firstRow() {
        RecyclerView list = mMain.findViewById(R.id.rvSearchResults);
        // Rows appear only after the delayed request comes back, so the test polls for a first
        // child.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void typingListsTheMatchingUsersAfter1500MsAndATapOpensCreateReview() throws Exception {
        User bob = AppTestSupport.signUp(AppTestSupport.unique("sbob"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 black PNG, uploaded as bob's avatar while bob is the signed-in account.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        AppTestSupport.first(RepositoryProvider.provideMediaRepository().uploadAvatar(MultipartBody.Part.createFormData("media",
                "a.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())),
                RequestBody.create(MediaType.parse("text/plain"), "a.png")));
        // Signing up another account afterwards makes the search run as someone other than bob.
        AppTestSupport.signUp(AppTestSupport.unique("sann"));
        open();
        String name = bob.getAttributes().getUsername();

        // 1000 ms is short of the 1500 ms delay, so this query is replaced before it runs.
        type("no such user", 1000);
        type(name, 1400); // only this last query is searched, 1.5 s after it was typed
        // 1400 ms after the last change the search has not run yet, so the placeholder still
        // shows.
        assertTrue(shown(R.id.searchPlaceholder));
        // These 100 ms reach the 1500 ms delay and the search fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = firstRow();
        assertEquals("@" + name, text(row, R.id.tvUsername));
        assertEquals(bob.getAttributes().getFullName(), text(row, R.id.tvUserFullName));
        ImageView avatar = row.findViewById(R.id.ivAvatar);
        // Picasso hands its results on in delayed batches: the clock has to run.
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        row.performClick();
        CreateReviewActivity review = AppTestSupport.next(mMain, CreateReviewActivity.class);
        assertEquals("@" + name, text(review, R.id.tvUsername));
    }

    @Test
    public void emptyStubPlaceholderAndOneself() {
        String me = AppTestSupport.signUp(AppTestSupport.unique("sme")).getAttributes().getUsername();
        open();
        type("no such user", 1500);
        AppTestSupport.waitFor(() -> shown(R.id.flEmptyStub));
        // With no match only the empty stub shows, neither the list nor the placeholder.
        assertTrue(!shown(R.id.rvSearchResults) && !shown(R.id.searchPlaceholder));

        // The presenter listens again after the screen was stopped and started.
        mController.pause().stop().restart().start().resume();
        // Clearing the field after the restart brings back the placeholder and hides the search
        // layout, which shows the presenter reacts again.
        type("", 1500);
        assertTrue(shown(R.id.searchPlaceholder) && !shown(R.id.llSearchLayout));

        type(me, 1500);
        // The signed-in user finds their own account, but tapping that row gives a toast and
        // starts nothing.
        firstRow().performClick();
        assertEquals(mMain.getString(R.string.search_screen_cant_review_yourself_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mMain).getNextStartedActivity());

        // A search still pending when the screen closes goes with it.
        View placeholder = mMain.findViewById(R.id.searchPlaceholder);
        // Clearing the field schedules an update 1500 ms away, and the activity is destroyed only
        // 100 ms in.
        type("", 100);
        mController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The placeholder, hidden while the results showed, is not shown again by the cancelled
        // search.
        assertEquals(View.GONE, placeholder.getVisibility());
    }
}
