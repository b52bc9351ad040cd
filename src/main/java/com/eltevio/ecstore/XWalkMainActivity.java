/*
 * Hosts a Crosswalk XWalkView that shows the store web site and bridges it to native features.
 * Once the base class calls onXWalkReady, webViewSetting installs the UI and resource clients and
 * two JavaScript interfaces, and initData checks connectivity before loading the home URL with
 * version and OS query parameters. Navigations whose URL contains "anxing" are split on "|" into
 * commands that start WeChat Pay, QR scanning, cache clearing, version reporting or image pickers,
 * while Alipay URLs go through PayTask interception. Picked images come back through
 * onActivityResult, are Base64-encoded and passed through mMessageHandler, which pushes them into
 * the page with XWalkJSHelper. A first-run guide pager and an error page share the layout with the
 * web view.
 */
package com.eltevio.ecstore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.eltevio.db.LianShengDatabase;
import com.eltevio.domain.KeyBoardListener;
import com.eltevio.event.WXPayEvent;
import com.eltevio.imageloader.MyImageLoader;
import com.eltevio.utils.DialogUtils;
import com.eltevio.utils.ImageTools;
import com.eltevio.utils.JSHelp;
import com.eltevio.utils.JsonUtil;
import com.eltevio.utils.MyDebug;
import com.eltevio.utils.SpUtil;
import com.eltevio.utils.ToastUtils;
import com.eltevio.utils.XWalkJSHelper;
import com.eltevio.widget.CircleIndicator;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * Lifecycle callbacks, URL interception and activity results all share isXWalkReady, mPaymentId
 * and the static isIdCard, so changes to one path can affect the others.
 */
public class XWalkMainActivity extends XWalkBaseActivity {

    private static final String TAG = "BiGuiYuan";

