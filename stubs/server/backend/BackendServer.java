// Stand-in for the app's backend, which can't be had here: a small JSON:API server
// (application/vnd.api+json) on 127.0.0.1 with its state in memory, written from what the app's
// Retrofit services, request models and response models send and read.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

/**
 * Endpoints (all bodies JSON:API; names as the app's models write and read them):
 * POST /users, POST /token, POST /password_resets, GET|PATCH /profile, POST|DELETE /devices/{id}/token,
 * GET /users?search=, POST|GET /reviews, POST|GET /bookmarks, DELETE /bookmarks/{id}, POST /blockings,
 * POST /avatars (multipart) and GET /media/avatars/{id}/{variant}.jpg for the stored bytes.
 * All but sign up, token, password reset and the media files need "Authorization: Bearer <token>".
 */
public final class BackendServer {

    private static final String JSON_API = "application/vnd.api+json";
    private static final int DEFAULT_LIMIT = 20;
    private static final int MAX_LIMIT = 200;
    private static final String[] AVATAR_VARIANTS = {"original", "preview", "s-preview", "m-preview"};
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final ObjectMapper mMapper = new ObjectMapper();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mUrl;

    // State, guarded by this
    private long mNextId = 1;
    private final Map<Long, UserRec> mUsers = new LinkedHashMap<>();
    private final Map<String, Long> mTokens = new HashMap<>();
    private final Map<Long, AvatarRec> mAvatars = new HashMap<>();
    private final Map<Long, ReviewRec> mReviews = new LinkedHashMap<>();
    private final Map<Long, BookmarkRec> mBookmarks = new LinkedHashMap<>();
    private final Set<String> mBlockings = new HashSet<>();
    private final Map<String, DeviceRec> mDevices = new HashMap<>();

    static final class UserRec {
        long id;
        String username, firstName, lastName, email;
        byte[] salt, hash;
        boolean pushNotifications = true, emailNotifications = true;
        Long avatarId;
    }

    static final class AvatarRec {
        long id, userId;
        String filename;
        byte[] bytes;
    }

    static final class ReviewRec {
        long id, authorId, recipientId;
        String text;
        Instant insertedAt;
    }

    static final class BookmarkRec {
        long id, userId, reviewId;
        Instant insertedAt;
    }

    static final class DeviceRec {
        String deviceId, token, deviceType;
        long userId;
    }

    /** An error answered as {"errors":[{status, code, title, detail, source}]}. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, pointer;

        ApiException(int status, String code, String detail, String pointer) {
            super(detail);
            this.status = status;
            this.code = code;
            this.pointer = pointer;
        }
    }

    /** One request: method, decoded path segments, query, body, and the signed-in user. */
    final class Call {
        final HttpExchange ex;
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        UserRec user;

