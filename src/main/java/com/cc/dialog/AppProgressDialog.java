/*
 * A wait dialog that cannot be cancelled by the user. It shows a transparent, undimmed window with
 * an image spinning in an endless rotation. show starts a fresh rotation and stretches the window
 * to the screen width, while dismiss and cancel stop the rotation. show(Object) stores an optional
 * tag, which getShowTag returns until dismiss clears it.
 */
package com.cc.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cc.utils.R;

public class AppProgressDialog extends ProgressDialog {

    private ImageView progressImageView;

    private Animation animation;

    private Object showTag;

    public AppProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back and outside touches cannot close the dialog, so it goes away only when code calls
        // dismiss or cancel.
        setCancelable(false);

        setContentView(R.layout.prompt_wait);

        progressImageView = (ImageView)findViewById(R.id.progressImageView);
        progressImageView.setImageResource(R.drawable.prompt_wait);

        // The transparent background and removed dim flag leave only the spinning image from the
        // layout visible over the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void show() {
        super.show();

        // Cancels any rotation left from an earlier show, so repeated calls replace the animation
        // instead of leaving an old one attached.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }


        // One full turn about the image's own centre every 800 ms, at constant speed, repeated
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0f,360f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        animation = rotateAnimation;

        progressImageView.setAnimation(animation);

        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();

        // Runs after super.show. The window takes the full screen width in pixels and only the
        // height its content needs.
        getWindow().setLayout(outMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
    }


    public void show(Object showTag) {
        this.showTag = showTag;
        show();
    }

    @Override
    public void dismiss() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // Clearing the tag here means getShowTag returns null after dismiss.
        showTag = null;
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        super.cancel();
    }

    public Object getShowTag() {
        return showTag;
    }


}