    /**
     * Preference key read through SpUtil with a default of true and written as false on the first
     * launch, so the guide pages appear only once.
     */
    public static final String KEY_FIRST_OPEN = "is_first_open";
    /**
     * Message codes that mMessageHandler switches on; setUploadImage posts SEND_IMAGE and
     * uploadImage posts FEEDBACK_IMAGE.
     */
    private final int SEND_IMAGE = 10001;
    private final int GET_HTTP_STATUS = 10002;
    private final int FEEDBACK_IMAGE = 10003;
    public static final int CONTACT_INFO_REQUEST = 1010;
    private LianShengDatabase lianShengDatabase;
    /**
     * WeChat pay request rebuilt from scratch on each callWXPay call.
     */
    PayReq req;
    private XWalkView xWalkView;
    private ImageView launcherImageView;
    private RelativeLayout mErrorPage;
    private ImageView mLoadingProgressBar;
    private RelativeLayout mGuideLayout;
    /**
     * Time in milliseconds of the last back press made with no web history; starting at 0 means
     * the first press always shows the exit toast.
     */
    private long mLastBackDownTime = 0;
    /**
     * Read in uploadImage for result code 1002: true sends the captured photo to
     * ImageTools.startPhotoZoom, false uploads it directly.
     */
    public boolean isCutImage = false;
    /**
     * Overwritten by every URL that reaches shouldOverrideUrlLoading, and set to an empty string
     * when that URL has no payment_id; onMessageEvent reads it to build the finish page address.
     */
    private String mPaymentId;
    private TextView guideButton;
    private RelativeLayout webViewRelativeLayout;
    /**
     * Static copy of the appid from the most recent WeChat pay message.
     */
    public static String sWeiXinAppId;
    /**
     * Set to 1 or 2 by the signupIDPicture command and put back to 0 after each SEND_IMAGE
     * message.
     */
    public static int isIdCard = 0;   //0 为普通图片，非 0 时随图片结果一并传回
    private boolean isShowGuidePage;
    /**
     * Drawable resources for the guide pager; the adapter's page count is this array's length,
     * four here.
     */
    private int[] qidongtu = new int[]{R.drawable.qidongtu1, R.drawable.qidongtu2, R.drawable.qidongtu3,
            R.drawable.qidongtu4};
    public ViewPager guideViewPager;
    private CircleIndicator circleIndicator;
    /**
     * Stays false until onXWalkReady, so onResume and onPause send nothing to the page before the
     * view is configured.
     */
    private boolean isXWalkReady = false;
    /**
     * Makes the getSystemVersionInfo command answer only once per activity instance.
     */
    private boolean isFirstLoadMainActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        setContentView(R.layout.activity_main_xwalk);
        // Binds every view field and registers with EventBus; later callbacks dereference these
        // fields.
        initView();
        // Installs a policy built from a fresh builder with no detections on it, replacing any
        // earlier VM policy; this lets file Uris from Uri.fromFile, as used in uploadImage and
        // saveImage, go out in intents without a strict-mode failure.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isXWalkReady) {
            // Tells the page that the app has come to the foreground, passing the string "true";
            // onPause sends "false".
            XWalkJSHelper.isAppOnForeground(xWalkView, "true");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isXWalkReady) {
            XWalkJSHelper.isAppOnForeground(xWalkView, "false");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the database that initView opened, and the unregister below balances the
        // EventBus registration made there.
        lianShengDatabase.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onXWalkReady() {
        // Sets the flag first, then configures the view so that the clients and JavaScript
        // interfaces are in place before initData loads the first page.
        isXWalkReady = true;
        webViewSetting();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the page has history the key is not consumed here, so the press is left for
            // other handling.
            if (xWalkView.getNavigationHistory().canGoBack()) {
                return false;
            } else {
                long currentBackDownTime = System.currentTimeMillis();
                // Press-twice-to-exit: a press at 10000 ms shows the toast and stores 10000; a
                // press at 12000 ms (2000 ms later) finishes the activity; a press at 14000 ms
                // instead (4000 ms later) shows the toast again.
                if (currentBackDownTime - mLastBackDownTime > 3000) {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
                    mLastBackDownTime = currentBackDownTime;
                } else {
                    this.finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes every back key release, so only onKeyDown decides what back does.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach uploadImage; a cancelled picker, camera or scanner is
        // ignored.
        if (resultCode == RESULT_OK) {
            uploadImage(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context c) {
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    // 获取 APK 版本号
    private String getVersionName() {
        // 获取包管理者
        PackageManager pm = getPackageManager();
        // Returns an empty string on failure, which loadMainWebPage then sends as an empty
        // version_code.
        try {
            // 获取包信息
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initView() {
        xWalkView = findViewById(R.id.webView);
        launcherImageView = findViewById(R.id.launcherImageView);
        mErrorPage = findViewById(R.id.error_page);
        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);
        webViewRelativeLayout = findViewById(R.id.webviewRelativeLayout);
        mGuideLayout = findViewById(R.id.guideLayout);
        // The flag is flipped and saved right away, so the guide will not return even if the user
        // leaves before tapping the guide button.
        isShowGuidePage = SpUtil.readBoolean(this, KEY_FIRST_OPEN, true);
        if (isShowGuidePage) {
            mGuideLayout.setVisibility(View.VISIBLE);
            webViewRelativeLayout.setVisibility(View.GONE);
            isShowGuidePage = !isShowGuidePage;
            SpUtil.writeBoolean(this, KEY_FIRST_OPEN, isShowGuidePage);
            guideButton = findViewById(R.id.guideButton);
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideLayout.setVisibility(View.GONE);
                    webViewRelativeLayout.setVisibility(View.VISIBLE);
                }
            });
            guideViewPager = findViewById(R.id.guideViewPager);
            // A limit of 4 keeps every guide page alive, because qidongtu holds four drawables.
            guideViewPager.setOffscreenPageLimit(4);
            circleIndicator = findViewById(R.id.circleIndicator);

            // The listener is attached before the adapter, and the indicator is bound after it, so
            // both see the populated pager.
            guideViewPager.setOnPageChangeListener(onPageChangeListener);
            guideViewPager.setAdapter(adapter);
            circleIndicator.setViewPager(guideViewPager);
        }

        TextView mReloadView = findViewById(R.id.click_to_refresh);
        mReloadView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With history, the current page is reloaded; with none, the home URL is rebuilt
                // with its query parameters.
                if (xWalkView.getNavigationHistory().canGoBack()) {
                    xWalkView.reload(0);
                } else {
                    loadMainWebPage(getHomeUrl());
                }
                Log.i(TAG, "mReloadView On Click  ");
            }
        });
        // Registers for WXPayEvent delivery to onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        KeyBoardListener keyBoardListener = KeyBoardListener.getInstance(this);
        keyBoardListener.init();
        // Opened here and closed in onDestroy.
        lianShengDatabase = new LianShengDatabase(this);
    }

    private void initData() {
        // Three outcomes: with no manager or no active network, the error page and a toast appear;
        // with a network that is not available, only a toast appears and the launcher image stays;
        // otherwise the launcher image is hidden and the home page loads.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.i(TAG, "initData");
            showErrorPage();
            ToastUtils.showToast(R.string.check_network);
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                Log.i(TAG, "initData");
                showErrorPage();
                ToastUtils.showToast(R.string.check_network);
            } else if (!networkInfo.isAvailable()) {
                ToastUtils.showToast(R.string.bad_network);
            } else {
                launcherImageView.setVisibility(View.GONE);
                loadMainWebPage(getHomeUrl());
            }
        }
    }

    private void openWebUrl(String url) {
        // Passes the URL to whichever app handles ACTION_VIEW; shouldOverrideUrlLoading uses this
        // for .apk links, and startActivity throws ActivityNotFoundException if no app can take
        // it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so it can drive xWalkView; it loads the finish page whatever
     * event.code is, for example "<api path>finish.html?payment_id=42" when mPaymentId is "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayEvent event) {
        Log.i(TAG, "*********onMessageEvent " + event.code + "， mPaymentId=" + mPaymentId);
        xWalkView.loadUrl(getApiPath() + "finish.html?payment_id=" + mPaymentId);
    }

    /**
     * @Description 微信支付, 自定义交互协议, 调用API支付
     * 需要返回的参数有：
     * 1.应用id
     * 2.商户号
     * 3.预支付交易会话ID
     * 4.随机串
     * 5.时间戳
     * 6.签名
     */
    //微信支付
    public void callWXPay(String msg) {
        // The message is a JSON object with appid, partnerid, prepayid, noncestr, timestamp and
        // sign fields.
        req = new PayReq();
        Log.i(TAG, "调用微信客户端1");
        Log.i(TAG, "微信传递msg:" + msg);
        //获取支付参数
        try {
            JSONObject json = new JSONObject(msg);
            req.appId = json.getString("appid");
            sWeiXinAppId = req.appId;
            final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, sWeiXinAppId);
            boolean isPaySupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
            // A missing or outdated WeChat app only triggers a toast; the method still goes on to
            // send the request.
            if (!isPaySupported) {
                Toast.makeText(this, "微信客户端未安装，请安装微信客户端！", Toast.LENGTH_LONG).show();
            }
            // The app id is registered with the SDK before sendReq uses it.
            wxApi.registerApp(sWeiXinAppId);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            // Constant value, so it always passes the emptiness check below.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The request is sent only when these six fields are all non-empty; otherwise the user
            // sees an error toast.
            if (!TextUtils.isEmpty(req.appId) && !TextUtils.isEmpty(req.packageValue) &&
                    !TextUtils.isEmpty(req.sign) && !TextUtils.isEmpty(req.nonceStr) &&
                    !TextUtils.isEmpty(req.timeStamp) && !TextUtils.isEmpty(req.partnerId)) {
                boolean result = wxApi.sendReq(req);
                Log.i(TAG, "开始支付:" + result + req.appId + " " + req.partnerId + " " + req.sign + "  " + req.timeStamp);
            } else {
                Toast.makeText(this, "服务器返回信息出错了，请重试！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "异常抛出了！！");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting() {
        XWalkSettings ws = xWalkView.getSettings();
        ws.setCacheMode(XWalkSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        // JavaScript and DOM storage are needed by the site and by the two bridge objects added
        // below.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);//Dom 缓存
        ws.setSupportSpatialNavigation(true);
        xWalkView.requestFocusFromTouch();
        xWalkView.setBackgroundColor(Color.WHITE);
        xWalkView.setVerticalScrollBarEnabled(false);
        // Exposes axDownImage to pages as window.android and setBarStatusFontColor as
        // window.CallAndroid.
        xWalkView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        xWalkView.addJavascriptInterface(new CallAndroid(), "CallAndroid");
        // Adds an app marker to the browser user agent that the site can see.
        ws.setUserAgentString(ws.getUserAgentString() + "; android_app");
        xWalkView.setUIClient(new XWalkUIClient(xWalkView) {
            @Override
            public void onPageLoadStarted(XWalkView view, String url) {
                super.onPageLoadStarted(view, url);
                Log.d("Liun", "onPageLoadStarted");
                Log.i(TAG, "onPageLoadStarted : " + view.getTitle());
                // Payment page URLs are reloaded once with "&from=android"; because the reloaded
                // URL already holds that marker, the contains check stops a loop.
                if (url.contains("/wap/payment.html?payment_id=") && !url.contains("&from=android")) {
                    view.loadUrl(url + "&from=android");
                }
                Log.i(TAG, "+++++ :" + url);
            }

            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
                Log.i("Liun", "onPageLoadStopped :" + view.getTitle() + "; URL：" + url);
            }

            @Override
            public void onReceivedTitle(XWalkView view, String title) {
                super.onReceivedTitle(view, title);
                Log.i(TAG, "onReceivedTitle : " + title);
                // An empty or error-like title shows the native error page.
                if (isErrorTitle(title)) {
                    showErrorPage();
                }
            }

            @Override
            //JS alert 时调用
            public boolean onJsAlert(XWalkView view, String url, String message, final XWalkJavascriptResult result) {
                Dialog dialog = DialogUtils.getJSOkDialog(view.getContext(), message);
                dialog.show();
                // The alert is confirmed as soon as the dialog is shown, so the script continues
                // without waiting for the user to dismiss it.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(XWalkView view, String url, String message, XWalkJavascriptResult result) {
                // The dialog receives result, so the page's answer comes from the user's choice in
                // that dialog.
                Dialog dialog = DialogUtils.getJSConfirmDialog(view.getContext(), message, result);
                dialog.show();
                return true;
            }

            @Override
            public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
                Dialog dialog = DialogUtils.getJSInputConfirmDialog(view.getContext(), message, defaultValue, result);
                dialog.show();
                return true;
            }

            @Override
            public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId,
                                            ConsoleMessageType messageType) {
                // Sends page console output to logcat with its source and line.
                Log.i(TAG, message + " -- From line " + lineNumber + " of " + sourceId);
                return true;
            }
        });
        xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                Log.i(TAG, " shouldOverrideUrlLoading:" + url);
                // file URLs return false, so they load in the view itself.
                if (url.startsWith("file")) {
                    return false;
                }
                // APK links go to an external app and are not loaded in the view.
                if (url.endsWith(".apk")) {
                    openWebUrl(url);
                    return true;
                }
                // Removes the first "&" in the URL; for a URL that begins with this gateway
                // address, that turns "?&req_data=" into "?req_data=" before the URL reaches the
                // Alipay SDK.
                if (url.contains("https://wappaygw.alipay.com/service/rest.htm?&req_data=")) {
                    url = url.replaceFirst("&", "");
                }
                // Lazy match up to the next "&": "payment.html?payment_id=123&from=android" gives
                // "123", but a URL ending in "payment_id=123" with no trailing "&" gives an empty
                // string.
                mPaymentId = getSubUtilSimple(url, "payment_id=(.*?)&");
                if (!TextUtils.isEmpty(mPaymentId)) {
                    Log.i(TAG, "&&&&mPaymentId :" + mPaymentId);
                }
                // Lets the Alipay SDK decide whether this URL is a payment; its callback posts
                // view work with runOnUiThread so the work runs on the main thread whatever thread
                // the SDK calls it from.
                boolean isIntercepted = new PayTask(XWalkMainActivity.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        final String returnUrl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    xWalkView.loadUrl(returnUrl);
                                }
                            });
                        }
                        String resultCode = result.getResultCode();
                        Log.i(TAG, " resultCode===" + resultCode);
                        // Result code 6001 shows a cancel toast and steps back one history entry.
                        if (TextUtils.equals(resultCode, "6001")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(XWalkMainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                                    xWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                                }
                            });
                        }
                    }
                });
                // Splits the decoded URL from "anxing" onward on "|", for example
                // "anxing|avatarPickPicture|2" becomes ["anxing", "avatarPickPicture", "2"]; only
                // request[2] is used as a payload, so a "|" inside a payload would cut it short.
                String[] request = getRequest(url, "anxing");
                // Any URL that splits into two or more parts is consumed by returning true, even
                // when the command name matches none of the branches.
                if (request.length > 1) {
                    String protocol = request[1];
                    if (isWxPay(protocol)) {
                        String wxPayMsg = request.length > 2 ? request[2] : "";
                        callWXPay(wxPayMsg);
                    } else if (isQrScan(protocol)) {
                        JSHelp.qrScan(XWalkMainActivity.this);
                    } else if (isClearCache(protocol)) {
                        XWalkJSHelper.clearCache(xWalkView);
                    } else if (isVersion(protocol)) {
                        // Only the first request is answered; later requests do nothing.
                        if (isFirstLoadMainActivity) {
                            String systemVersionInfo = XWalkMainActivity.this.getVersionName();
                            Log.i(TAG, " android版本:" + systemVersionInfo);
                            XWalkJSHelper.getVersionName(xWalkView, systemVersionInfo);
                            isFirstLoadMainActivity = false;
                        }

                    } else if (isAvatarPickPicture(protocol)) {
                        // A third part is parsed as the number of images and passed with false;
                        // without one, true and a count of 1 are passed.
                        if (request.length >= 3) {
                            XWalkJSHelper.openImageSelector(XWalkMainActivity.this, false, Integer.parseInt(request[2]));
                        } else {
                            XWalkJSHelper.openImageSelector(XWalkMainActivity.this, true, 1);
                        }
                    } else if (isPickPicture(protocol)) {
                        // Any third part, whatever its value, selects 3; without one the count is
                        // 1.
                        if (request.length >= 3) {
                            XWalkJSHelper.openImageSelector(XWalkMainActivity.this, false, 3);
                        } else {
                            XWalkJSHelper.openImageSelector(XWalkMainActivity.this, false, 1);
                        }
                    } else if (isFeedBackPickPicture(protocol)) {
                        XWalkJSHelper.openImageMultiSelector(XWalkMainActivity.this, false, 3);
                    } else if (isSignupIDPicture(protocol)) {
                        // "2" in the third part stores 2 and anything else stores 1; SEND_IMAGE
                        // sends the value back with the picked image.
                        if (request.length > 2 && request[2].equals("2")) {
                            isIdCard = 2;
                        } else {
                            isIdCard = 1;
                        }
                        XWalkJSHelper.openImageSelector(XWalkMainActivity.this, true, 1, false);
                    }
                    return true;
                }
                // Reached only by URLs without a command; Alipay's interception result decides
                // whether the view still loads them.
                return isIntercepted;
            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
                String title = view.getTitle();
                Log.i("Liun", "onPageFinished :" + title + ", errorCode " + errorCode);
                // Every load error shows the native error page, whatever the error code.
                showErrorPage();
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                // The loading animation shows only between 2 and 50 percent: at 30 it becomes
                // visible and starts once on the change from GONE, and at 70 it is hidden again.
                if (1 < progressInPercent && progressInPercent <= 50) {
                    if (mLoadingProgressBar.getVisibility() == View.GONE) {
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        AnimationDrawable pageAnim = (AnimationDrawable) mLoadingProgressBar.getBackground();
                        pageAnim.start();
                    }
                } else {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
                // At 100 percent the error page is hidden unless the final title still looks like
                // an error.
                if (progressInPercent > 99) {
                    String title = view.getTitle();
                    if (!isErrorTitle(title)) {
                        dismissErrorPage();
                    }
                }
                Log.i(TAG, "newProgress=" + progressInPercent);
                super.onProgressChanged(view, progressInPercent);
            }
        });
    }

    /**
     * Returns capture group 1 of the first match, or an empty string when nothing matches, so the
     * regex must contain a group.
     */
    private String getSubUtilSimple(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        // 第一个参数传字段，第二个参数传正则表达式
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    @NonNull
    private String getHomeUrl() {
        return getApiPath();
    }

    private String getApiPath() {
        // A string resource chooses the server: "production" selects website, and any other value
        // selects website_test.
        String environment = getString(R.string.environment);
        return environment.equals("production") ? getString(R.string.website) : getString(R.string.website_test);
    }

    private void loadMainWebPage(String url) {
        // Assumes the URL has no query yet; with versionName "1.2.0" the result ends in
        // "?version_code=1.2.0&os=android", so the version_code parameter carries the version
        // name.
        String key = "?version_code=" + getVersionName() + "&os=android";
        url += key;
        xWalkView.loadUrl(url);
        Log.i(TAG, url);
    }

    private boolean isErrorTitle(String title) {
        // A null or empty title counts as an error, as does any title containing "error" in any
        // case or starting with "4" or "5", for example "404 Not Found"; a real page title that
        // starts with those digits is treated as an error too.
        return TextUtils.isEmpty(title) || title.toLowerCase().contains("error")
                || title.startsWith("4")
                || title.contains("网页无法打开")
                || title.contains("Webpage not available")
                || title.startsWith("5");
    }

    private void dismissErrorPage() {
        Log.i(TAG, "dismissErrorPage");
        mErrorPage.setVisibility(View.GONE);
        xWalkView.setVisibility(View.VISIBLE);
    }

    private void showErrorPage() {
        Log.i(TAG, "showErrorPage");
        // Also hides the launcher image, spinner and guide, and reveals the web container, so the
        // error page is visible even on a first run.
        mErrorPage.setVisibility(View.VISIBLE);
        xWalkView.setVisibility(View.GONE);
        launcherImageView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        webViewRelativeLayout.setVisibility(View.VISIBLE);

    }

    private void callServiceTel(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.no_phone);
        }
    }

    private void uploadImage(int requestCode, Intent data) {
        switch (requestCode) {
            // Ignores data and reads the file that ImageTools.mCurrentPhotoFile points to.
            case 1002:
                if (isCutImage) {
                    ImageTools.startPhotoZoom(Uri.fromFile(ImageTools.mCurrentPhotoFile), this);
                } else {
                    setUploadImage(ImageTools.mCurrentPhotoFile.getAbsolutePath());
                }
                break;
            case XWalkJSHelper.PICK_PICTURE_REQUEST:
                if (data == null) {
                    return;
                }
                // 获取返回的图片列表
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                MyDebug.error("result:" + paths.toString());
                //创建一个 String 数组
                String[] imageStrings = new String[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    imageStrings[i] = imageToString(paths.get(i));
                }
                Message message = new Message();
                message.obj = JsonUtil.toJson(imageStrings);
                message.what = FEEDBACK_IMAGE;
                mMessageHandler.sendMessage(message);
                break;

            case JSHelp.QR_SCAN_REQUEST:
                if (data == null) {
                    return;
                }
                // Passes the scanner's "result" string to the page unchanged.
                String qrScanResult = data.getStringExtra("result");
                XWalkJSHelper.qrScanResult(xWalkView, qrScanResult);
                break;
        }
    }

    @Nullable
    private String imageToString(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads the whole file in 64 KiB chunks before encoding it; Base64.DEFAULT puts line
            // breaks into the output.
            byte[] buffer = new byte[65536];
            int count;
            while ((count = fis.read(buffer)) >= 0) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            String uploadBuffer = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // Output over 2,000,000 characters is recompressed as JPEG into a copy named with "xx"
            // added to the path, then encoded again by recursion until it fits under the limit.
            if (uploadBuffer.length() > 2000000) {
                Log.i(TAG, "imagetoString uploadBuffer.length(): " + uploadBuffer.length());
                File file = new File(path + "xx");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                file.createNewFile();

                // Integer division gives a quality that falls as the size grows: 4,000,000
                // characters gives 50, 2,500,000 gives 80 and 2,000,001 gives 99, so the quality
                // is never above 99 here.
                int imageQuality = 200000000 / uploadBuffer.length();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, out);
                out.flush();
                out.close();

                return imageToString(file.getAbsolutePath());
            } else {
                return uploadBuffer;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, so callers must accept null.
        return null;
    }


    private void setUploadImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "path==>" + path);
                    String imageString;
                    // Paths under "/storage" are read and encoded; any other string is sent to the
                    // page as it is.
                    if (path.startsWith("/storage")) {
                        imageString = imageToString(path);
                    } else {
                        imageString = path;
                    }
                    Log.i(TAG, "照片输出流文件 setUploadImage：" + imageString);
                    Message message = new Message();
                    message.obj = imageString;
                    message.what = SEND_IMAGE;
                    // Hands the result to mMessageHandler, which runs on the thread that created
                    // the activity, because the page must not be touched from this worker thread.
                    mMessageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "照片输出流文件 setUploadImage Exception：" + e.toString());
                }
            }
        }).start();
    }


    /**
     * Created at construction on the activity's thread, so results from worker threads reach
     * xWalkView on that thread.
     */
    final Handler mMessageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SEND_IMAGE:
                    if (message.obj != null) {
                        if (isIdCard != 0) {
                            XWalkJSHelper.pickPictureResult(xWalkView, message.obj.toString(), isIdCard);
                        } else {
                            XWalkJSHelper.pickPictureResult(xWalkView, message.obj.toString());
                        }
                    }
                    // Reset even when obj is null, so an ID-card flag never leaks into the next
                    // pick.
                    isIdCard = 0;
                    Log.d("Liun", "SEND_IMAGE==" + message.obj);
                    break;
                case GET_HTTP_STATUS:
                    String status = message.obj.toString();
                    // A status string starting with "4" or "5" shows the error page.
                    if (status.startsWith("4") || status.startsWith("5")) {
                        XWalkMainActivity.this.showErrorPage();
                    }
                    break;
                case FEEDBACK_IMAGE:
                    Log.i("--FEEDBACK_IMAGE--", message.obj + "");
                    // obj is the JSON array of Base64 strings built in uploadImage.
                    XWalkJSHelper.pickPictureResultForArray(xWalkView, message.obj.toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * These predicates compare the command part of an "anxing" URL with TextUtils.equals: the
     * match is exact and case-sensitive, and null gives false.
     */
    private boolean isClearCache(String action) {
        return TextUtils.equals(action, "clearCache");
    }

    private boolean isVersion(String action) {
        return TextUtils.equals(action, "getSystemVersionInfo");
    }

    private boolean isQrScan(String action) {
        return TextUtils.equals(action, "qrScan");
    }

    private boolean isWxPay(String action) {
        return TextUtils.equals(action, "wxpay");
    }

    private boolean isPickPicture(String action) {
        return TextUtils.equals(action, "pickPicture");
    }


    private boolean isFeedBackPickPicture(String action) {
        return TextUtils.equals(action, "pickPictureResultForArray");
    }

    private boolean isAvatarPickPicture(String action) {
        return TextUtils.equals(action, "avatarPickPicture");
    }

    private boolean isSignupIDPicture(String action) {
        return TextUtils.equals(action, "signupIDPicture");
    }


    /**
     * 设置导购页面
     */
    //图片数据源
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // One page for each guide drawable.
            return qidongtu.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView that is added to the container and returned as its key;
            // isViewFromObject compares by identity to match this.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //加载图片操作
            MyImageLoader.displayFromDrawable(qidongtu[position], imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // On the last page, index 3 of 4, the guide button shows and the indicator hides; any
            // other page does the reverse.
            if (position == adapter.getCount() - 1) {
                guideButton.setVisibility(View.VISIBLE);
                circleIndicator.setVisibility(View.GONE);
            } else {
                guideButton.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public String[] getRequest(String url, String key) {
        // Returns an empty array when the key is absent or decoding throws, so callers see length
        // 0.
        String[] request = new String[0];
        try {
            int begin = url.indexOf(key);
            if (begin > -1) {
                url = url.substring(begin);
                // Decodes before splitting, so an encoded "%7C" also splits, and URLDecoder turns
                // "+" into a space in payloads.
                request = URLDecoder.decode(url).split("\\|");
            }
        } catch (Exception ex) {
        }
        return request;
    }


    //JavaScript接口回调处理类
    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        /**
         * 图片保存
         */
        @JavascriptInterface
        public void axDownImage(String url) {
            // A request that arrives while a save is still running is dropped without notice.
            if (isDown) {
                saveImage(url);
            }
        }
    }

    //保存图片的Url到手机
    private Bitmap bitmap;
    /**
     * Cleared by saveImage and set back either by handler on success or in its catch blocks on
     * failure.
     */
    private boolean isDown = true;
    /**
     * Default-looper handler created with the activity; message 111 marks a finished save and
     * shows the saved toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                isDown = true;
                Toast.makeText(XWalkMainActivity.this, "图片已保存", Toast.LENGTH_LONG).show();
            }
        }
    };

    public void saveImage(final String urlPath) {
        isDown = false;
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(XWalkMainActivity.this, "正在保存...", Toast.LENGTH_LONG).show();
                        }
                    });
                    URL url = new URL(urlPath);
                    String protocol = url.getProtocol();
                    // Only http and https URLs are fetched; anything else throws and goes to the
                    // catch that resets isDown.
                    if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                        throw new MalformedURLException("Unsupported protocol: " + protocol);
                    }
                    InputStream is = url.openStream();
                    // The first download is decoded into the bitmap field; the file below comes
                    // from a second download of the same URL.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                    InputStream is2 = url.openStream();
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    int len = 0;
                    // Copies the server's bytes one at a time, so the ".jpg" file holds whatever
                    // format the server sent.
                    while ((len = is2.read()) != -1) {
                        fos.write(len);
                    }
                    fos.close();
                    is2.close();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    scannerIntent.setData(uri);
                    getBaseContext().sendBroadcast(scannerIntent);
                    // Reports success through handler so the toast and the reset of isDown run on
                    // the main thread.
                    handler.sendEmptyMessage(111);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    isDown = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isDown = true;
                }
            }
        };
        mThread.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void translucentStatus() {
    }

    /**
     * Exposed to pages as window.CallAndroid.
     */
    public class CallAndroid {

        @JavascriptInterface
        public void setBarStatusFontColor(String index) {
            // "0" sets only the stable and fullscreen layout flags, clearing the light status bar
            // flag; "1" adds the light status bar flag with fullscreen layout; any other value
            // changes nothing.
            switch (index) {
                case "0":
                    Log.i("setBarTitle-----", "white");
                    XWalkMainActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                case "1":
                    Log.i("setBarTitle-----", "black");
                    XWalkMainActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
            }
        }
    }
}
