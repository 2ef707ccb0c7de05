/*
 * Token response shape: BaseBody typed with a single Token and EmptyJsonObject.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class TokenResponseBody extends BaseBody<Token, EmptyJsonObject, BaseBodyData> {
}
