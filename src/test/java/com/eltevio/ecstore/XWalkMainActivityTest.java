package com.eltevio.ecstore;

import static com.eltevio.ecstore.MainActivityTest.SITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.eltevio.ecstore.wxapi.WXPayEntryActivity;
import com.eltevio.utils.ImageTools;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imageselector.ImageSelectorActivity;
import qrscanner.QrScannerActivity;

@RunWith(RobolectricTestRunner.class)
public class XWalkMainActivityTest {

    /**
     * The URL start() is expected to load first: the site plus the app's version and OS query.
     */
    private static final String HOME = SITE + "?version_code=1.0&os=android";
    /**
     * A WeChat order whose prepayid "pp2" is later read back from activity.req, which shows that
     * the URL-encoded JSON was decoded and parsed.
     */
    private static final String PAY_JSON = "{\"appid\":\"wx2\",\"partnerid\":\"p2\",\"prepayid\":\"pp2\","
            + "\"noncestr\":\"n2\",\"timestamp\":\"456\",\"sign\":\"s2\"}";

    /**
     * All five fields are filled by start(), so every test calls start() before it touches them.
     */
    private ActivityController<XWalkMainActivity> controller;
    private XWalkMainActivity activity;
    private XWalkView page;
    private XWalkUIClient ui;
    private XWalkResourceClient resources;

    private void start() {
        start(Robolectric.buildActivity(XWalkMainActivity.class));
    }

    /**
     * setup() runs create, start and resume, so the clients read here are the ones the activity
     * installed during onCreate or onResume; calling them directly stands in for the web engine.
     */
    private void start(ActivityController<XWalkMainActivity> built) {
        controller = built.setup();
        activity = controller.get();
        page = activity.findViewById(R.id.webView);
        ui = page.getUIClient();
        resources = page.getResourceClient();
    }

    /**
     * isShown() is true only when the view and every ancestor are visible, so a hidden parent
     * layout also makes this false.
     */
    private boolean shows(int id) {
        return activity.findViewById(id).isShown();
    }

    private List<String> scripts() {
        return page.getScripts();
    }

    /**
     * Throws IndexOutOfBoundsException when no script has been evaluated yet.
     */
    private String lastScript() {
        return scripts().get(scripts().size() - 1);
    }

