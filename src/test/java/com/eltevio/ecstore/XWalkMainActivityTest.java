package com.eltevio.ecstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class XWalkMainActivityTest {

    private static final String SITE = "http://localhost:8080/wap/";
    private static final String HOME = SITE + "?version_code=1.0&os=android";

    private XWalkMainActivity activity;
    private XWalkView page;

    private void start() {
        activity = Robolectric.setupActivity(XWalkMainActivity.class);
        page = activity.findViewById(R.id.webView);
    }

    @Test
    public void startLoadsHome() {
        start();
        assertEquals(HOME, page.getUrl());
    }
}
