/*
 * Sign-up response shape: BaseBody typed with the created User and a TokenAttribute.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.user.User;

public class SignUpResponseBody extends BaseBody<User, TokenAttribute, BaseBodyData> {
}
