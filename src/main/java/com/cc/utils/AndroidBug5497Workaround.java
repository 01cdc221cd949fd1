package com.cc.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * With a translucent status bar, adjustResize no longer shrinks the content when the keyboard
 * opens. This shrinks the content view to the part of the window the keyboard leaves visible, and
 * gives it back its full height when the keyboard closes.
 */
public class AndroidBug5497Workaround {

    private final View content;

    private final View childOfContent;

    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        childOfContent = ((ViewGroup) content).getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        int usableHeightNow = visible.bottom - location[1];
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = childOfContent.getRootView().getHeight() - location[1];
        // A loss of more than a quarter of the height is the keyboard.
        childOfContent.getLayoutParams().height =
                fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        childOfContent.requestLayout();
    }
}
