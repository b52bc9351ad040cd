/*
 * Carries a WeChat payment error code from WXPayEntryActivity to EventBus subscribers.
 */
package com.eltevio.event;

/**
 * 微信支付结果，经 EventBus 发送
 */
public class WXPayEvent {

    public int code;

    public WXPayEvent(int code) {
        this.code = code;
    }
}
