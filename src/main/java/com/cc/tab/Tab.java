/*
 * Wraps one fragment for a tab. BaseTabFragmentAdapter returns this fragment as the page at the
 * tab's position.
 */
package com.cc.tab;

import androidx.fragment.app.Fragment;

public class Tab<T extends Fragment> {

    private T fragment;

    public Tab(T tabFragment) {
        this.fragment = tabFragment;
    }

    public T getFragment() {
        return fragment;
    }


}
