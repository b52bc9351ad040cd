/*
 * Receives the WeChat payment result intent, hands it to the WeChat SDK, and forwards the
 * response's error code as a WXPayEvent on the default EventBus before finishing itself.
 */
package com.eltevio.ecstore.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.eltevio.ecstore.MainActivity;
import com.eltevio.ecstore.XWalkMainActivity;
import com.eltevio.event.WXPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付完成后由微信启动，把支付结果经 EventBus 交给页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id stored by MainActivity, and falls back to the one from XWalkMainActivity
        // when that is null.
        String appId = MainActivity.sWeiXinAppId != null ? MainActivity.sWeiXinAppId : XWalkMainActivity.sWeiXinAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The code is posted unchanged; the tests treat 0 as a successful payment.
        EventBus.getDefault().post(new WXPayEvent(resp.errCode));
        finish();
    }
}
