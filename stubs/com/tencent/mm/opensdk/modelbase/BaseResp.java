/*
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk), a payment service that no package registry serves.
 * WeChat is not installed here: it pays nothing and sends nothing.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    /** The Intent extra in which WeChat hands back the result code. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public int errCode;
}
