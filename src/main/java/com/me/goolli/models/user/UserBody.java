/*
 * Single-user body: BaseBody typed with one User and EmptyJsonObject, with Avatar records as
 * included items; the one-argument constructor passes the user to BaseBody.
 */
package com.me.goolli.models.user;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.avatar.Avatar;

public class UserBody extends BaseBody<User, EmptyJsonObject, Avatar> {

    public UserBody() {
        // required by json parser
    }

    public UserBody(User user) {
        super(user);
    }
}
