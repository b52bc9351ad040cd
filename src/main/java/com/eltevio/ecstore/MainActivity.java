/*
 * Hosts the store's web front end in a WebView, showing a one-time guide pager on first launch,
 * and lets web pages reach native features through the URLs they load. GameWebViewClient checks
 * each URL in turn: .apk links go to an external viewer, "/wxpay/" URLs carry a JSON order for
 * WeChat Pay, Alipay URLs go to the Alipay SDK interceptor, and a "qrScan" action starts scanning.
 * Results come back by two routes. Picked images and scan results arrive in onActivityResult.
 * WeChat payment completion arrives as a WXPayEvent on EventBus, which loads the finish page using
 * the mPaymentId captured from an earlier URL. Images are Base64-encoded, on a worker thread for a
 * single pick, and posted through mMessageHandler to the page. The error page is shown and hidden
 * from connectivity, page titles, load errors and load progress.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends CheckPermissionsActivity {

    /**
     * Preference key read with a default of true, so a fresh install shows the guide; initview
     * then saves false at once.
     */
    public static final String KEY_FIRST_OPEN = "is_first_open";
    private static final String TAG = "anxing";
    /**
     * Holds the appid of the most recent WeChat payment message parsed in callWXPay; it is static,
     * so it is shared by every instance.
     */
    public static String sWeiXinAppId;
    public static final int CONTACT_INFO_REQUEST = 1010;
    /**
     * Set true in onResume and false in onPause, and reported to the page each time.
     */
    public static boolean isForeground;
    //图片上传
    private final int SEND_IMAGE = 10001;
    /**
     * Message code handled by mMessageHandler: if the message text starts with '4' or '5', the
     * error page is shown.
     */
    private final int GET_HTTP_STATUS = 10002;
    /**
     * Time of the back press that showed the exit toast; a second press within 3000 ms finishes
     * the activity.
     */
    private long mLastBackDownTime = 0;
    private WebView mWebView;
    private ImageView launcherImageview;

    // 错误页面
    private RelativeLayout mErrorPage;
    private TextView mReloadView;
    private ImageView mLoadingProgressBar;

    private RelativeLayout webviewRelativeLayout;
    private LianShengDatabase lianShengDatabase;
    /**
     * Chooses, for request 1002, between sending the photo to cropping first and uploading it
     * directly.
     */
    private boolean isCutImage = false;
    /**
     * Overwritten on every URL that shouldOverrideUrlLoading checks, with "" when the URL has no
     * "payment_id=...&" match; onMessageEvent reads the latest value.
     */
    private String mPaymentId;
    //新手引导
    private int[] qidongtu = new int[]{R.drawable.qidongtu1, R.drawable.qidongtu2, R.drawable.qidongtu3, R.drawable.qidongtu4};
    public ViewPager guideViewPager;
    /**
     * Creates one full-screen ImageView per guide drawable when the pager asks for it, and removes
     * it in destroyItem.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The page count equals the drawable count (4); onPageSelected compares against count
            // - 1 to find the last page.
            return qidongtu.length;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            MyImageLoader.displayFromDrawable(qidongtu[position], view);
            container.addView(view);
            // The view itself is returned as the page key, so isViewFromObject can compare by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
    };
    private CircleIndicator circleIndicator;
    private RelativeLayout mGuideLayout;
    private boolean isShowGuidePage;
    private TextView guideButton;
    /**
     * Snapshot of the active network, taken once in initData; null means there is no active
     * network.
     */
    private NetworkInfo info;
    /**
     * Only the last guide page shows the enter button, and the dot indicator is hidden there.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With 4 pages, position 3 shows the button and positions 0 to 2 show the indicator.
            if (position == adapter.getCount() - 1) {
                guideButton.setVisibility(View.VISIBLE);
                circleIndicator.setVisibility(View.GONE);
            } else {
                guideButton.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private ConnectivityManager connMg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translucentStatus();
        try {
            Thread.sleep(3000);//占时设置一下睡眠时间，便于查看Logo
        } catch (InterruptedException e) {
        }
        setContentView(R.layout.activity_main);

        // initview must run before initData, because initData uses launcherImageview and the
        // error-page views that initview looks up.
        initview();
        initData();

    }

    /**
     * Returns 0 when the package lookup fails; loadMainWebPage sends this value to the server as
     * version_code.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionCode;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void translucentStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void initview() {


        mWebView = findViewById(R.id.webview);
        launcherImageview = findViewById(R.id.launcherImageview);

        mErrorPage = findViewById(R.id.error_page);
        mReloadView = findViewById(R.id.click_to_refresh);
        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);

        //新手引导
        webviewRelativeLayout = findViewById(R.id.webviewRelativeLayout);
        mGuideLayout = findViewById(R.id.guideLayout);
        // Because the flag is flipped and saved right away, the guide appears at most once, even
        // if the user leaves before tapping the button.
        isShowGuidePage = SpUtil.readBoolean(MainActivity.this, KEY_FIRST_OPEN, true);
        if (isShowGuidePage) {
            // 应用第一次打开
            mGuideLayout.setVisibility(View.VISIBLE);
            webviewRelativeLayout.setVisibility(View.GONE);
            isShowGuidePage = !isShowGuidePage;
            SpUtil.writeBoolean(MainActivity.this, KEY_FIRST_OPEN, isShowGuidePage);

            guideButton = findViewById(R.id.guideButton);
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideLayout.setVisibility(View.GONE);
                    webviewRelativeLayout.setVisibility(View.VISIBLE);
                }
            });
            //新手引导
            guideViewPager = findViewById(R.id.guideViewPager);
            // With 4 pages, a limit of 4 keeps every guide page instantiated while the user
            // swipes.
            guideViewPager.setOffscreenPageLimit(4);
            circleIndicator = findViewById(R.id.circleIndicator);

            guideViewPager.setOnPageChangeListener(onPageChangeListener);
            guideViewPager.setAdapter(adapter);
            circleIndicator.setViewPager(guideViewPager);
        }
        // Runs whether or not the guide is shown, so the WebView is configured before initData
        // loads the home page.
        webViewSetting();

        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back history, the home page is loaded again with its query parameters;
                // otherwise the current page is reloaded.
                if (!mWebView.canGoBack()) {
                    loadMainWebPage(getHomeUrl());
                } else {
                    mWebView.reload();
                }

                Log.i(TAG, "mReloadView On Click  ");
            }
        });
        //注册额EventBus
        EventBus.getDefault().register(this);
        //初始化监听软键盘
        KeyBoardListener.getInstance(MainActivity.this).init();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; shouldOverrideUrlLoading uses this for
     * .apk links.
     */
    private void openWebUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Has three outcomes. With no active network, it shows the error page and a toast. If a
     * network exists but is not available, it only shows a toast and leaves the launcher image up.
     * Otherwise it hides the launcher image and loads the home page.
     */
    protected void initData() {
        lianShengDatabase = new LianShengDatabase(this);

        connMg=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        info = connMg.getActiveNetworkInfo();
        if (info == null){
            Log.i(TAG, "initData");
            showErroPage();
            ToastUtils.showToast(R.string.check_network);
        }else{
            boolean isNetWorkActive = info.isAvailable();
            if (!isNetWorkActive){
                ToastUtils.showToast(R.string.bad_network);
            }else{
                launcherImageview.setVisibility(View.GONE);
                loadMainWebPage(getHomeUrl());
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. If mPaymentId is "", the loaded URL ends in
     * "finish.html?payment_id=".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayEvent event) {
        Log.i(TAG, "*********onMessageEvent " + event.code + "， mPaymentId=" + mPaymentId);
        if (event != null) {
            mWebView.loadUrl(getApiPath() + "finish.html?payment_id=" + mPaymentId);
        }
    }

    /**
     * Returns the first capture group of the first match, or "" when there is none. For example,
     * "a?payment_id=42&x=1" with "payment_id=(.*?)&" gives "42", but a URL ending in
     * "payment_id=42" has no following '&', so it gives "".
     */
    public String getSubUtilSimple(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);// 匹配的模式
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }


    /**
     * Reassigned by each callWXPay call.
     */
    PayReq req;

    /**
     * Reads the keys appid, partnerid, prepayid, noncestr, timestamp and sign from the JSON. A
     * missing key makes getString throw JSONException, which the catch below only logs, and no
     * request is sent. The not-installed toast does not stop the flow.
     */
    public void callWXPay(String msg) {
        req = new PayReq();

        Log.i(TAG, "调用微信客户端1");
        Log.i(TAG, "微信传递msg:" + msg);
        try {
            JSONObject json = new JSONObject(msg);

            //appId;partnerId;prepayId;packageValue;nonceStr;timeStamp;sign;
            req.appId = json.getString("appid");
            sWeiXinAppId = req.appId;
            IWXAPI api = WXAPIFactory.createWXAPI(this, sWeiXinAppId);
            boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
            if (!isPaySupported) {
                Toast.makeText(MainActivity.this, "微信客户端未安装，请安装微信客户端！", Toast.LENGTH_LONG).show();
            }

            api.registerApp(sWeiXinAppId);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            // The package value is fixed rather than read from the message.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");

            // Any empty field in this list stops the method before sendReq, with a retry toast.
            if (TextUtils.isEmpty(req.appId) ||
                    TextUtils.isEmpty(req.packageValue) ||
                    TextUtils.isEmpty(req.sign) ||
                    TextUtils.isEmpty(req.nonceStr) ||
                    TextUtils.isEmpty(req.timeStamp) ||
                    TextUtils.isEmpty(req.partnerId)) {
                Toast.makeText(MainActivity.this, "服务器返回信息出错了，请重试！", Toast.LENGTH_LONG).show();
                return;
            }
            // Only the send result is logged here; the page reacts to the payment outcome later,
            // when onMessageEvent receives a WXPayEvent.
            boolean isPay = api.sendReq(req);
            Log.i(TAG, "开始支付:" + isPay + req.appId + " " + req.partnerId + " " + req.sign + "  "
                    + req.timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "异常抛出了！！");
        }
    }

    /**
     * Cuts the URL at the first occurrence of key, URL-decodes it and splits it on '|'. For
     * example, "x/anxing|qrScan" gives ["anxing", "qrScan"]. If key is absent, indexOf returns -1
     * and substring throws; the exception is swallowed and an empty array is returned.
     */
    public String[] getRequest(String url, String key) {
        String[] request = new String[0];
        try {
            int begin = url.indexOf(key);
            url = url.substring(begin);
            // The one-argument decode uses the platform default charset.
            String urlTemp = URLDecoder.decode(url);
            request = urlTemp.split("\\|");
        } catch (Exception ignored) {

        }
        return request;
    }

    class GameWebViewClient extends WebViewClient {

        // 解析url, 分发到相应的action, 并对推出的{@link Dialog}进行相应的处理
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.i(TAG, url);
            //打开浏览器，下载APP
            if (url.endsWith(".apk")) {
                openWebUrl(url);
                return true;
            }
            // A URL such as "host/wxpay/%7B...%7D" splits into two parts, and the second part,
            // decoded as UTF-8, is the JSON given to callWXPay. A URL containing "/wxpay/" twice
            // splits into three parts and skips this branch.
            String[] weixinNewPayStartArray = url.split("/wxpay/");
            if (weixinNewPayStartArray.length == 2) {

                String weixinNewPayMsg = null;

                try {
                    weixinNewPayMsg = URLDecoder.decode(weixinNewPayStartArray[1], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If decoding fails or yields an empty string, the URL goes on through the
                // remaining checks.
                if (!TextUtils.isEmpty(weixinNewPayMsg)) {
                    callWXPay(weixinNewPayMsg);
                    return true;
                }
            }

            // When the first '&' is the one right after '?', this turns "rest.htm?&req_data=" into
            // "rest.htm?req_data=" before the URL reaches the interceptor.
            if (url.contains("https://wappaygw.alipay.com/service/rest.htm?&req_data=")) {
                url = url.replaceFirst("&", "");
            }
            mPaymentId = getSubUtilSimple(url, "payment_id=(.*?)&");

            if (!TextUtils.isEmpty(mPaymentId)) {
                Log.i(TAG, "&&&&mPaymentId :" + mPaymentId);
            }

            // 用于处理支付宝
            PayTask alipay = new PayTask(MainActivity.this);
            // Returns whether the SDK took over the URL. The callback's work on the view is posted
            // through runOnUiThread.
            boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {

                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String returnUrl = result.getReturnUrl();
                    if (!TextUtils.isEmpty(returnUrl)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(returnUrl);
                            }
                        });
                    }

                    String resultCode = result.getResultCode();
                    Log.i(TAG, " resultCode===" + resultCode);
                    // For this code the WebView goes back from the payment page after the cancel
                    // toast.
                    if (TextUtils.equals(resultCode, "6001")) {//支付宝取消支付
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                                view.goBack();
                            }
                        });
                    }
                }
            });

            // Try to parse the qr_scan url.
            String[] request = getRequest(url, TAG);
            // The action is the second '|' segment, e.g. "...anxing|qrScan" yields "qrScan".
            String action = "";
            if (request != null && request.length > 1) {
                action = request[1];
            }
            // The QR check comes first, so a URL that is both a scan action and intercepted by
            // Alipay starts the scanner.
            if (isQrScan(action)) {
                // QR_scan work.
                JSHelp.qrScan(MainActivity.this);
                return true;
            } else if (isIntercepted) { // try to run alipay.
                return true;
            }


            return false;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("Liun", "onPageFinished :" + view.getTitle() + ", errorCode " + errorCode);
            showErroPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("Liun", "onPageStarted");
            Log.i(TAG, "onPageStarted : " + view.getTitle());
            // Appends "&from=android" to payment-page URLs once. For example,
            // ".../wap/payment.html?payment_id=7" reloads as
            // ".../wap/payment.html?payment_id=7&from=android", and that URL already has the
            // marker, so it is not reloaded again.
            if(url.contains("/wap/payment.html?payment_id=") && !url.contains("&from=android")){
                view.loadUrl(url + "&from=android");
            }
            Log.i(TAG, "+++++ :" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("Liun", "onPageFinished :" + view.getTitle());

        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.d("Liun", "doUpdateVisitedHistory");
            // When the flag is set, the next history update clears the back history once and
            // resets the flag, so Back cannot return past that page.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void webViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);

        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        // 设置支持javascript脚本
        settings.setJavaScriptEnabled(true);// Enable JavaScript

        settings.setDomStorageEnabled(true);// Enable Local Storage
        mWebView.requestFocusFromTouch(); // 支持获取手势焦点，输入用户名、密码或其他

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebChromeClient(new GameWebChromeClient());
        mWebView.setWebViewClient(new GameWebViewClient());
        mWebView.setVerticalScrollBarEnabled(false);
        // Below KitKat the database path is set under the app's data directory; later WebView
        // versions ignore this setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dir = "/data/data/" + mWebView.getContext().getPackageName()
                    + "/databases/";
            mWebView.getSettings().setDatabasePath(dir);

        }
    }

    /**
     * The home page is the site root that getApiPath returns.
     */
    private String getHomeUrl() {
        return getApiPath();
    }

    /**
     * A string resource equal to "production" selects the live site, and any other value selects
     * the test site. onMessageEvent appends "finish.html" directly, so both values must end with
     * '/'.
     */
    private String getApiPath() {
        final String env = getString(R.string.environment);
        if (env.equals("production")) {
            return getString(R.string.website);
        }
        return getString(R.string.website_test);
    }

    private void loadMainWebPage(String url) {
        // Produces, for example, "<site>?version_code=12&os=android", which assumes the URL has no
        // query of its own.
        String urlStr = url + "?version_code=" + getVersionCode(this) + "&os=android";
        mWebView.loadUrl(urlStr);
        Log.i(TAG, urlStr);
    }

    /**
     * Returns "" when the package lookup fails.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * An empty title counts as an error. Any title containing "error" in any case, any title
     * starting with '4' or '5' (e.g. "404 Not Found"), and the two browser failure texts also
     * count.
     */
    private boolean isErrorTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return true;
        }
        return title.toLowerCase().contains("error") || title.startsWith("4") ||
                title.contains("网页无法打开") || title.contains("Webpage not available") || title.startsWith("5");
    }

    private void dismissErrorPage() {
        Log.i(TAG, "dismissErrorPage");
        mErrorPage.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the WebView, spinner, launcher image and guide, and makes the web container visible,
     * so the error page replaces the guide even on first launch.
     */
    private void showErroPage() {
        Log.i(TAG, "showErroPage");
        mWebView.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.VISIBLE);
        launcherImageview.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        webviewRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 调用系统拨号页面来拨打电话
     *
     * @param phoneNumber phoneNumber 客户电话
     */
    private void callServiceTel(String phoneNumber) {
        // An empty number shows a toast instead of opening the dialer.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.no_phone);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from holding the key. Web history is popped
        // first. For example, a press at 0 ms shows the toast, a press at 2000 ms finishes, and a
        // press at 4000 ms would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                long curTime = System.currentTimeMillis();
                if (curTime - mLastBackDownTime > 3000) {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
                    mLastBackDownTime = curTime;
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Also consumes the back key's release, so the framework's default back handling on
        // release does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are routed, so a cancelled pick or scan does nothing.
        if (resultCode == RESULT_OK) {
            uploadImage(reqCode, intent);
        }
        super.onActivityResult(reqCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes each result by its request code. Camera photos, gallery picks and QR scans each end
     * up as a call into the page through JSHelp.
     */
    private void uploadImage(int reqCode, Intent intent) {
        switch (reqCode) {
            // Request 1002 uses the file kept in ImageTools.mCurrentPhotoFile, and crops it first
            // only when isCutImage is set.
            case 1002:// 取图片回来，上传服务器
                if (isCutImage) {
                    ImageTools.startPhotoZoom(
                            Uri.fromFile(ImageTools.mCurrentPhotoFile), this);// 开始裁剪
                } else {
                    setUploadImage(ImageTools.mCurrentPhotoFile.getAbsolutePath());
                }
                break;
            case XWalkJSHelper.PICK_PICTURE_REQUEST:
                if (intent == null) {
                    return;
                }
                ArrayList<String> result = intent.getStringArrayListExtra("result");
                MyDebug.error("result:" + result.toString());
                // A single pick is encoded on a worker thread through setUploadImage. Several
                // picks are encoded here on the main thread, one by one, and each is posted as its
                // own SEND_IMAGE message in order.
                if (result.size() == 1) {
                    setUploadImage(result.get(0));
                } else if (result.size() > 1) {
                    for (int i = 0; i < result.size(); i++) {
                        String imagetoString = imagetoString(result.get(i));
                        Message message = new Message();
                        message.obj = imagetoString;
                        message.what = SEND_IMAGE;
                        mMessageHandler.sendMessage(message);
                    }
                }
                break;
            case JSHelp.QR_SCAN_REQUEST:
                if (intent == null) {
                    return;
                }
                String qrScanResult = intent.getStringExtra("result");
                JSHelp.qrScanResult(mWebView, qrScanResult);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the whole file into memory and Base64-encodes it, with line breaks, since DEFAULT is
     * used. Above 2,000,000 characters it re-saves the image as JPEG to imageName + "xx" at
     * quality 200000000 / length and recurses on that file. For example, a length of 4,000,000
     * gives quality 50, and 2,500,000 gives 80. Because the length exceeds 2,000,000, the quality
     * stays below 100. Any exception returns null.
     */
    public String imagetoString(String imageName) {
        FileInputStream fileinput = null;
        try {
            fileinput = new FileInputStream(imageName);
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024 * 64];//数组缓存
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = fileinput.read(bytes)) >= 0) {
                bot.write(bytes, 0, len);
            }
            bot.flush();
            String uploadBuffer = Base64.encodeToString(bot.toByteArray(), Base64.DEFAULT);
            if (uploadBuffer.length() > 2000000) {
                Log.i(TAG, "imagetoString uploadBuffer.length(): " + uploadBuffer.length());
                File file = new File(imageName + "xx");
                Bitmap bitmap = BitmapFactory.decodeFile(imageName);
                file.createNewFile();
                FileOutputStream bos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 200000000 / uploadBuffer.length(), bos);
                bos.flush();
                bos.close();
                return imagetoString(file.getAbsolutePath());
            }
            return uploadBuffer;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileinput != null) {
                try {
                    fileinput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Strings starting with "/storage" are treated as file paths and encoded; any other string is
     * passed through unchanged. The result is handed to mMessageHandler, which runs on the main
     * thread.
     */
    private void setUploadImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "path==>" + path);
                    String imagetoString = "";
                    if (path.startsWith("/storage")) {
                        imagetoString = imagetoString(path);
                    } else {
                        imagetoString = path;
                    }
                    Log.i(TAG, "照片输出流文件 setUploadImage：" + imagetoString);// 上传字符串数据
                    Message message = new Message();
                    message.obj = imagetoString;
                    message.what = SEND_IMAGE;
                    mMessageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "照片输出流文件 setUploadImage Exception：" + e.toString());
                }
            }
        }).start();
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that creates the activity, which
     * is the main thread. This lets worker threads pass results to the WebView.
     */
    final Handler mMessageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_IMAGE:
                    if (msg.obj != null) {
                        JSHelp.pickPictureResult(mWebView, msg.obj.toString());
                        Log.d("Liun", "SEND_IMAGE==" + msg.obj.toString());
                    }
                    break;
                case GET_HTTP_STATUS:
                    // Messages with this code must carry a non-null obj.
                    String title = msg.obj.toString();
                    if (title.startsWith("4") || title.startsWith("5")) {
                        showErroPage();
                    }
                    break;
            }
            return false;
        }
    });

    class GameWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // loading progress bar
            if (1 < newProgress && newProgress <= 50) {
                if (mLoadingProgressBar.getVisibility() == View.GONE) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    AnimationDrawable background = (AnimationDrawable) mLoadingProgressBar.getBackground();
                    background.start();
                }
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
            }

            // Only 100 passes this test. A load that finishes with a non-error title hides the
            // error page, the reverse of onReceivedTitle.
            if (newProgress > 99 && !isErrorTitle(view.getTitle())) {
                dismissErrorPage();
            }

            Log.i(TAG, "newProgress=" + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle : " + title);
            if (isErrorTitle(title)) {
                showErroPage();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so the page's script continues while the dialog is
            // still on screen.
            Dialog dialog = DialogUtils.getJSOkDialog(view.getContext(), message);
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // The JsResult is passed to the dialog; returning true tells the WebView that this
            // client handles the confirm.
            Dialog dialog = DialogUtils.getJSConfirmDialog(view.getContext(), message, result);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view,
                                  String url,
                                  String message,
                                  String defaultValue,
                                  JsPromptResult result) {
            Dialog dialog = DialogUtils.getJSInputConfirmDialog(view.getContext(), message, defaultValue, result);
            dialog.show();
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        lianShengDatabase.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean needClearHistory = false;

    @Override
    protected void onResume() {
        // The flag is set before super.onResume, and the page is told after it; onPause reports
        // before calling super.
        isForeground = true;
        super.onResume();
        JSHelp.isAppOnForeground(mWebView, "" + isForeground);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        JSHelp.isAppOnForeground(mWebView, "" + isForeground);
        super.onPause();
    }

    public interface SelfLocationListener {
        void onLoadLocation(String locString);
    }

    /**
     * Exact, case-sensitive match; an empty or null action gives false.
     */
    private boolean isQrScan(String action) {
        return TextUtils.equals(action, "qrScan");
    }
}