    @Test
    public void startAppliesSettingsAndLoadsHome() {
        start();
        assertEquals(HOME, page.getUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        assertTrue(page.getSettings().getUserAgentString().endsWith("; android_app"));
        assertTrue(page.getJavascriptInterface("android") instanceof XWalkMainActivity.JavaScriptinterface);
        assertFalse(shows(R.id.launcherImageView));
    }

    /**
     * The second start() builds a brand-new activity, so the missing guide proves the first-open
     * flag is kept outside the activity instance. Page index 3 swaps the indicator for the guide
     * button.
     */
    @Test
    public void guideShowsOnFirstOpenOnly() {
        start();
        assertTrue(shows(R.id.guideLayout));
        assertFalse(shows(R.id.webviewRelativeLayout));
        activity.guideViewPager.setCurrentItem(3);
        assertTrue(shows(R.id.guideButton));
        assertFalse(shows(R.id.circleIndicator));
        activity.findViewById(R.id.guideButton).performClick();
        assertFalse(shows(R.id.guideLayout));
        assertTrue(shows(R.id.webView));

        start();
        assertFalse(shows(R.id.guideLayout));
    }

    /**
     * A "404" title and a load error both show the error page, but their refresh paths differ.
     * After the title case the refresh loads HOME again, so the reload count stays 0. After error
     * -2 the refresh reloads and the count becomes 1. Progress 2 shows the spinner and 51 hides
     * it.
     */
    @Test
    public void networkCheckErrorPageAndLoading() {
        start();
        ui.onReceivedTitle(page, "404 Not Found");
        assertTrue(shows(R.id.error_page));
        activity.findViewById(R.id.click_to_refresh).performClick();
        assertEquals(HOME, page.getUrl());
        assertEquals(0, page.getReloadCount());
        ui.onReceivedTitle(page, "商城");
        resources.onProgressChanged(page, 100);
        assertFalse(shows(R.id.error_page));

        resources.onReceivedLoadError(page, -2, "net::ERR", HOME);
        assertTrue(shows(R.id.error_page));
        activity.findViewById(R.id.click_to_refresh).performClick();
        assertEquals(1, page.getReloadCount());

        View loading = activity.findViewById(R.id.loading_progress_bar);
        resources.onProgressChanged(page, 2);
        assertEquals(View.VISIBLE, loading.getVisibility());
        resources.onProgressChanged(page, 51);
        assertEquals(View.GONE, loading.getVisibility());

        // The network is set on the built activity before start(), because the check runs during
        // setup: no network gives the error page and the check_network toast, and an unavailable
        // network gives bad_network.
        ActivityController<XWalkMainActivity> none = Robolectric.buildActivity(XWalkMainActivity.class);
        MainActivityTest.setNetwork(none.get(), null);
        start(none);
        assertTrue(shows(R.id.error_page));
        assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());

        ActivityController<XWalkMainActivity> bad = Robolectric.buildActivity(XWalkMainActivity.class);
        MainActivityTest.setNetwork(bad.get(), MainActivityTest.unavailableNetwork());
        start(bad);
        assertEquals(activity.getString(R.string.bad_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a page request such as SITE + "anxing|pickPicture|x"; the result is what
     * shouldOverrideUrlLoading returns.
     */
    private boolean request(String action) {
        return resources.shouldOverrideUrlLoading(page, SITE + "anxing|" + action);
    }

    /** the picture selector that the last request opened: {max count, crop, multi} */
    private Object[] selector(ShadowActivity phone) {
        // Pops the oldest still-unchecked started-for-result intent, so each request must be
        // followed by exactly one selector() call. Missing extras read as 0 or false.
        ShadowActivity.IntentForResult opened = phone.getNextStartedActivityForResult();
        assertEquals(1003, opened.requestCode);
        assertEquals(ImageSelectorActivity.class.getName(), opened.intent.getComponent().getClassName());
        return new Object[]{opened.intent.getIntExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, 0),
                opened.intent.getBooleanExtra(ImageSelectorActivity.EXTRA_CROP, false),
                opened.intent.getBooleanExtra(ImageSelectorActivity.EXTRA_MULTI, false)};
    }

    @Test
    public void requestsFromThePage() throws Exception {
        start();
        ShadowActivity phone = shadowOf(activity);
        assertTrue(request("wxpay|" + URLEncoder.encode(PAY_JSON, "utf-8")));
        assertEquals("微信客户端未安装，请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals("pp2", activity.req.prepayId);

        assertTrue(request("qrScan"));
        ShadowActivity.IntentForResult scan = phone.getNextStartedActivityForResult();
        assertEquals(1004, scan.requestCode);
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        assertTrue(request("clearCache"));
        assertTrue(page.isCacheCleared());
        // Only the first getSystemVersionInfo evaluates getVersionName; the second call leaves the
        // script count unchanged.
        assertTrue(request("getSystemVersionInfo"));
        assertEquals("getVersionName(\"1.0\")", lastScript());
        int count = scripts().size();
        assertTrue(request("getSystemVersionInfo"));
        assertEquals(count, scripts().size());

        // Worked cases: "|5" gives max 5 with no crop. Bare avatarPickPicture gives 1 with crop.
        // pickPicture gives 1. A non-numeric "|x" gives 3. pickPictureResultForArray gives 3 with
        // multi on. signupIDPicture gives 1 with crop and stores its argument in isIdCard, which
        // is 1 when the argument is absent.
        assertTrue(request("avatarPickPicture|5"));
        assertArrayEquals(new Object[]{5, false, false}, selector(phone));
        assertTrue(request("avatarPickPicture"));
        assertArrayEquals(new Object[]{1, true, false}, selector(phone));
        assertTrue(request("pickPicture"));
        assertArrayEquals(new Object[]{1, false, false}, selector(phone));
        assertTrue(request("pickPicture|x"));
        assertArrayEquals(new Object[]{3, false, false}, selector(phone));
        assertTrue(request("pickPictureResultForArray"));
        assertArrayEquals(new Object[]{3, false, true}, selector(phone));
        assertTrue(request("signupIDPicture|2"));
        assertArrayEquals(new Object[]{1, true, false}, selector(phone));
        assertEquals(2, XWalkMainActivity.isIdCard);
        assertTrue(request("signupIDPicture"));
        assertEquals(1, XWalkMainActivity.isIdCard);
        // A wxpay request with no payload is still consumed.
        assertTrue(request("wxpay"));
        assertTrue(request("signupIDPicture|1"));
        assertEquals(1, XWalkMainActivity.isIdCard);

        // Asset URLs are left alone even when they contain "anxing|", and "anxing.html" lacks the
        // pipe. An .apk link is handed to another app as the intent data. A payment page load gets
        // "&from=android" appended and is loaded again.
        assertFalse(resources.shouldOverrideUrlLoading(page, "file:///android_asset/anxing|qrScan"));
        assertFalse(resources.shouldOverrideUrlLoading(page, SITE + "anxing.html"));
        assertTrue(resources.shouldOverrideUrlLoading(page, SITE + "shop.apk"));
        assertEquals(SITE + "shop.apk", phone.getNextStartedActivity().getDataString());
        ui.onPageLoadStarted(page, SITE + "payment.html?payment_id=9");
        assertEquals(SITE + "payment.html?payment_id=9&from=android", page.getUrl());
    }

    @Test
    public void resultsReachThePage() throws Exception {
        start();
        // The expected JSON below is Base64.DEFAULT of the same bytes handed to picture, in list
        // order, so each returned path is read and encoded in that order.
        File one = MainActivityTest.picture("one", new byte[]{1, 2, 3});
        File two = MainActivityTest.picture("two", new byte[]{4, 5});
        activity.onActivityResult(1003, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Arrays.asList(one.getPath(), two.getPath()))));
        // The picture result reaches the page only after the main looper runs posted work, unlike
        // the scan result, which is evaluated at once.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray images = new JSONArray(Arrays.asList(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT),
                Base64.encodeToString(new byte[]{4, 5}, Base64.DEFAULT)));
        assertEquals("pickPictureResultForArray(" + images + ")", lastScript());

