/*
 * Holds a device token and a device type that each instance sets to "android" through the field
 * initializer, written as "token" and "device_type".
 */
package com.me.goolli.models.api.request.devicetoken;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateDeviceTokenAttributes {
    private static final String DEVICE_TYPE = "android";

    public CreateDeviceTokenAttributes(String token) {
        mToken = token;
    }

    @JsonProperty("token")
    private String mToken;

    @JsonProperty("device_type")
    private String mDeviceType = DEVICE_TYPE;
}
