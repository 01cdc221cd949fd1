/*
 * Builds and shows AlertDialogs with one or two buttons, from plain text or from string resource
 * ids, and reshapes an existing dialog's window around a caller's view. The show* builders catch
 * any Throwable while building, print it and return null, so callers must check the result. The id
 * overloads resolve their strings with getString first and then delegate to the text versions.
 * Every setWindow, setBottomWindow and setMaxWindow call runs show() before setContentView, so the
 * dialog builds its own layout first and the caller's view then replaces it; each then sizes the
 * window from the default display's pixel metrics.
 */
package com.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.dorlero.app.R;

/**
 * 对话框
 *
 */
public final class DialogUtil {
    /**
     * Shows one positive button with the fixed label 确定 and okClick as its listener. Because
     * setCancelable(false) is set, the back key does not dismiss the dialog. The method returns
     * null when building or showing throws.
     */
    public static Dialog showOKDialog(final Context context, String title, String message, final DialogInterface.OnClickListener okClick) {
        Dialog dlg = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("确定", okClick);
            builder.setCancelable(false);
            // builder.show() creates and shows the dialog in one call, so a failure in either step
            // lands in the catch.
            dlg = builder.show();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dlg = null;
        }
        return dlg;
    }


    /**
     * Both strings are looked up before delegating. An unknown id makes getString throw here,
     * outside the catch of the text overload, so that failure reaches the caller instead of
     * becoming a null return.
     */
    public static Dialog showOKDialog(final Context context, int titleId, int contentId, final DialogInterface.OnClickListener okClick) {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        return showOKDialog(context, title, content, okClick);
    }


    /**
     * Uses create() and setButton rather than the builder. One listener serves both buttons, and
     * its which argument is BUTTON_NEGATIVE for negativeTitle and BUTTON_POSITIVE for
     * positiveTitle. Because msg is a Spanned, its styling is kept.
     */
    public static Dialog showTowButtonDialog(Context context, String title, Spanned msg, String negativeTitle, String positiveTitle, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        try {
            AlertDialog mAlertDialog =new AlertDialog.Builder(context).create();
            // The title is set only when CommonUtil.Companion.isNull(title) returns false;
            // otherwise the dialog has no title.
            if(!CommonUtil.Companion.isNull(title)){
                mAlertDialog.setTitle(title);
            }

            mAlertDialog.setMessage(msg);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeTitle, onClickListener);
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveTitle, onClickListener);
            // show() runs before the dialog is assigned, so if it throws the method returns null
            // rather than a dialog that never appeared.
            mAlertDialog.show();
            dialog = mAlertDialog;
        } catch (Throwable tx) {
            tx.printStackTrace();
            dialog = null;
        }
        return dialog;
    }


    /**
     * The left label goes on the negative button and the right label on the positive one. The
     * default cancelable setting is kept, so the back key can dismiss the dialog without calling
     * onClickListener.
     */
    public static Dialog showTowButtonDialog(Context context, String title, String msg, String buttonLeftTitle, String buttonRightTitle, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(buttonRightTitle, onClickListener);
            builder.setNegativeButton(buttonLeftTitle, onClickListener);
            dialog = builder.show();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dialog = null;
        }
        return dialog;
    }




    /**
     * Identical to the previous overload except that cancelAble is passed to setCancelable; with
     * false, the back key no longer dismisses the dialog.
     */
    public static Dialog showTowButtonDialog(Context context, String title, String msg, String buttonLeftTitle, String buttonRightTitle, boolean cancelAble, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(buttonRightTitle, onClickListener);
            builder.setNegativeButton(buttonLeftTitle, onClickListener);
            builder.setCancelable(cancelAble);
            dialog = builder.show();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dialog = null;
        }
        return dialog;
    }












    /**
     * Resolves all four ids, then delegates to the text overload that has no cancelAble argument,
     * so the default cancelable setting applies.
     */
    public static Dialog showTowButtonDialog(final Context context, int titleId, int contentId, int buttonLeftTitle, int buttonRightTitle, final DialogInterface.OnClickListener onClickListener) {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        String txt1 = context.getString(buttonLeftTitle);
        String txt2 = context.getString(buttonRightTitle);
        return showTowButtonDialog(context, title, content, txt1, txt2, onClickListener);
    }


    /**
     * The only button sits in the BUTTON_NEGATIVE slot, so onClickListener receives that value as
     * which.
     */
    public static Dialog showOneButtonDialog(Context context, String title, String message, String buttonLeftTitle, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        try {
            AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
            mAlertDialog.setTitle(title);
            mAlertDialog.setMessage(message);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonLeftTitle, onClickListener);
            mAlertDialog.show();
            dialog = mAlertDialog;
        } catch (Throwable tx) {
            tx.printStackTrace();
            dialog = null;
        }
        return dialog;
    }


    /**
     * Note the argument order: buttonRightTitle comes before buttonLeftTitle, the reverse of
     * showTowButtonDialog. Right still maps to positive and left to negative, and the title is
     * skipped the same way as in the Spanned overload.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String msg, String buttonRightTitle, String buttonLeftTitle, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!CommonUtil.Companion.isNull(title)){
                builder.setTitle(title);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(buttonRightTitle, onClickListener);
            builder.setNegativeButton(buttonLeftTitle, onClickListener);
            dialog = builder.show();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    /**
     * Shows dlg with v as its whole content, adds 100 px of horizontal decor padding and applies
     * gravity; touching outside cancels the dialog.
     */
    public static void setWindow(final AlertDialog dlg, View v, int gravity){
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        View decorView = w.getDecorView();
        // The padding is in raw pixels, not dp: on a 1080-pixel-wide display the content area is
        // 1080 - 2*100 = 880 px wide.
        int padding = 100;
        decorView.setPadding(padding, 0, padding, 0);

        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        // getAttributes() returns the window's live attributes, so this write does not apply on
        // its own. The setGravity call just below dispatches the changed attributes, and that also
        // applies this width; moving setGravity above this line would leave the width pending.
        dlg.getWindow().getAttributes().width = dm.widthPixels;
        w.setGravity(gravity);
        dlg.setCanceledOnTouchOutside(true);
    }


    /**
     * Works like the three-argument version, except that outside-touch cancelling follows
     * isCancelAbleOnTouch and the window is prepared for text input inside v.
     */
    public static void setWindow(final AlertDialog dlg, final View v, int gravity , boolean isCancelAbleOnTouch){
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        View decorView = w.getDecorView();
        int padding = 100;
        decorView.setPadding(padding, 0, padding, 0);

        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        dlg.getWindow().getAttributes().width = dm.widthPixels;
        w.setGravity(gravity);
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets an input field inside v take
        // focus and reach the soft keyboard. The soft input mode below keeps the keyboard hidden
        // at first and resizes the window when it opens.
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //如果不使用这个属性，当dialog出现后键盘会自动弹出
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dlg.setCanceledOnTouchOutside(isCancelAbleOnTouch);
    }

    /**
     * No decor padding is added here. Instead, the width is the display width minus
     * CommonUtil.Companion.dip2px(context,136), and outside touches never cancel the dialog.
     */
    public static void setWindow(final AlertDialog dlg, final View v, int gravity, Context context){
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = dm.widthPixels;
        w.setGravity(gravity);
        // setLayout applies the size directly, and the height keeps whatever params.height holds.
        // If dip2px returns 408, a 1080-pixel display gives a window 672 px wide.
        w.setLayout(params.width - CommonUtil.Companion.dip2px(context,136), params.height);
        dlg.setCanceledOnTouchOutside(false);
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //如果不使用这个属性，当dialog出现后键盘会自动弹出
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Uses the same sizing as the Context overload but a smaller margin of dip2px(context,54), and
     * here outside touches cancel the dialog.
     */
    public static void setWindow(final AlertDialog dlg, final View v, int gravity, Context context, int type){
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = dm.widthPixels;
        w.setGravity(gravity);
        w.setLayout(params.width - CommonUtil.Companion.dip2px(context,54), params.height);
        dlg.setCanceledOnTouchOutside(true);
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //如果不使用这个属性，当dialog出现后键盘会自动弹出
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Centers the window at three quarters of the display width and uses the main_menu_animstyle
     * window animation.
     */
    public static void setWindow(final AlertDialog dlg, final View v) {
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // Integer division decides the result: a 1080-pixel display gives 1080 - 270 = 810 px, and
        // 1081 gives 1081 - 270 = 811 px.
        params.width = dm.widthPixels - dm.widthPixels / 4;
        // setAttributes pushes the new width to the window at once.
        w.setAttributes(params);
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.main_menu_animstyle);
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //如果不使用这个属性，当dialog出现后键盘会自动弹出
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Accepts any Dialog, not just an AlertDialog. It pins the window to the bottom edge with zero
     * decor padding at full display width, and outside touches cancel it.
     */
    public static void setBottomWindow(final Dialog dlg, final View v) {
        Window w = dlg.getWindow();
        dlg.show();
        w.setContentView(v);
        View decorView = w.getDecorView();
        int padding = 0;
        decorView.setPadding(padding, 0, padding, 0);

        WindowManager m = w.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(dm);
        // As in setWindow, this width takes effect when setGravity on the next line dispatches the
        // attributes.
        dlg.getWindow().getAttributes().width = dm.widthPixels;
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.main_menu_animstyle);
        dlg.setCanceledOnTouchOutside(true);
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //如果不使用这个属性，当dialog出现后键盘会自动弹出
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Sizes v to the activity's display width and height, then places it at the bottom with the
     * menu animation.
     */
    public static void setMaxWindow(Activity act, final AlertDialog dlg, final View v){
        DisplayMetrics outMetrics = new DisplayMetrics();
        // With a null act the metrics keep their zero defaults, so lp asks for a width and height
        // of 0.
        if(act!=null){
            act.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        Window w = dlg.getWindow();
        dlg.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = outMetrics.widthPixels;
        lp.height = outMetrics.heightPixels;
        // Here lp acts as the layout params of v inside the window's content area, not as the
        // window's own attributes.
        w.setContentView(v,lp);

        View decorView = w.getDecorView();
        int  padding = 0;
        decorView.setPadding(padding, 0, padding, 0);

        w.setGravity(Gravity.BOTTOM);

        w.setWindowAnimations(R.style.main_menu_animstyle);
        dlg.setCanceledOnTouchOutside(true);
    }



    /**
     * Passes 确认 as buttonRightTitle and 取消 as buttonLeftTitle, so clickListener gets
     * BUTTON_POSITIVE for confirm and BUTTON_NEGATIVE for cancel. A title rejected by
     * CommonUtil.Companion.isNull is left off.
     */
    public static Dialog showOKCancelDialog(final Context context, String title, String message, final DialogInterface.OnClickListener clickListener){
        return showTwoButtonDialog(context,title,message,"确认", "取消", clickListener);
    }


    /**
     * An unknown id throws from getString here, before any dialog is built.
     */
    public static Dialog showOKCancelDialog(final Context context, int titleId, int contentId, final DialogInterface.OnClickListener clickListener) {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        return showOKCancelDialog(context, title, content, clickListener);
    }

    /**
     * Reuses showOKDialog, so the dialog is not cancelable and the method returns null on failure;
     * the warning icon is added only when a dialog was actually built.
     */
    public static Dialog showErrorDialog(Context context, String title, String message, DialogInterface.OnClickListener okClick)
    {
        Dialog dialog = showOKDialog(context,title,message,okClick);
        // The cast holds because showOKDialog returns the AlertDialog from
        // AlertDialog.Builder.show(). Calling setIcon after show still updates the visible dialog.
        if(dialog!=null)
            ((AlertDialog)dialog).setIcon(android.R.drawable.ic_dialog_alert);
        return dialog;
    }
    /**
     * Resolves both ids, then follows the text overload. A getString failure escapes as an
     * exception rather than a null return.
     */
    public static Dialog showErrorDialog(Context context, int titleId, int contentId, DialogInterface.OnClickListener okClick)
    {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        return showErrorDialog(context, title, content, okClick);
    }
}
