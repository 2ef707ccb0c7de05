/*
 * Token body object carrying a TokenAttribute and no relationships; unknown JSON keys are ignored.
 */
package com.me.goolli.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.me.goolli.models.api.BaseBodyData;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Token extends BaseBodyData<TokenAttribute, Void> {
}
