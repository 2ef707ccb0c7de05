/*
 * Request body that puts an AddToBookmarks entry under "data", with meta typed EmptyJsonObject and
 * included entries as plain BaseBodyData.
 */
package com.me.goolli.models.api.request.addtobookmarks;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class AddToBookmarkRequestBody extends BaseBody<AddToBookmarks,
    EmptyJsonObject, BaseBodyData> {

    public AddToBookmarkRequestBody() {
    }

    public AddToBookmarkRequestBody(AddToBookmarks data) {
        super(data);
    }
}
