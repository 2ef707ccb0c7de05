/*
 * Request body that puts a CreateReviewBody under "data", with EmptyJsonObject as meta type; the
 * no-argument constructor leaves data null.
 */
package com.me.goolli.models.api.request.createreview;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class CreateReviewRequestBody extends BaseBody<CreateReviewBody,
    EmptyJsonObject, BaseBodyData> {

    public CreateReviewRequestBody() {}

    public CreateReviewRequestBody(CreateReviewBody data) {
        super(data);
    }
}
