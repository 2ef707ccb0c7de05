/*
 * Request body that puts a CreateDeviceToken entry under "data"; meta is typed EmptyJsonObject and
 * included entries BaseBodyData, neither set here.
 */
package com.me.goolli.models.api.request.devicetoken;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class CreateDeviceTokenRequestBody extends BaseBody<CreateDeviceToken,
    EmptyJsonObject, BaseBodyData> {

    public CreateDeviceTokenRequestBody() {}

    public CreateDeviceTokenRequestBody(CreateDeviceToken data) {
        super(data);
    }
}
