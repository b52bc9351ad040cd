/*
 * Builds native AlertDialogs for a web page's JavaScript alert, confirm and prompt calls, for both
 * the Android WebView and the Crosswalk result types. Each public factory wraps its result object
 * in an Answer adapter and passes it to getAnswerDialog, so the button and cancel wiring is
 * written once for all four variants. The caller shows the returned dialog.
 */
package com.eltevio.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import org.xwalk.core.XWalkJavascriptResult;

/**
 * 网页 JS alert / confirm / prompt 的原生对话框。
 * 网页一直等待结果，所以对话框的每一种关闭方式都会回答它。
 */
public class DialogUtils {

    /** 对话框的回答：确定（带输入框的文字）或取消 */
    private interface Answer {
        void confirm(String text);

        void cancel();
    }

    /**
     * The OK button has no listener, so this dialog answers no result object by itself; whoever
     * shows it is responsible for the page's result.
     */
    public static Dialog getJSOkDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * A confirm carries no text, so the string argument the Answer receives is ignored here.
     */
    public static Dialog getJSConfirmDialog(Context context, String message, final JsResult result) {
        return getAnswerDialog(context, message, null, new Answer() {
            public void confirm(String text) {
                result.confirm();
            }

            public void cancel() {
                result.cancel();
            }
        });
    }

    public static Dialog getJSConfirmDialog(Context context, String message, final XWalkJavascriptResult result) {
        return getAnswerDialog(context, message, null, new Answer() {
            public void confirm(String text) {
                result.confirm();
            }

            public void cancel() {
                result.cancel();
            }
        });
    }

    public static Dialog getJSInputConfirmDialog(Context context, String message, String defaultValue,
                                                 final JsPromptResult result) {
        return getAnswerDialog(context, message, defaultValue, new Answer() {
            public void confirm(String text) {
                result.confirm(text);
            }

            public void cancel() {
                result.cancel();
            }
        });
    }

    public static Dialog getJSInputConfirmDialog(Context context, String message, String defaultValue,
                                                 final XWalkJavascriptResult result) {
        return getAnswerDialog(context, message, defaultValue, new Answer() {
            public void confirm(String text) {
                // Crosswalk's prompt result takes the entered text through confirmWithResult
                // rather than confirm.
                result.confirmWithResult(text);
            }

            public void cancel() {
                result.cancel();
            }
        });
    }

    /** input 为 null 时不显示输入框 */
    private static Dialog getAnswerDialog(Context context, String message, String input, final Answer answer) {
        // A null default value means no EditText, which is how the confirm variants get a dialog
        // without text; an empty string still shows an input box.
        final EditText editText = input == null ? null : new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (editText != null) {
            editText.setText(input);
            builder.setView(editText);
        }
        return builder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With no input box the page receives null as its text; otherwise it
                        // receives the box's current contents, including any edits the user made.
                        answer.confirm(editText == null ? null : editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        answer.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // The back key or a touch outside cancels the dialog without any button
                        // click; this listener answers the page as a cancel in that case.
                        answer.cancel();
                    }
                })
                .create();
    }
}
