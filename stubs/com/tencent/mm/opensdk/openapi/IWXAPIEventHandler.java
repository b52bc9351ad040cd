/*
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk), a payment service that no package registry serves.
 * WeChat is not installed here: it pays nothing and sends nothing.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
