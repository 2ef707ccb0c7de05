/*
 * Entry that wraps a device token in CreateDeviceTokenAttributes and sets its type to the constant
 * "review"; relationships are typed EmptyJsonObject.
 */
package com.me.goolli.models.api.request.devicetoken;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBodyData;

public class CreateDeviceToken extends BaseBodyData<CreateDeviceTokenAttributes,
    EmptyJsonObject> {
    private static final String TYPE = "review";


    public CreateDeviceToken(String token) {
        super(TYPE, new CreateDeviceTokenAttributes(token));
    }
}
