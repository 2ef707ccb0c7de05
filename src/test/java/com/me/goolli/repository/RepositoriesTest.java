/*
 * Runs every call through the repositories RepositoryProvider hands out, and asserts on what they
 * emit or the HTTP codes they fail with. run subscribes to a Flowable or Completable and waits
 * until it ends, collecting each item followed by any error, and status reads the HTTP code from
 * that trailing error. account signs up and saves the access token through as. The repositories
 * use whichever token was saved last, so tests swap tokens between two accounts to act as author
 * and recipient.
 */
package com.me.goolli.repository;

import static com.me.goolli.AppTestSupport.first;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.me.goolli.AppTestSupport;
import com.me.goolli.api.ApiFactory;
import com.me.goolli.models.Review;
import com.me.goolli.models.api.ErrorResponse;
import com.me.goolli.models.api.response.ReviewsResponse;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.avatar.AvatarUrls;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.reviews.ReviewsRepository;
import com.me.goolli.repository.user.UserRepository;
import com.me.goolli.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** Each group of the stubs/ server's endpoints, reached through the app's own repositories. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    /** What the flow emitted, then its error if it failed: repositories answer on the main looper. */
    private static List<Object> run(Flowable<?> flow) {
        List<Object> out = new ArrayList<>();
        // A one-element array is used because a lambda can only change a captured value through an
        // object.
        boolean[] done = new boolean[1];
        // Completion adds nothing to the list. An empty result therefore means the flow completed
        // without emitting, while [[]] would mean it emitted one empty list.
        flow.subscribe(out::add, e -> { out.add(e); done[0] = true; }, () -> done[0] = true);
        AppTestSupport.waitFor(() -> done[0]);
        return out;
    }

    private static List<Object> run(Completable completable) {
        return run(completable.toFlowable());
    }

    private static int status(List<Object> result) {
        // The last element must be the HttpException; if the flow succeeded, the cast throws
        // ClassCastException.
        return ((HttpException) result.get(result.size() - 1)).code();
    }

    private static UserRepository users() {
        return RepositoryProvider.provideUserRepository();
    }

    private static ReviewsRepository reviews() {
        return RepositoryProvider.provideReviewsRepository();
    }

    private static UserAttributes.Builder form(String name) {
        // Every account made here shares the same first name, last name and password; only the
        // username and the email built from it differ.
        return new UserAttributes.Builder().username(name).firstName("Ann").lastName("Lee")
                .email(name + "@mail.example").password("secret1");
    }

    /** Makes an account and signs in as it. */
    private User account(String name) {
        SignUpResponseBody body = first(users().signUp(form(name).build()));
        as(body.getMeta().getAccessToken());
        return body.getResponseData();
    }

    private void as(String token) {
        PrefsUtils.saveAuthToken(mContext, token);
    }

    @Test
    public void accountsAndToken() throws Exception {
        String name = AppTestSupport.unique("acc");
        SignUpResponseBody body = first(users().signUp(form(name).build()));
        assertEquals(name, body.getResponseData().getAttributes().getUsername());
        assertNotNull(body.getMeta().getAccessToken());

        // Only the username repeats, because the email is new, so the 422 comes from the taken
        // username.
        List<Object> taken = run(users().signUp(form(name).email(name + "@other.example").build()));
        assertEquals(422, status(taken));
        // The first element is the same HttpException, since nothing was emitted before the error.
        String error = ((HttpException) taken.get(0)).response().errorBody().string();
        assertEquals("Username has already been taken",
                new ObjectMapper().readValue(error, ErrorResponse.class).getError().getDetail());

        assertNotNull(first(users().signIn(name, "secret1")).getAccessToken());
        // Sign in accepts either the username or the email as the login.
        assertNotNull(first(users().signIn(name + "@mail.example", "secret1")).getAccessToken());
        assertEquals(401, status(run(users().signIn(name, "wrong1"))));
        // An unknown token gets a 401 from the profile endpoint.
        as("unknown");
        assertEquals(401, status(run(users().getProfileInfo())));
    }

    @Test
    public void profile() {
        String name = AppTestSupport.unique("pro");
        account(name);
        User user = first(users().getProfileInfo());
        assertEquals(name + "@mail.example", user.getAttributes().getEmail());
        assertTrue(user.getAttributes().getSettings().isPushNotificationsEnabled());

        // One builder carries the new first name, the new password and the push setting; only the
        // old password changes between the two calls below.
        UserAttributes.Builder change = new UserAttributes.Builder().firstName("Bea").password("secret2")
                .setPushNotificationsEnabled(false);
        // The wrong old password is refused with 422. The right one completes with no items and
        // applies every change, as the reads below show.
        assertEquals(422, status(run(users().updatePassword(change.oldPassword("wrong1").build()))));
        assertEquals(Collections.emptyList(), run(users().updatePassword(change.oldPassword("secret1").build())));
        user = first(users().getProfileInfo());
        assertEquals("Bea", user.getAttributes().getFirstName());
        assertFalse(user.getAttributes().getSettings().isPushNotificationsEnabled());
        assertNotNull(first(users().signIn(name, "secret2")).getAccessToken());
    }

    @Test
    public void passwordReset() {
        String name = AppTestSupport.unique("pwd");
        account(name);
        assertEquals(Collections.emptyList(), run(users().resetPassword(name + "@mail.example")));
        assertEquals(422, status(run(users().resetPassword("nobody@mail.example"))));
    }

    @Test
    public void devices() {
        account(AppTestSupport.unique("dev"));
        String token = PrefsUtils.getAuthToken(mContext);
        assertEquals(Collections.emptyList(), run(users().registerDeviceToken("device-1", "push-token")));
        // A second account now holds the saved token.
        account(AppTestSupport.unique("dev"));
        assertEquals(404, status(run(users().unregisterDeviceToken("device-1")))); // not this account's
        as(token);
        // Back on the first account, the same device id unregisters.
        assertEquals(Collections.emptyList(), run(users().unregisterDeviceToken("device-1")));
    }

    @Test
    public void search() {
        String word = AppTestSupport.unique("zq");
        // Both accounts share the unique prefix, so the search matches exactly these two.
        account(word + "a");
        account(word + "b");
        List<User> found = first(RepositoryProvider.provideSearchRepository().findUsers(word));
        assertEquals(2, found.size());
        assertEquals(word + "a", found.get(0).getAttributes().getUsername());
        // When nothing matches, the flow completes without emitting anything rather than emitting
        // an empty list.
        assertEquals(Collections.emptyList(), run(RepositoryProvider.provideSearchRepository().findUsers(word + "x")));
    }

    @Test
    public void reviewsPaging() {
        User recipient = account(AppTestSupport.unique("rcp"));
        String recipientToken = PrefsUtils.getAuthToken(mContext);
        account(AppTestSupport.unique("aut"));
        // Twenty-one reviews, one more than the page size of 20 asserted below, force a second
        // page.
        for (int i = 0; i < 21; i++) {
            assertEquals(Collections.emptyList(), run(reviews().createReview(recipient.getId(), "text " + i)));
        }
        // A null cursor asks for the first page.
        ReviewsResponse sent = first(reviews().getOutgoingReviews(null));
        assertEquals(recipient.getAttributes().getUsername(),
                sent.getReviews().get(0).getRecipient().getAttributes().getUsername());

        as(recipientToken);
        ReviewsResponse page = first(reviews().getIncomingReviews(null));
        assertEquals(20, page.getReviews().size());
        assertEquals("text 20", page.getReviews().get(0).getAttributes().getText()); // newest first
        // The cursor from page one leads to the single remaining review, "text 0", and this last
        // page has no cursor.
        page = first(reviews().getIncomingReviews(page.getNextPageCursor()));
        assertEquals("text 0", page.getReviews().get(0).getAttributes().getText());
        assertEquals(1, page.getReviews().size());
        assertNull(page.getNextPageCursor());
    }

    /** A review from a new author to a new recipient, who is signed in afterwards; returns it. */
    private Review reviewReceived() {
        User recipient = account(AppTestSupport.unique("rcp"));
        String recipientToken = PrefsUtils.getAuthToken(mContext);
        account(AppTestSupport.unique("aut"));
        run(reviews().createReview(recipient.getId(), "hello")); // (recipient, text), as the app calls it
        as(recipientToken);
        // The fresh recipient has only this one review, so the first incoming review is it.
        return first(reviews().getIncomingReviews(null)).getReviews().get(0);
    }

    @Test
    public void bookmarks() {
        Review review = reviewReceived();
        // Adding a bookmark returns its id, and the listed review carries the same value as its
        // bookmark id.
        String bookmark = first(reviews().addToBookmarks(review.getId()));
        ReviewsResponse saved = first(reviews().getBookmarkedReviews(null, null));
        assertEquals("hello", saved.getReviews().get(0).getAttributes().getText());
        assertEquals(bookmark, saved.getReviews().get(0).getBookmarkId());
        assertEquals(Collections.emptyList(), run(reviews().removeFromBookmarks(bookmark)));
        // After the bookmark is removed, the list emits nothing at all.
        assertEquals(Collections.emptyList(), run(reviews().getBookmarkedReviews(null, null)));
    }

    @Test
    public void blockings() {
        Review review = reviewReceived();
        // Blocking takes a review id, here the author's review. Afterwards the recipient's
        // incoming list emits nothing.
        assertEquals(Collections.emptyList(), run(reviews().blockUser(review.getId())));
        assertEquals(Collections.emptyList(), run(reviews().getIncomingReviews(null)));
    }

    @Test
    public void avatars() throws Exception {
        String name = AppTestSupport.unique("ava");
        account(name);
        byte[] image = {1, 2, 3, 4};
        // The upload sends the bytes as the "media" part with a file name, plus the file name
        // again as a form body.
        AvatarUrls urls = first(RepositoryProvider.provideMediaRepository().uploadAvatar(
                MultipartBody.Part.createFormData("media", "a.png", RequestBody.create(MediaType.parse("image/png"), image)),
                RequestBody.create(MultipartBody.FORM, "a.png"))).getAttributes().getAvatarUrls();
        // Each of the four sizes serves the uploaded bytes unchanged when fetched with the app's
        // own HTTP client.
        for (String url : new String[]{urls.getOriginal(), urls.getPreview(), urls.getSmallPreview(), urls.getMediumPreview()}) {
            assertArrayEquals(image, ApiFactory.getHttpClient().newCall(new Request.Builder().url(url).build())
                    .execute().body().bytes());
        }
        // Both the profile and the search result point at the new original url.
        assertEquals(urls.getOriginal(), first(users().getProfileInfo()).getAttributes().getAvatar()
                .getAttributes().getAvatarUrls().getOriginal());
        User found = first(RepositoryProvider.provideSearchRepository().findUsers(name)).get(0);
        assertEquals(urls.getOriginal(), found.getAttributes().getAvatar().getAttributes().getAvatarUrls().getOriginal());
    }
}
