/*
 * Exercises the reviews page in MainActivity's pager against the server, with a reader account
 * signed up before every test and other accounts created to send it reviews. Helpers build the
 * activity, wait until the list has rows or the empty stub shows, switch the category spinner and
 * scroll rows into view before reading them. The tests cover cursor paging, each category's empty
 * stub, the sent list, pull to refresh, bookmark rollback on server errors, sharing a review as an
 * image and blocking from the row menu. Direct repository calls check that the screen's actions
 * reached the server.
 */
package com.me.goolli.features.reviews;

import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.createreview.CreateReviewActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.Review;
import com.me.goolli.models.api.response.ReviewsResponse;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.reviews.ReviewsRepository;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.utils.share.SharableImagesGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 10: the reviews page in MainActivity's pager, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsFragmentTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Repository used outside the screen; it acts as whichever account's token is saved at the
     * time of the call, so calls made after sendToReader act as the reader.
     */
    private ReviewsRepository mRepo;
    private User mReader;
    private String mReaderToken;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mReader = AppTestSupport.signUp(AppTestSupport.unique("reader"));
        // Kept so sendToReader can sign the reader back in after signing up an author, which
        // replaces the saved token.
        mReaderToken = PrefsUtils.getAuthToken(mContext);
        mRepo = RepositoryProvider.provideReviewsRepository();
    }

    /** Signs up another account, sends the reader COUNT reviews "TEXT i" from it, and signs the reader in again. */
    private User sendToReader(String text, int count) {
        User author = AppTestSupport.signUp(AppTestSupport.unique("author"));
        // Reviews are numbered from 1, so with count 25 the newest is TEXT 25 and the oldest TEXT
        // 1.
        for (int i = 1; i <= count; i++) {
            AppTestSupport.await(mRepo.createReview(mReader.getId(), text + i));
        }
        PrefsUtils.saveAuthToken(mContext, mReaderToken);
        PrefsUtils.saveUserInfo(mContext, mReader);
        return author;
    }

    private List<Review> incoming() {
        List<ReviewsResponse> pages = AppTestSupport.await(mRepo.getIncomingReviews(null));
        // Only the first page of the incoming list is read, and an empty page list gives an empty
        // list instead of failing on get(0).
        return pages.isEmpty() ? new ArrayList<>() : pages.get(0).getReviews();
    }

    private void start() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either outcome counts as loaded: rows in the adapter for a filled list, or the visible
        // stub for an empty one.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() > 0 || stub().getVisibility() == View.VISIBLE);
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.rvReviews);
    }

    private View stub() {
        return mActivity.findViewById(R.id.emptyStub);
    }

    private View row(int position) {
        RecyclerView list = list();
        // A RecyclerView only binds holders for rows on screen, so scrolling there and idling the
        // main looper lays the row out before its holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void select(int category) {
        ((Spinner) mActivity.findViewById(R.id.srReviewCategories)).setSelection(category);
    }

    /** Lets requests in flight come back: nothing in the view waits on them. */
    private void settle() {
        // 500 ms of wall-clock time, used where the assertion that follows is that nothing
        // changed, so there is no state to poll for.
        long end = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private int icon(View parent, int id) {
        // Compares drawables by the resource id Robolectric records when they are created, so an
        // icon can be checked without comparing bitmaps.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertStub(int title, int description, int icon) {
        // Waiting on the title as well as on visibility matters after a category switch, when the
        // stub may still be visible with the previous category's text.
        AppTestSupport.waitFor(() -> stub().getVisibility() == View.VISIBLE
                && text(stub(), R.id.emptyStubTitle).equals(mContext.getString(title)));
        assertEquals(mContext.getString(description), text(stub(), R.id.emptyStubDescription));
        assertEquals(icon, icon(stub(), R.id.ivEmptyStub));
        // While a stub shows, the whole list layout is hidden rather than just left empty.
        assertEquals(View.GONE, mActivity.findViewById(R.id.flReviewsLayout).getVisibility());
    }

    @Test
    public void myMessagesPagesByCursorUntilTheLast() {
        sendToReader("hello ", 25);
        start();
        // With 25 reviews the first page holds 20, newest first.
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("hello 25", text(row(0), R.id.tvMessage));
        // Bringing row 19, the last one loaded, on screen makes the page ask for the next cursor,
        // which brings the remaining 5.
        row(19);
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 25);
        assertEquals("hello 1", text(row(24), R.id.tvMessage));
        // Scrolling back up and down to the end again, then letting requests settle, checks that
        // no further page is fetched or appended after the last one.
        row(0);
        row(24);
        settle();
        assertEquals(25, list().getAdapter().getItemCount());
    }

    @Test
    public void emptyCategoriesShowTheirOwnStub() {
        start();
        assertStub(R.string.messages_empty_set_no_messages, R.string.messages_empty_set_ask_opinion, R.drawable.ic_inbox);
        // Spinner positions: 0 is incoming, 1 is sent and 2 is favourites, each with its own
        // title, description and icon.
        select(1);
        assertStub(R.string.messages_empty_set_no_sent, R.string.messages_empty_set_all_your_outgoing, R.drawable.ic_plane);
        select(2);
        assertStub(R.string.messages_empty_set_no_favourites,
                R.string.messages_empty_set_you_will_see_your_favourite, R.drawable.ic_favorite);
    }

    @Test
    public void sentShowsRecipientsAndTheirNameOpensCreateReview() {
        User author = sendToReader("hi ", 1);
        // With the reader's token restored, this review goes from the reader to the author, so it
        // appears in the reader's sent list.
        AppTestSupport.await(mRepo.createReview(author.getId(), "to you"));
        start();
        // Incoming rows hide the recipient name; sent rows show it.
        assertEquals(View.GONE, row(0).findViewById(R.id.tvRecipientName).getVisibility());
        select(1);
        AppTestSupport.waitFor(() -> text(row(0), R.id.tvMessage).equals("to you"));
        String name = author.getAttributes().getFullName();
        assertEquals(name, text(row(0), R.id.tvRecipientName));
        // Switching away and back checks that each category reloads its own rows instead of
        // keeping the last list.
        select(0);
        AppTestSupport.waitFor(() -> text(row(0), R.id.tvMessage).equals("hi 1"));
        select(1);
        AppTestSupport.waitFor(() -> text(row(0), R.id.tvMessage).equals("to you"));
        row(0).findViewById(R.id.tvRecipientName).performClick();
        CreateReviewActivity create = AppTestSupport.next(mActivity, CreateReviewActivity.class);
        assertEquals(name, text(create, R.id.tvUserFullName));
        assertEquals("@" + author.getAttributes().getUsername(), text(create, R.id.tvUsername));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        sendToReader("old ", 1);
        start();
        sendToReader("new ", 1);
        SwipeRefreshLayout layout = mActivity.findViewById(R.id.srlReviews);
        // The listener is private inside SwipeRefreshLayout; reading it by reflection runs the
        // refresh the fragment registered, as a swipe would, which setRefreshing alone does not.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Both reviews now show, newer first, and the spinner must be off once loading ends.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("new 1", text(row(0), R.id.tvMessage));
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void bookmarkTogglesOnServerAndFavouritesListsIt() {
        sendToReader("keep ", 2);
        start();
        // Row 0 holds the newer review, keep 2, so that is the one expected in the server's
        // bookmarks.
        row(0).findViewById(R.id.btnBookmark).performClick();
        AppTestSupport.waitFor(() -> icon(row(0), R.id.btnBookmark) == R.drawable.ic_bookmark_active);
        List<ReviewsResponse> saved = AppTestSupport.await(mRepo.getBookmarkedReviews(mReader.getId(), null));
        assertEquals("keep 2", saved.get(0).getReviews().get(0).getAttributes().getText());
        assertEquals(1, saved.get(0).getReviews().size());
        select(2);
        // The favourites category lists only the bookmarked review.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("keep 2", text(row(0), R.id.tvMessage));
        row(0).findViewById(R.id.btnBookmark).performClick();
        AppTestSupport.waitFor(() -> icon(row(0), R.id.btnBookmark) == R.drawable.ic_bookmark);
        assertTrue(AppTestSupport.await(mRepo.getBookmarkedReviews(mReader.getId(), null)).isEmpty());
    }

    @Test
    public void failedBookmarkChangeReverts() {
        sendToReader("blocked ", 1);
        sendToReader("saved ", 1);
        List<Review> reviews = incoming();
        // The first incoming review is bookmarked directly on the server before the screen opens,
        // so its row starts with the active icon.
        String bookmark = AppTestSupport.first(mRepo.addToBookmarks(reviews.get(0).getId()));
        start();
        assertEquals(R.drawable.ic_bookmark_active, icon(row(0), R.id.btnBookmark));
        // The bookmark is removed and a block is sent with the second review's id, both outside
        // the screen, so the two clicks that follow fail on the server.
        AppTestSupport.await(mRepo.removeFromBookmarks(bookmark));
        AppTestSupport.await(mRepo.blockUser(reviews.get(1).getId()));
        row(0).findViewById(R.id.btnBookmark).performClick();
        settle();
        // After a failed removal the icon stays active and the server's message is shown in a
        // dialog.
        assertEquals(R.drawable.ic_bookmark_active, icon(row(0), R.id.btnBookmark));
        assertEquals("No such bookmark", AppTestSupport.message(mActivity, MessageDialog.class));
        row(1).findViewById(R.id.btnBookmark).performClick();
        settle();
        // After a failed add on a review the server no longer has, the icon stays the plain
        // bookmark.
        assertEquals(R.drawable.ic_bookmark, icon(row(1), R.id.btnBookmark));
        assertEquals("No such review", AppTestSupport.message(mActivity, MessageDialog.class));
    }

    /**
     * Native graphics mode draws the card for real, so the saved file holds actual pixels to
     * inspect.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesTheCardAndStartsAShareIntent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.shareStorage();
        sendToReader("share a review long enough to take more than one line on the card ", 1);
        File file = new File(SharableImagesGenerator.SHARABLE_DIRECTORY_PATH, "temp_file.jpg");
        // Deleting any earlier file makes the checks below read the card written by this share.
        file.delete();
        start();
        row(0).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.me.goolli.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Share/temp_file.jpg"));
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, matching the image/jpeg type of the
            // send intent.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The review wraps within the card: its black text takes more than one line.
        Bitmap card = BitmapFactory.decodeFile(file.getPath());
        // Scans every pixel for dark ones, with all channels below 96, and records the first and
        // last rows that contain one.
        int top = -1, bottom = -1;
        for (int y = 0; y < card.getHeight(); y++) {
            for (int x = 0; x < card.getWidth(); x++) {
                int pixel = card.getPixel(x, y);
                if (Color.red(pixel) < 96 && Color.green(pixel) < 96 && Color.blue(pixel) < 96) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        // The dark span must exceed a sixth of the height, so for a 600 px card more than 100 px,
        // which is taken as the text having wrapped onto more than one line.
        assertTrue(bottom - top > card.getHeight() / 6);
    }

    @Test
    public void menuBlockRemovesTheRowAndBlocksOnServer() {
        sendToReader("stay ", 1);
        sendToReader("go ", 1);
        start();
        row(0).findViewById(R.id.btnMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row menu is a bottom sheet found by its fragment tag, and the main looper has to
        // idle first for the transaction to commit.
        DialogFragment sheet = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_tag");
        sheet.getDialog().findViewById(R.id.llBlockUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is gone right after the tap and a looper idle, before any server answer is
        // awaited; the server side is checked after.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("stay 1", text(row(0), R.id.tvMessage));
        AppTestSupport.waitFor(() -> incoming().size() == 1);
        assertEquals("stay 1", incoming().get(0).getAttributes().getText());
    }
}
