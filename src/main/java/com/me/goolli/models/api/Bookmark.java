/*
 * A resource entry that fixes both its attributes and relationships types to EmptyJsonObject.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.me.goolli.models.EmptyJsonObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Bookmark extends BaseBodyData<EmptyJsonObject, EmptyJsonObject> {

}
