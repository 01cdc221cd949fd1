/*
 * Base fragment whose subclasses fill three abstract hooks: the layout resource, view setup and
 * data loading.
 */
package com.other.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutResId(), then runs initView and initData once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on the views found there.
        initView(view, savedInstanceState);
        initData();
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initData();
}