        activity.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("result", "code-7"));
        assertEquals("qrScanResult(\"code-7\")", lastScript());

        // Neither a cancelled camera result nor an OK result whose photo file does not exist may
        // add a script. The sleep gives any background work time to finish before the looper is
        // drained.
        int count = scripts().size();
        ImageTools.mCurrentPhotoFile = one;
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        ImageTools.mCurrentPhotoFile = new File("/storage/emulated/0/DCIM/Camera/gone.jpg");
        activity.onActivityResult(1002, Activity.RESULT_OK, null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, scripts().size());
    }

    /**
     * Records which XWalkJavascriptResult method the activity called, so each dialog outcome can
     * be compared as one string, for example "confirm:2".
     */
    private static class Answer implements XWalkJavascriptResult {
        String answer;

        public void confirm() {
            answer = "confirm";
        }

        public void confirmWithResult(String result) {
            answer = "confirm:" + result;
        }

        public void cancel() {
            answer = "cancel";
        }
    }

    /**
     * An alert is confirmed as soon as it is shown, with no click. Cancelling a confirm reaches
     * the result only after the looper runs, because dialog cancellation is delivered as a
     * message.
     */
    @Test
    public void javascriptDialogs() {
        start();
        Answer alert = new Answer();
        ui.onJsAlert(page, HOME, "已收藏", alert);
        assertEquals("已收藏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("confirm", alert.answer);

        Answer ok = new Answer();
        ui.onJsConfirm(page, HOME, "删除?", ok);
        MainActivityTest.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("confirm", ok.answer);
        Answer back = new Answer();
        ui.onJsConfirm(page, HOME, "删除?", back);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", back.answer);

        Answer prompt = new Answer();
        ui.onJsPrompt(page, HOME, "数量", "1", prompt);
        // The prompt's view is an EditText prefilled with the default "1", and the positive button
        // sends whatever text it holds.
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("1", input.getText().toString());
        input.setText("2");
        MainActivityTest.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("confirm:2", prompt.answer);
    }

    @Test
    public void backKey() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.loadUrl(SITE + "cart.html");
        // While the history can go back, onKeyDown returns false. The test then steps the history
        // back itself, so canGoBack is false for the presses below: the first shows the exit hint
        // and the second finishes the activity.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        page.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingAPicture() throws Exception {
        byte[] picture = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.drawable.qidongtu1).readAllBytes();
        // Port 0 lets the system choose a free port; the server serves a bundled drawable so the
        // saved bytes can be compared exactly.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.jpg", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        try {
            start();
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            // mkdirs must succeed here, so the Camera folder starts empty and the file counts
            // below cover only this test's saves.
            assertTrue(camera.mkdirs());
            XWalkMainActivity.JavaScriptinterface android =
                    (XWalkMainActivity.JavaScriptinterface) page.getJavascriptInterface("android");
            String url = "http://localhost:" + server.getAddress().getPort() + "/p.jpg";
            // Two back-to-back downloads of the same URL must leave one file. The save finishes
            // off the test thread, so the check goes through MainActivityTest.awaitScripts rather
            // than being asserted at once.
            android.axDownImage(url);
            android.axDownImage(url);
            MainActivityTest.awaitScripts(() -> assertEquals("图片已保存", ShadowToast.getTextOfLatestToast()));
            File[] saved = camera.listFiles();
            assertEquals(1, saved.length);
            assertArrayEquals(picture, java.nio.file.Files.readAllBytes(saved[0].toPath()));
            Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(saved[0].getPath(), scan.getData().getPath());

            android.axDownImage("file://" + saved[0].getPath());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, camera.listFiles().length);
            assertNotEquals("图片已保存", ShadowToast.getTextOfLatestToast());
            android.axDownImage(url);
            MainActivityTest.awaitScripts(() -> assertEquals(2, camera.listFiles().length));
        } finally {
            // Stops the server even when an assertion fails, so its thread does not outlive the
            // test.
            server.stop(0);
        }
    }

    @Test
    public void statusBarText() throws Exception {
        start();
        Object callAndroid = page.getJavascriptInterface("CallAndroid");
        View decor = activity.getWindow().getDecorView();
        // CallAndroid is reached by reflection because its class is not named here. "1" sets a
        // light status bar and "0" sets layout-stable, and both keep fullscreen layout.
        callAndroid.getClass().getMethod("setBarStatusFontColor", String.class).invoke(callAndroid, "1");
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                decor.getSystemUiVisibility());
        callAndroid.getClass().getMethod("setBarStatusFontColor", String.class).invoke(callAndroid, "0");
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                decor.getSystemUiVisibility());
    }

    @Test
    public void foregroundState() {
        start();
        // Setup leaves "true" as the last script and pause() adds "false", so the page is told
        // each time the app leaves or enters the foreground.
        assertEquals("isAppOnForeground(\"true\")", lastScript());
        controller.pause();
        assertEquals("isAppOnForeground(\"false\")", lastScript());
    }

    @Test
    public void weChatPayReplyLoadsFinishPage() throws Exception {
        start();
        // The payment_id in the page URL is remembered with the order, and the finish page below
        // reuses it: P9 gives finish.html?payment_id=P9.
        assertTrue(resources.shouldOverrideUrlLoading(page,
                SITE + "pay.html?payment_id=P9&s=anxing|wxpay|" + URLEncoder.encode(PAY_JSON, "utf-8")));
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, 0)).create();
        assertEquals(SITE + "finish.html?payment_id=P9", page.getUrl());
    }

    @Test
    public void alipayLinks() {
        start();
        page.loadUrl(SITE + "order.html");
        String gateway = "https://wappaygw.alipay.com/service/rest.htm?&req_data=payment_id=A8&x=1";
        assertTrue(resources.shouldOverrideUrlLoading(page, gateway));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(HOME, page.getUrl());

        PayTask.answerPaidForTest(SITE + "paid.html");
        try {
            assertTrue(resources.shouldOverrideUrlLoading(page, gateway));
            assertEquals(SITE + "paid.html", page.getUrl());
        } finally {
            PayTask.answerPaidForTest(null);
        }
        // A WeChat success event loads the finish page with the payment_id A8 taken from the
        // gateway's req_data, and an ordinary shop link is not intercepted.
        activity.onMessageEvent(new com.eltevio.event.WXPayEvent(0));
        assertEquals(SITE + "finish.html?payment_id=A8", page.getUrl());
        assertFalse(resources.shouldOverrideUrlLoading(page, SITE + "goods.html?id=3"));
    }
}
