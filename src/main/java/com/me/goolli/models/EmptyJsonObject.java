/*
 * Jackson target with no fields that accepts any JSON object and ignores every property in it.
 */
package com.me.goolli.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmptyJsonObject {
}