        Call(HttpExchange exchange) throws IOException {
            ex = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) path.add(decode(s.replace("+", "%2B")));
            }
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = exchange.getRequestBody().readAllBytes();
        }

        boolean is(String m, String... segments) {
            if (!method.equals(m) || path.size() != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) return false;
            }
            return true;
        }

        /** The request's data.attributes object (an empty one when absent). */
        JsonNode attributes() {
            JsonNode root;
            try {
                root = body.length == 0 ? null : mMapper.readTree(body);
            } catch (IOException e) {
                root = null;
            }
            if (root == null || !root.isObject() || !root.path("data").isObject()) {
                throw new ApiException(400, "invalid_document", "The body must be a JSON:API document with a data object", "/data");
            }
            JsonNode attrs = root.path("data").path("attributes");
            return attrs.isObject() ? attrs : mMapper.createObjectNode();
        }

        String query(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Set<String> includes() {
            Set<String> set = new LinkedHashSet<>();
            String inc = query("include");
            if (inc != null) {
                for (String s : inc.split(",")) if (!s.trim().isEmpty()) set.add(s.trim());
            }
            return set;
        }
    }

    private BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stub on port " + port, e);
        }
    }

    /** Base url, e.g. "http://127.0.0.1:8080" (no trailing slash). */
    public String url() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call c = new Call(exchange);
            synchronized (this) {
                route(c);
            }
        } catch (ApiException e) {
            sendError(exchange, e);
        } catch (RuntimeException e) {
            sendError(exchange, new ApiException(500, "internal", String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private void route(Call c) throws IOException {
        List<String> p = c.path;
        String first = p.isEmpty() ? "" : p.get(0);
        // Open endpoints
        if (c.is("POST", "users")) { signUp(c); return; }
        if (c.is("POST", "token")) { signIn(c); return; }
        if (c.is("POST", "password_resets")) { resetPassword(c); return; }
        if (c.is("GET", "media", "avatars", "*", "*")) { avatarFile(c); return; }
        boolean known = switch (first) {
            case "users", "token", "password_resets", "profile", "reviews", "blockings", "avatars" -> p.size() == 1;
            case "bookmarks" -> p.size() == 1 || p.size() == 2;
            case "devices" -> p.size() == 3 && p.get(2).equals("token");
            default -> false;
        };
        if (!known) throw new ApiException(404, "not_found", "No route for " + c.method + " /" + String.join("/", p), null);
        c.user = authenticate(c);
        if (c.is("GET", "profile")) getProfile(c);
        else if (c.is("PATCH", "profile")) updateProfile(c);
        else if (c.is("POST", "devices", "*", "token")) registerDevice(c);
        else if (c.is("DELETE", "devices", "*", "token")) unregisterDevice(c);
        else if (c.is("GET", "users")) searchUsers(c);
        else if (c.is("POST", "reviews")) createReview(c);
        else if (c.is("GET", "reviews")) listReviews(c);
        else if (c.is("POST", "bookmarks")) addBookmark(c);
        else if (c.is("GET", "bookmarks")) listBookmarks(c);
        else if (c.is("DELETE", "bookmarks", "*")) removeBookmark(c);
        else if (c.is("POST", "blockings")) block(c);
        else if (c.is("POST", "avatars")) uploadAvatar(c);
        else throw new ApiException(405, "method_not_allowed", c.method + " is not allowed on /" + String.join("/", p), null);
    }

    private UserRec authenticate(Call c) {
        String header = c.ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            Long id = mTokens.get(header.substring(7).trim());
            if (id != null && mUsers.containsKey(id)) return mUsers.get(id);
        }
        throw new ApiException(401, "unauthorized", "A valid access token is required", null);
    }

    // ---------------------------------------------------------------- accounts

    private void signUp(Call c) throws IOException {
        JsonNode a = c.attributes();
        UserRec u = new UserRec();
        u.username = required(a, "username");
        u.firstName = required(a, "first-name");
        u.lastName = required(a, "last-name");
        u.email = email(required(a, "email"));
        String password = required(a, "password");
        checkUnique(u.username, u.email, null);
        u.id = mNextId++;
        setPassword(u, password);
        mUsers.put(u.id, u);
        ObjectNode doc = document(userJson(u, true));
        doc.putObject("meta").put("access-token", issueToken(u));
        send(c.ex, 201, doc);
    }

    private void signIn(Call c) throws IOException {
        JsonNode a = c.attributes();
        String login = text(a, "login");
        String password = text(a, "password");
        UserRec u = login == null ? null : mUsers.values().stream()
                .filter(x -> x.username.equalsIgnoreCase(login.trim()) || x.email.equalsIgnoreCase(login.trim()))
                .findFirst().orElse(null);
        if (u == null || password == null || !MessageDigest.isEqual(u.hash, hash(u.salt, password))) {
            throw new ApiException(401, "invalid_credentials", "Wrong username, e-mail or password", null);
        }
        String token = issueToken(u);
        ObjectNode data = resource("tokens", mNextId++);
        // No relationships: the app reads this resource with relationships typed Void.
        data.putObject("attributes").put("access-token", token);
        send(c.ex, 201, document(data));
    }

    private void resetPassword(Call c) throws IOException {
        String email = required(c.attributes(), "email");
        if (mUsers.values().stream().noneMatch(x -> x.email.equalsIgnoreCase(email))) {
            throw new ApiException(422, "not_found", "No account uses this e-mail", "/data/attributes/email");
        }
        // The reset code would be mailed; no endpoint here takes it back.
        send(c.ex, 204, null);
    }

    private void getProfile(Call c) throws IOException {
        send(c.ex, 200, profileDocument(c.user));
    }

    private void updateProfile(Call c) throws IOException {
        JsonNode a = c.attributes();
        UserRec u = c.user;
        String username = optional(a, "username");
        String firstName = optional(a, "first-name");
        String lastName = optional(a, "last-name");
        String email = optional(a, "email");
        if (email != null) email = email(email);
        checkUnique(username, email, u);
        String password = optional(a, "password");
        if (password != null) {
            String old = text(a, "old-password");
            if (old == null || !MessageDigest.isEqual(u.hash, hash(u.salt, old))) {
                throw new ApiException(422, "invalid", "Old password is wrong", "/data/attributes/old-password");
            }
        }
        JsonNode settings = a.path("settings");
        Boolean push = bool(settings, "enable-push-notifications");
        Boolean mail = bool(settings, "enable-email-notifications");
        if (username != null) u.username = username;
        if (firstName != null) u.firstName = firstName;
        if (lastName != null) u.lastName = lastName;
        if (email != null) u.email = email;
        if (password != null) setPassword(u, password);
        if (push != null) u.pushNotifications = push;
        if (mail != null) u.emailNotifications = mail;
        send(c.ex, 200, profileDocument(u));
    }

    private ObjectNode profileDocument(UserRec u) {
        ObjectNode doc = document(userJson(u, true));
        ArrayNode included = doc.putArray("included");
        if (u.avatarId != null) included.add(avatarJson(mAvatars.get(u.avatarId)));
        return doc;
    }

    private void registerDevice(Call c) throws IOException {
        JsonNode a = c.attributes();
        DeviceRec d = new DeviceRec();
        d.deviceId = c.path.get(1);
        d.token = required(a, "token");
        d.deviceType = text(a, "device_type");
        d.userId = c.user.id;
        mDevices.put(d.deviceId, d);
        ObjectNode data = resource("device-tokens", d.deviceId);
        data.putObject("attributes").put("token", d.token).put("device_type", d.deviceType);
        send(c.ex, 201, document(data));
    }

    private void unregisterDevice(Call c) throws IOException {
        DeviceRec d = mDevices.get(c.path.get(1));
        if (d != null && d.userId != c.user.id) {
            throw new ApiException(404, "not_found", "No such device", null);
        }
        // Deleting a token that is already gone succeeds as well.
        mDevices.remove(c.path.get(1));
        send(c.ex, 204, null);
    }

    private void searchUsers(Call c) throws IOException {
        checkIncludes(c, "avatar");
        String term = c.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<UserRec> found = mUsers.values().stream().filter(u -> term.isEmpty()
                || (u.username + "\n" + u.firstName + "\n" + u.lastName + "\n" + u.firstName + " " + u.lastName)
                .toLowerCase(Locale.ROOT).contains(term)).collect(Collectors.toList());
        Page<UserRec> page = page(c, found, u -> u.id, false);
        boolean withAvatars = c.includes().contains("avatar");
        ArrayNode data = mMapper.createArrayNode();
        ArrayNode included = mMapper.createArrayNode();
        for (UserRec u : page.items) {
            data.add(userJson(u, u.id == c.user.id));
            if (withAvatars && u.avatarId != null) included.add(avatarJson(mAvatars.get(u.avatarId)));
        }
        ObjectNode doc = document(data);
        if (withAvatars) doc.set("included", included);
        doc.set("meta", page.meta);
        send(c.ex, 200, doc);
    }

    // ---------------------------------------------------------------- reviews

    private void createReview(Call c) throws IOException {
        JsonNode a = c.attributes();
        String text = required(a, "text");
        UserRec recipient = user(required(a, "recipient_id"), "/data/attributes/recipient_id");
        if (recipient.id == c.user.id) {
            throw new ApiException(422, "invalid", "You can't send a review to yourself", "/data/attributes/recipient_id");
        }
        ReviewRec r = new ReviewRec();
        r.id = mNextId++;
        r.authorId = c.user.id;
        r.recipientId = recipient.id;
        r.text = text;
        r.insertedAt = Instant.now();
        // Stored even when the recipient blocked the author: it is then never shown to the recipient.
        mReviews.put(r.id, r);
        send(c.ex, 201, document(reviewJson(r, c.user.id)));
    }

    private void listReviews(Call c) throws IOException {
        checkIncludes(c, "user", "author", "recipient");
        String source = c.query("source");
        long me = c.user.id;
        Predicate<ReviewRec> filter;
        if (source == null || source.equals("incoming")) filter = r -> r.recipientId == me && visible(r, me);
        else if (source.equals("outgoing")) filter = r -> r.authorId == me;
        else throw new ApiException(400, "invalid_parameter", "source must be incoming or outgoing", null);
        List<ReviewRec> list = mReviews.values().stream().filter(filter).collect(Collectors.toList());
        Page<ReviewRec> page = page(c, list, r -> r.id, descending(c));
        Set<String> inc = c.includes();
        ArrayNode data = mMapper.createArrayNode();
        Map<Long, ObjectNode> included = new LinkedHashMap<>();
        for (ReviewRec r : page.items) {
            data.add(reviewJson(r, me));
            includeReviewUsers(inc, "", r, me, included);
        }
        ObjectNode doc = document(data);
        if (!inc.isEmpty()) doc.putArray("included").addAll(included.values());
        doc.set("meta", page.meta);
        send(c.ex, 200, doc);
    }

    private void includeReviewUsers(Set<String> includes, String prefix, ReviewRec r, long viewer, Map<Long, ObjectNode> out) {
        if ((includes.contains(prefix + "user") || includes.contains(prefix + "author")) && r.authorId == viewer) {
            out.putIfAbsent(r.authorId, userJson(mUsers.get(r.authorId), true));
        }
        if (includes.contains(prefix + "recipient")) {
            out.putIfAbsent(r.recipientId, userJson(mUsers.get(r.recipientId), r.recipientId == viewer));
        }
    }

    /** A review is seen by its author, and by its recipient unless the recipient blocked the author. */
    private boolean visible(ReviewRec r, long viewer) {
        return r.authorId == viewer || (r.recipientId == viewer && !mBlockings.contains(r.recipientId + ":" + r.authorId));
    }

    private void addBookmark(Call c) throws IOException {
        String reviewId = required(c.attributes(), "review_id");
        ReviewRec r = review(reviewId, c.user.id, "/data/attributes/review_id");
        BookmarkRec b = bookmarkOf(c.user.id, r.id);
        int status = 200;
        if (b == null) {
            b = new BookmarkRec();
            b.id = mNextId++;
            b.userId = c.user.id;
            b.reviewId = r.id;
            b.insertedAt = Instant.now();
            mBookmarks.put(b.id, b);
            status = 201;
        }
        send(c.ex, status, document(bookmarkJson(b)));
    }

    private void removeBookmark(Call c) throws IOException {
        BookmarkRec b = mBookmarks.get(parseId(c.path.get(1)));
        if (b == null || b.userId != c.user.id) throw new ApiException(404, "not_found", "No such bookmark", null);
        mBookmarks.remove(b.id);
        send(c.ex, 204, null);
    }

    private void listBookmarks(Call c) throws IOException {
        checkIncludes(c, "review", "review.recipient", "review.user", "review.author");
        long me = c.user.id;
        List<BookmarkRec> list = mBookmarks.values().stream()
                .filter(b -> b.userId == me && visible(mReviews.get(b.reviewId), me)).collect(Collectors.toList());
        Page<BookmarkRec> page = page(c, list, b -> b.id, descending(c));
        Set<String> inc = c.includes();
        ArrayNode data = mMapper.createArrayNode();
        List<ObjectNode> reviews = new ArrayList<>();
        Map<Long, ObjectNode> users = new LinkedHashMap<>();
        for (BookmarkRec b : page.items) {
            data.add(bookmarkJson(b));
            ReviewRec r = mReviews.get(b.reviewId);
            if (inc.contains("review")) reviews.add(reviewJson(r, me));
            includeReviewUsers(inc, "review.", r, me, users);
        }
        ObjectNode doc = document(data);
        if (!inc.isEmpty()) doc.putArray("included").addAll(reviews).addAll(users.values());
        doc.set("meta", page.meta);
        send(c.ex, 200, doc);
    }

    private void block(Call c) throws IOException {
        String reviewId = required(c.attributes(), "review_id");
        ReviewRec r = review(reviewId, c.user.id, "/data/attributes/review_id");
        if (r.recipientId != c.user.id) {
            throw new ApiException(422, "invalid", "Only the recipient of a review can block its author", "/data/attributes/review_id");
        }
        mBlockings.add(r.recipientId + ":" + r.authorId);
        ObjectNode data = resource("blockings", r.recipientId + "-" + r.id);
        data.putObject("attributes").put("review_id", String.valueOf(r.id));
        send(c.ex, 201, document(data));
    }

    private BookmarkRec bookmarkOf(long userId, long reviewId) {
        return mBookmarks.values().stream().filter(b -> b.userId == userId && b.reviewId == reviewId).findFirst().orElse(null);
    }

    private ReviewRec review(String id, long viewer, String pointer) {
        ReviewRec r = mReviews.get(parseId(id));
        if (r == null || !visible(r, viewer)) throw new ApiException(404, "not_found", "No such review", pointer);
        return r;
    }

    // ---------------------------------------------------------------- avatars

    private void uploadAvatar(Call c) throws IOException {
        String type = c.ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = multipart(type, c.body);
        Part media = parts.get("media");
        if (media == null || media.data.length == 0) {
            throw new ApiException(422, "blank", "The media file part is missing or empty", "/media");
        }
        Part meta = parts.get("metadata[filename]");
        AvatarRec a = new AvatarRec();
        a.id = mNextId++;
        a.userId = c.user.id;
        a.bytes = media.data;
        a.filename = meta != null && meta.data.length > 0 ? new String(meta.data, StandardCharsets.UTF_8).trim()
                : media.filename != null ? media.filename : "avatar";
        if (c.user.avatarId != null) mAvatars.remove(c.user.avatarId);
        mAvatars.put(a.id, a);
        c.user.avatarId = a.id;
        send(c.ex, 201, document(avatarJson(a)));
    }

    private void avatarFile(Call c) throws IOException {
        AvatarRec a = mAvatars.get(parseId(c.path.get(2)));
        String variant = c.path.get(3).replaceFirst("\\.jpg$", "");
        if (a == null || !Arrays.asList(AVATAR_VARIANTS).contains(variant)) {
            throw new ApiException(404, "not_found", "No such file", null);
        }
        c.ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        c.ex.sendResponseHeaders(200, a.bytes.length);
        try (OutputStream out = c.ex.getResponseBody()) {
            out.write(a.bytes);
        }
    }

    static final class Part {
        String filename;
        byte[] data;
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) throw new ApiException(400, "invalid_document", "A multipart/form-data body is expected", null);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next delimiter
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                name = dispositionParam(line, "name");
                part.filename = dispositionParam(line, "filename");
            }
            if (name != null) parts.put(name, part);
            pos = next;
        }
        return parts;
    }

    private static String dispositionParam(String line, String key) {
        for (String param : line.split(";")) {
            param = param.trim();
            if (param.startsWith(key + "=")) {
                String v = param.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON:API resources

    private ObjectNode document(JsonNode data) {
        ObjectNode doc = mMapper.createObjectNode();
        doc.set("data", data);
        doc.putObject("jsonapi").put("version", "1.0");
        return doc;
    }

    private ObjectNode resource(String type, Object id) {
        ObjectNode o = mMapper.createObjectNode();
        o.put("id", String.valueOf(id));
        o.put("type", type);
        return o;
    }

    private ObjectNode wrap(JsonNode data) {
        ObjectNode o = mMapper.createObjectNode();
        o.set("data", data);
        return o;
    }

    /** A user; e-mail and settings only for the user itself. */
    private ObjectNode userJson(UserRec u, boolean self) {
        ObjectNode o = resource("user", u.id);
        ObjectNode a = o.putObject("attributes");
        a.put("username", u.username).put("first-name", u.firstName).put("last-name", u.lastName);
        if (self) {
            a.put("email", u.email);
            a.putObject("settings")
                    .put("enable-email-notifications", u.emailNotifications)
                    .put("enable-push-notifications", u.pushNotifications);
        }
        o.putObject("relationships").set("avatar", wrap(u.avatarId == null ? null : resource("avatar", u.avatarId)));
        return o;
    }

    private ObjectNode avatarJson(AvatarRec a) {
        ObjectNode o = resource("avatar", a.id);
        ObjectNode attrs = o.putObject("attributes");
        attrs.put("filename", a.filename);
        ObjectNode urls = attrs.putObject("urls");
        for (String v : AVATAR_VARIANTS) urls.put(v, mUrl + "/media/avatars/" + a.id + "/" + v + ".jpg");
        o.putObject("relationships").set("user", wrap(resource("user", a.userId)));
        return o;
    }

    /** A review as the given viewer sees it: the author only to the author, the viewer's bookmark. */
    private ObjectNode reviewJson(ReviewRec r, long viewer) {
        ObjectNode o = resource("review", r.id);
        o.putObject("attributes").put("text", r.text)
                .put("inserted-at", TIME.format(r.insertedAt)).put("updated-at", TIME.format(r.insertedAt));
        ObjectNode rel = o.putObject("relationships");
        rel.set("author", wrap(r.authorId == viewer ? resource("user", r.authorId) : null));
        rel.set("recipient", wrap(resource("user", r.recipientId)));
        BookmarkRec b = bookmarkOf(viewer, r.id);
        rel.set("bookmark", wrap(b == null ? null : resource("bookmark", b.id)));
        return o;
    }

    private ObjectNode bookmarkJson(BookmarkRec b) {
        ObjectNode o = resource("bookmark", b.id);
        o.putObject("attributes").put("inserted-at", TIME.format(b.insertedAt));
        o.putObject("relationships").set("review", wrap(resource("review", b.reviewId)));
        return o;
    }

    // ---------------------------------------------------------------- paging

    record Page<T>(List<T> items, ObjectNode meta) {
    }

    /**
     * Cursor paging over a list in creation order: page[limit] items after page[cursor], and the
     * next cursor in meta.next-cursor only when more items follow.
     */
    private <T> Page<T> page(Call c, List<T> all, ToLongFunction<T> key, boolean descending) {
        int limit = DEFAULT_LIMIT;
        String l = c.query("page[limit]");
        if (l != null) {
            try {
                limit = Math.max(1, Math.min(MAX_LIMIT, Integer.parseInt(l)));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "invalid_parameter", "page[limit] must be a number", null);
            }
        }
        Comparator<T> order = Comparator.comparingLong(key);
        List<T> sorted = all.stream().sorted(descending ? order.reversed() : order).collect(Collectors.toList());
        String cursor = c.query("page[cursor]");
        if (cursor != null) {
            long after;
            try {
                after = Long.parseLong(new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8).substring(1));
            } catch (RuntimeException e) {
                throw new ApiException(400, "invalid_parameter", "page[cursor] is not valid", null);
            }
            sorted = sorted.stream().filter(t -> descending ? key.applyAsLong(t) < after : key.applyAsLong(t) > after)
                    .collect(Collectors.toList());
        }
        List<T> items = new ArrayList<>(sorted.subList(0, Math.min(limit, sorted.size())));
        ObjectNode meta = mMapper.createObjectNode();
        meta.put("limit", limit).put("size", items.size());
        if (sorted.size() > items.size()) {
            String next = "c" + key.applyAsLong(items.get(items.size() - 1));
            meta.put("next-cursor", Base64.getUrlEncoder().withoutPadding().encodeToString(next.getBytes(StandardCharsets.UTF_8)));
        }
        return new Page<>(items, meta);
    }

    private static boolean descending(Call c) {
        String sort = c.query("sort");
        if (sort == null || sort.equals("-inserted_at")) return true;
        if (sort.equals("inserted_at")) return false;
        throw new ApiException(400, "invalid_parameter", "sort must be inserted_at or -inserted_at", null);
    }

    private static void checkIncludes(Call c, String... allowed) {
        for (String inc : c.includes()) {
            if (!Arrays.asList(allowed).contains(inc)) {
                throw new ApiException(400, "invalid_parameter", "Unknown include: " + inc, null);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private String issueToken(UserRec u) {
        String token = randomToken();
        mTokens.put(token, u.id);
        return token;
    }

    private String randomToken() {
        byte[] b = new byte[32];
        mRandom.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private void setPassword(UserRec u, String password) {
        u.salt = new byte[16];
        mRandom.nextBytes(u.salt);
        u.hash = hash(u.salt, password);
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 422 when the username or e-mail is used by another account than {@code self}. */
    private void checkUnique(String username, String email, UserRec self) {
        for (UserRec u : mUsers.values()) {
            if (u == self) continue;
            if (username != null && u.username.equalsIgnoreCase(username)) {
                throw new ApiException(422, "taken", "Username has already been taken", "/data/attributes/username");
            }
            if (email != null && u.email.equalsIgnoreCase(email)) {
                throw new ApiException(422, "taken", "E-mail has already been taken", "/data/attributes/email");
            }
        }
    }

    private static String email(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new ApiException(422, "invalid", "E-mail is invalid", "/data/attributes/email");
        }
        return email;
    }

    private UserRec user(String id, String pointer) {
        UserRec u = mUsers.get(parseId(id));
        if (u == null) throw new ApiException(404, "not_found", "No such user", pointer);
        return u;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String text(JsonNode node, String name) {
        JsonNode v = node.get(name);
        if (v == null || v.isNull()) return null;
        if (!v.isValueNode()) throw new ApiException(422, "invalid", name + " must be a string", "/data/attributes/" + name);
        return v.asText();
    }

    private static String required(JsonNode node, String name) {
        String v = text(node, name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiException(422, "blank", name + " can't be blank", "/data/attributes/" + name);
        }
        return name.contains("password") || name.equals("text") ? v : v.trim();
    }

    /** Null when absent; present values must not be blank. */
    private static String optional(JsonNode node, String name) {
        return text(node, name) == null ? null : required(node, name);
    }

    private static Boolean bool(JsonNode node, String name) {
        JsonNode v = node.get(name);
        if (v == null || v.isNull()) return null;
        if (!v.isBoolean()) throw new ApiException(422, "invalid", name + " must be true or false", "/data/attributes/settings/" + name);
        return v.booleanValue();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, JsonNode body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = mMapper.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", JSON_API);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange ex, ApiException e) throws IOException {
        ObjectNode doc = mMapper.createObjectNode();
        ObjectNode err = doc.putArray("errors").addObject();
        err.put("status", e.status);
        err.put("code", e.code);
        err.put("title", title(e.status));
        err.put("detail", e.getMessage());
        if (e.pointer != null) err.putObject("source").put("pointer", e.pointer);
        send(ex, e.status, doc);
    }

    private static String title(int status) {
        return switch (status) {
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            case 422 -> "Unprocessable Entity";
            default -> "Internal Server Error";
        };
    }
}
