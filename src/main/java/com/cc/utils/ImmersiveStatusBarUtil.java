/*
 * Makes the status bar transparent and lets the layout draw behind it. It then pads a title bar or
 * content view down by the status bar height and picks light or dark status bar icons from the
 * title bar's background colour. immersiveStatusBar runs these steps in order: init on the window
 * first, then padding and icon colour for the view with the given id. The window, padding and icon
 * steps return early below Android 6.0 (API 23), and navigation bar icon colour needs API 26. The
 * class keeps no state, so one instance can serve any activity.
 */
package com.cc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersiveStatusBarUtil {

    public int getStatusBarHeight(Context context) {
        // Looks up the system dimen status_bar_height by name. If the platform has no such
        // resource, the id is 0, the height stays 0, and the padding becomes 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 使状态栏透明<br>
     * 把 标题栏 往下移动  statusBarHeight()的距离
     *
     * @param activity
     * @param titleBarViewId
     */
    public void immersiveStatusBar(Activity activity, int titleBarViewId) {
        // init must run first. Once content draws under the status bar, the added top padding is
        // what keeps the title bar below it.
        init(activity);
        setTitlePaddingTopAndStatusBarIconColor(activity, titleBarViewId);
    }

    public void setTitlePaddingTopAndStatusBarIconColor(Activity activity, int titleBarViewId) {
        View content = activity.findViewById(android.R.id.content);
        setTitlePaddingTopAndStatusBarIconColor(content, titleBarViewId);
    }

    /**
     * 设置 上边距离 和 状态栏图标颜色
     *
     * @param contentViewParent
     * @param titleBarViewId
     */
    public void setTitlePaddingTopAndStatusBarIconColor(View contentViewParent, int titleBarViewId) {
        setTitlePaddingTop(contentViewParent, titleBarViewId);
        setStatusBarIconColor(contentViewParent, titleBarViewId);
    }

    /**
     * 根据 titlebar 的背景色 算出灰度
     * 灰度 > 225 则显示 深色状态栏图标
     * 否则 状态栏图标 保持不变
     *
     * @param contentViewParent
     * @param titleBarViewId
     */
    public void setStatusBarIconColor(View contentViewParent, int titleBarViewId) {
        if (!isSupportImmersiveStatusBar()) {
            return;
        }
        ViewGroup titleBar = contentViewParent.findViewById(titleBarViewId);
        if (titleBar == null) {
            return;
        }
        Drawable titleBarBackground = titleBar.getBackground();
        // Only a plain ColorDrawable background gives a colour to test. Other drawables or a
        // missing background leave the icon colour as it is.
        if (titleBarBackground != null && titleBarBackground instanceof ColorDrawable) {
            int colorTitleBar = ((ColorDrawable) titleBarBackground).getColor();
            // White (255,255,255) gives (255*38+255*75+255*15)>>7 = 32640>>7 = 255, which is above
            // 225, so dark icons. A grey of 200 on all channels gives 200, so the light-status-bar
            // flag is cleared and icons are light.
            int grey = toGrey(colorTitleBar);
            //titlebar 颜色的灰度值>225则使用深色状态栏图标
            boolean isBlack = grey > 225;
            // The view's context must be an Activity, or this cast throws.
            setStatusIconColor((Activity) contentViewParent.getContext(), isBlack);
        }

    }

    public void setTitlePaddingTop(Activity activity) {
        if (!isSupportImmersiveStatusBar()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        // Replaces the content view's top padding with the status bar height and keeps the other
        // three sides.
        int statusBarHeight = getStatusBarHeight(content.getContext());
        content.setPadding(
                content.getPaddingLeft(),
                statusBarHeight,
                content.getPaddingRight(),
                content.getPaddingBottom()
        );
    }

    public void setTitlePaddingTop(View view) {
        if (!isSupportImmersiveStatusBar()) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(view.getContext());
        view.setPadding(
                view.getPaddingLeft(),
                statusBarHeight,
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    public void setTitlePaddingTop(Activity activity, int viewId) {
        View content = activity.findViewById(android.R.id.content);
        setTitlePaddingTop(content, viewId);
    }

    public void setTitlePaddingTop(View outerView, int viewId) {
        if (!isSupportImmersiveStatusBar()) {
            return;
        }
        View view = outerView.findViewById(viewId);
        // Reads the height through the application context, while the other overloads use the
        // view's own context.
        int statusBarHeight = getStatusBarHeight(outerView.getContext().getApplicationContext());
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 转灰度数值 满分是 255
     *
     * @param color
     * @return
     */
    private int toGrey(int color) {
        int r, g, b;
        b = Color.blue(color);
        g = Color.green(color);
        r = Color.red(color);

        // The weights 38, 75 and 15 sum to 128, so the shift by 7 divides by 128 and keeps the
        // result in 0 to 255. For example, pure red 255 gives 9690>>7 = 75.
        return (r * 38 + g * 75 + b * 15) >> 7;
    }

    // 是否支持创建透明状态栏  >=  Android_6.0
    public boolean isSupportImmersiveStatusBar() {
        // API 23 is where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, used by setStatusIconColor, first
        // exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void init(Activity activity) {
        if (!isSupportImmersiveStatusBar()) return;
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so the flag is added first.
        setBarTranslucent(activity);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets fixed. This call replaces all decor flags, including an icon colour set earlier,
        // so icon colour must be set after init.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void setBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    // 是否支持更改导航栏图标颜色
    public boolean isSupportUpdateNavigationIconColor() {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26 onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void setNavigationIconColor(Activity activity, boolean isDark) {
        if (!isSupportUpdateNavigationIconColor()) return;
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags and changes only the light navigation bit, so the layout
        // flags set by init survive.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (isDark) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    public void setStatusIconColor(Activity activity, boolean isDark) {
        // The same API 23 threshold as isSupportImmersiveStatusBar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // Setting the light-status-bar bit gives dark icons suited to light backgrounds, and
        // clearing it restores light icons. All other bits are kept.
        if (isDark) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        decorView.setSystemUiVisibility(systemUiVisibility);

    }

}
