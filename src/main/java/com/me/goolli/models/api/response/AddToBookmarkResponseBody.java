/*
 * Bookmark-add response shape: BaseBody typed with a single Bookmark, EmptyJsonObject and
 * BaseBodyData.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.api.Bookmark;

public class AddToBookmarkResponseBody extends BaseBody<Bookmark, EmptyJsonObject, BaseBodyData> {
}
