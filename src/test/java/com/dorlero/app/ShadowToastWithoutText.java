package com.dorlero.app;

import android.content.Context;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Android makes a toast with null text, as ToastUtils does before it sets its own view; Robolectric's shadow does not. */
@Implements(Toast.class)
public class ShadowToastWithoutText extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
