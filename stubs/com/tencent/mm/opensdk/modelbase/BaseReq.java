/*
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk), a payment service that no package registry serves.
 * WeChat is not installed here: it pays nothing and sends nothing.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
