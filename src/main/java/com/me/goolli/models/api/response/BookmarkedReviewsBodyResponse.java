/*
 * Maps a paginated bookmark list response whose included section mixes review and user records.
 * The setIncluded setter routes that section through IncludedDeserializer. The deserializer turns
 * each review node into a Review, indexes user nodes by id, and attaches to each review the user
 * named by its recipient id. Only the reviews are kept in mIncluded; the users serve just for that
 * lookup.
 */
package com.me.goolli.models.api.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.me.goolli.models.Review;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.Bookmark;
import com.me.goolli.models.api.PaginationMeta;
import com.me.goolli.models.user.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkedReviewsBodyResponse extends BaseBody<List<Bookmark>, PaginationMeta, Review> {

    @JsonDeserialize(using = IncludedDeserializer.class)
    public void setIncluded(List<Review> included) {
        mIncluded = included;
    }

    private static class IncludedDeserializer extends JsonDeserializer {

        /**
         * Returns an empty list when the included value is not a JSON array; entries whose type is
         * neither review nor user are skipped.
         */
        public List<Review> readReviews(JsonParser jp, DeserializationContext ctx) throws IOException {
            JsonNode root = jp.getCodec().readTree(jp);
            Map<String, User> usersMap = new HashMap<>();
            List<Review> reviewList = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();

            if (root.isArray()) {
                for (JsonNode node : root) {
                    String type = node.get("type").asText();
                    if (type.equals("review")) {
                        Review review = objectMapper.treeToValue(node, Review.class);
                        reviewList.add(review);
                    } else if (type.equals("user")) {
                        User user = objectMapper.treeToValue(node, User.class);
                        // A later user with the same id replaces the earlier one in the map.
                        usersMap.put(user.getId(), user);
                    }

                    // Runs after every node, so a review that appears before its recipient user
                    // still gets that user once the user node is read; a review whose recipient id
                    // is not in the map gets null.
                    for (Review review : reviewList) {
                        review.setRecipient(
                                usersMap.get(review.getRelationships().getRecipientId()));
                    }
                }
            }

            return reviewList;
        }

        @Override
        public Object deserialize(JsonParser jp, DeserializationContext ctx)
                throws IOException, JsonProcessingException {
            return readReviews(jp, ctx);
        }
    }
}
