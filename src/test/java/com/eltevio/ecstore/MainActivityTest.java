/*
 * Robolectric tests that drive MainActivity through its WebView clients and pin down its behavior:
 * the home URL, the four-page first-run guide, network checks, error-page detection and refresh,
 * the loading animation range, and URL interception for downloads, QR scanning, WeChat and Alipay
 * payment. They also cover JavaScript dialogs, the back key, foreground notices and picture upload
 * scripts. start() builds a fresh activity and captures its shadow WebView and both clients; most
 * tests call it first and then feed callbacks to those clients directly.
 */
package com.eltevio.ecstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.eltevio.ecstore.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import qrscanner.QrScannerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String SITE = "http://localhost:8080/wap/";
    /**
     * The first URL the activity is expected to load; tests compare loaded URLs against it
     * exactly, so the query order matters.
     */
    private static final String HOME = SITE + "?version_code=1&os=android";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView page;
    private WebViewClient client;
    private WebChromeClient chrome;

    private void start() {
        // setup() runs create, start, postCreate, resume and visible, so resume-time work such as
        // the first page load and the foreground script is done before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        page = shadowOf(webView);
        client = page.getWebViewClient();
        chrome = page.getWebChromeClient();
    }

    private boolean shows(int id) {
        // Checks visibility up the whole view tree, not only the view's own flag.
        return activity.findViewById(id).isShown();
    }

    @Test
    public void startLoadsHome() {
        start();
        assertEquals(HOME, page.getLastLoadedUrl());
        // With Robolectric's default connected network, the splash image is hidden once startup
        // completes.
        assertFalse(shows(R.id.launcherImageview));
    }

    @Test
    public void guideShowsOnFirstOpenOnly() {
        // The guide counts as a first open because Robolectric gives each test fresh shared
        // preferences.
        start();
        assertTrue(shows(R.id.guideLayout));
        assertFalse(shows(R.id.webviewRelativeLayout));
        assertEquals(4, activity.guideViewPager.getAdapter().getCount());
        assertTrue(shows(R.id.circleIndicator));
        assertFalse(shows(R.id.guideButton));

        // On the last of the four pages, the button takes the place of the dot indicator.
        activity.guideViewPager.setCurrentItem(3);
        assertTrue(shows(R.id.guideButton));
        assertFalse(shows(R.id.circleIndicator));
        activity.findViewById(R.id.guideButton).performClick();
        assertFalse(shows(R.id.guideLayout));
        assertTrue(shows(R.id.webview));

        // A second activity in the same test sees the flag written by the button click and skips
        // the guide.
        start();
        assertFalse(shows(R.id.guideLayout));
        assertTrue(shows(R.id.webview));
    }

    /** the network the phone has when the activity starts; null for none */
    static void setNetwork(Activity activity, NetworkInfo info) {
        // Must be called on the activity of a controller not yet set up, so the network state is
        // in place before onCreate checks it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static NetworkInfo unavailableNetwork() {
        // A Wi-Fi network object that exists but is disconnected, which differs from having no
        // network at all.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkCheck() {
        ActivityController<MainActivity> none = Robolectric.buildActivity(MainActivity.class);
        setNetwork(none.get(), null);
        // With no network: the error page and the check-network toast appear, and no URL is loaded
        // at all.
        activity = none.setup().get();
        assertTrue(shows(R.id.error_page));
        assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        ActivityController<MainActivity> bad = Robolectric.buildActivity(MainActivity.class);
        setNetwork(bad.get(), unavailableNetwork());
        // A disconnected network gives a different toast and leaves the splash image up.
        activity = bad.setup().get();
        assertEquals(activity.getString(R.string.bad_network), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.launcherImageview));
    }

    @Test
    public void errorPageAndRefresh() {
        start();
        // performClick ignores visibility, so the guide button is clicked here while hidden to
        // dismiss the guide.
        activity.findViewById(R.id.guideButton).performClick();
        // Each of these titles, the empty one included, must raise the error page; the page is
        // hidden again between titles so each check starts clear.
        for (String title : Arrays.asList("", "Runtime Error", "404 Not Found", "502 Bad Gateway",
                "网页无法打开", "Webpage not available")) {
            chrome.onReceivedTitle(webView, title);
            assertTrue(title, shows(R.id.error_page));
            activity.findViewById(R.id.error_page).setVisibility(View.GONE);
        }
        chrome.onReceivedTitle(webView, "商城");
        assertFalse(shows(R.id.error_page));
        // -2 equals WebViewClient.ERROR_HOST_LOOKUP; a failed load must swap the web view for the
        // error page.
        client.onReceivedError(webView, -2, "net::ERR", HOME);
        assertTrue(shows(R.id.error_page));
        assertFalse(shows(R.id.webview));

        webView.loadUrl(SITE + "cart.html");
        // Refresh with no history loads the home URL; with history it calls reload() instead.
        page.setCanGoBack(false);
        activity.findViewById(R.id.click_to_refresh).performClick();
        assertEquals(HOME, page.getLastLoadedUrl());
        page.setCanGoBack(true);
        activity.findViewById(R.id.click_to_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());

        // A finished load (progress 100) with history hides the error page again.
        page.pushEntryToHistory(SITE + "cart.html");
        chrome.onProgressChanged(webView, 100);
        assertFalse(shows(R.id.error_page));
        assertTrue(shows(R.id.webview));
    }

    @Test
    public void loadingAnimation() {
        start();
        View loading = activity.findViewById(R.id.loading_progress_bar);
        // The animation shows only for progress 2 to 50 inclusive; 1 and 51 are the edges just
        // outside that range.
        chrome.onProgressChanged(webView, 1);
        assertEquals(View.GONE, loading.getVisibility());
        chrome.onProgressChanged(webView, 2);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((AnimationDrawable) loading.getBackground()).isRunning());
        chrome.onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, loading.getVisibility());
        chrome.onProgressChanged(webView, 51);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void linksThePageFollows() throws Exception {
        start();
        ShadowActivity phone = shadowOf(activity);
        String apk = "http://localhost:8080/app/shop.apk";
        // A link to an .apk file is handed to an ACTION_VIEW intent and consumed, so the page
        // stays on HOME.
        assertTrue(client.shouldOverrideUrlLoading(webView, apk));
        Intent browser = phone.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(apk, browser.getDataString());
        assertEquals(HOME, page.getLastLoadedUrl());

        // A URL holding anxing|qrScan, encoded as %7C, starts the scanner under code 1004; the
        // scanner's result extra comes back as a quoted qrScanResult call.
        assertTrue(client.shouldOverrideUrlLoading(webView, SITE + "anxing%7CqrScan"));
        ShadowActivity.IntentForResult scan = phone.getNextStartedActivityForResult();
        assertEquals(1004, scan.requestCode);
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        phone.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "code-42"));
        assertEquals("qrScanResult(\"code-42\")", page.getLastEvaluatedJavascript());

        String json = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"123\",\"sign\":\"s1\"}";
        // The path after wxpay/ is URL-encoded JSON whose fields fill the pay request, with the
        // fixed package value Sign=WXPay; with no WeChat on the test device, the not-installed
        // toast appears.
        assertTrue(client.shouldOverrideUrlLoading(webView, SITE + "wxpay/" + URLEncoder.encode(json, "utf-8")));
        assertEquals("微信客户端未安装，请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals("wx1", activity.req.appId);
        assertEquals("pp1", activity.req.prepayId);
        assertEquals("Sign=WXPay", activity.req.packageValue);
        assertEquals("s1", activity.req.sign);
        // JSON holding only appid is still consumed without throwing.
        assertTrue(client.shouldOverrideUrlLoading(webView, SITE + "wxpay/" + URLEncoder.encode("{\"appid\":\"wx1\"}", "utf-8")));

        // Starting a payment page appends from=android and reloads it; other pages, including
        // anxing.html without the marker, are not intercepted.
        client.onPageStarted(webView, SITE + "payment.html?payment_id=7", null);
        assertEquals(SITE + "payment.html?payment_id=7&from=android", page.getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "goods.html?id=3"));
        assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "anxing.html"));
    }

    /**
     * Records the JsResult when the page's answer is delivered, so tests can read whether it
     * confirmed.
     */
    private static class Answer implements JsResult.ResultReceiver {
        JsResult result;

        public void onJsResultComplete(JsResult result) {
            this.result = result;
        }
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so the work posted by the click runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void javascriptDialogs() {
        start();
        Answer alert = new Answer();
        // The alert answers the page itself, with a true result, without any button click.
        assertTrue(chrome.onJsAlert(webView, HOME, "已加入购物车", new JsResult(alert)));
        assertEquals("已加入购物车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(alert.result.getResult());

        Answer ok = new Answer();
        chrome.onJsConfirm(webView, HOME, "删除?", new JsResult(ok));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.result.getResult());
        // The cancel is checked through the JsResult shadow rather than through the receiver.
        JsResult cancel = new JsResult(new Answer());
        chrome.onJsConfirm(webView, HOME, "删除?", cancel);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancel).wasCancelled());

        Answer prompt = new Answer();
        chrome.onJsPrompt(webView, HOME, "数量", "1", new JsPromptResult(prompt));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's default value seeds the input box; the edited text, not the default, is
        // what the page receives.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("1", input.getText().toString());
        input.setText("3");
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prompt.result.getResult());
        assertEquals("3", ((JsPromptResult) prompt.result).getStringResult());
    }

    @Test
    public void backKey() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.setCanGoBack(true);
        // Back with history goes back in the page and consumes the key.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());

        page.setCanGoBack(false);
        // Without history, the first back only shows a press-again toast and the second finishes
        // the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foregroundState() {
        start();
        // Resume sends isAppOnForeground("true") and pause sends "false", both as quoted strings.
        assertEquals("isAppOnForeground(\"true\")", page.getLastEvaluatedJavascript());
        controller.pause();
        assertEquals("isAppOnForeground(\"false\")", page.getLastEvaluatedJavascript());
    }

    /** waits for the app's picture thread and runs what it posted to the main thread */
    static void awaitScripts(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    /**
     * Writes the bytes to a new temp .jpg file and returns that file.
     */
    static File picture(String name, byte[] bytes) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void picturesForTheUpload() throws Exception {
        start();
        String one = picture("one", new byte[]{1, 2, 3}).getPath();
        // Request code 1003 with a one-path list; for a single picture the page receives the
        // quoted file path, and because the script comes from a background thread, the check
        // polls.
        activity.onActivityResult(1003, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(one))));
        awaitScripts(() -> assertEquals("pickPictureResult(" + JSONObject.quote(one) + ")", page.getLastEvaluatedJavascript()));

        String two = picture("two", new byte[]{4, 5}).getPath();
        ArrayList<String> both = new ArrayList<>(Arrays.asList(one, two));
        // With two paths, the last script carries the Base64 text of the second file, its newline
        // escaped as \n.
        activity.onActivityResult(1003, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", both));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pickPictureResult(\"" + Base64.encodeToString(new byte[]{4, 5}, Base64.DEFAULT)
                .replace("\n", "\\n") + "\")", page.getLastEvaluatedJavascript());

        // A cancelled result with a null intent must not fail; the last script is checked for a
        // fixed encoded fragment.
        activity.onActivityResult(1003, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getLastEvaluatedJavascript().contains("BAU="));
    }

    @Test
    public void weChatPayReplyLoadsFinishPage() throws Exception {
        start();
        // Visiting a payment page records its payment id, which the WeChat reply uses later.
        client.shouldOverrideUrlLoading(webView, SITE + "payment.html?payment_id=P42&from=android");
        String json = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"123\",\"sign\":\"s1\"}";
        client.shouldOverrideUrlLoading(webView, SITE + "wxpay/" + URLEncoder.encode(json, "utf-8"));

        // A reply intent with error code 0 makes the entry activity post its event and finish; the
        // page then loads finish.html with the recorded id.
        WXPayEntryActivity reply = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, 0)).create().get();
        assertTrue(reply.isFinishing());
        assertEquals(SITE + "finish.html?payment_id=P42", page.getLastLoadedUrl());
    }

    @Test
    public void alipayLinks() {
        start();
        String gateway = "https://wappaygw.alipay.com/service/rest.htm?&req_data=payment_id=A7&x=1";
        page.setCanGoBack(true);
        // With no payment answer set, the gateway link shows the cancelled toast and goes back; a
        // later WXPayEvent(0) still loads finish.html for A7.
        assertTrue(client.shouldOverrideUrlLoading(webView, gateway));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(HOME, page.getLastLoadedUrl());
        activity.onMessageEvent(new com.eltevio.event.WXPayEvent(0));
        assertEquals(SITE + "finish.html?payment_id=A7", page.getLastLoadedUrl());

        // answerPaidForTest makes the pay task return a URL, which the page then loads; it is
        // reset in finally so other tests see no answer.
        PayTask.answerPaidForTest(SITE + "paid.html");
        try {
            assertTrue(client.shouldOverrideUrlLoading(webView, gateway));
            assertEquals(SITE + "paid.html", page.getLastLoadedUrl());
        } finally {
            PayTask.answerPaidForTest(null);
        }
        // A payment_id inside an ordinary page URL is not intercepted.
        assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "goods.html?payment_id=A7&x=1"));
    }
}
