/*
 * Resizes the activity's content view to the visible window area while the soft keyboard is up,
 * and back to full height when the keyboard closes. init() hooks a global-layout listener on the
 * first child of android.R.id.content. Each layout pass reads the visible bottom edge and, only
 * when that edge has changed, sets the child's height and requests a new layout.
 */
package com.eltevio.domain;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 透明状态栏下软键盘弹出时，内容视图不会自动缩小，输入框会被键盘挡住。
 * 监听内容视图的布局变化，把它的高度调整为窗口的可见部分。
 */
public class KeyBoardListener {

    private final Activity mActivity;
    private View mChildOfContent;
    private FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    private KeyBoardListener(Activity activity) {
        mActivity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    public void init() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast requires the child's layout params to be FrameLayout.LayoutParams; height
        // changes below are written into this same object.
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        // Skipping an unchanged height stops the requestLayout below, which fires this listener
        // again, from looping forever.
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeight;
            // The keyboard counts as open when it covers more than a quarter of the root view.
            // Example: root 1920 px and visible bottom 1100 give 820 > 480, so the height becomes
            // 1100; a bottom of 1800 gives 120, so the height returns to MATCH_PARENT.
            if (keyboardHeight > fullHeight / 4) {
                // 键盘弹出
                mLayoutParams.height = usableHeight;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // 透明状态栏：内容从屏幕顶部开始，可见高度即可见区域的底边
        return r.bottom;
    }
}
