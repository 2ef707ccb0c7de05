/*
 * User list body: BaseBody typed with a list of User and EmptyJsonObject, with Avatar records as
 * included items.
 */
package com.me.goolli.models.user;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.avatar.Avatar;

import java.util.List;

public class UsersListBody extends BaseBody<List<User>, EmptyJsonObject, Avatar> {
}
