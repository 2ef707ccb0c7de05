/*
 * Request body that places a BlockUserBody under "data"; its meta type is Void, so meta is only
 * ever null.
 */
package com.me.goolli.models.api.request.blockuser;

import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class BlockUserRequestBody extends BaseBody<BlockUserBody,
        Void, BaseBodyData> {

    public BlockUserRequestBody() {}

    public BlockUserRequestBody(BlockUserBody data) {
        super(data);
    }
}
