package com.cc.tab;

import androidx.fragment.app.Fragment;

/**
 * A page of a ViewPager. onViewPagerFragmentResume runs each time the page is shown: when it
 * becomes the pager's current page while resumed, and when it resumes as the current page.
 */
public class ViewPagerFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onViewPagerFragmentResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onViewPagerFragmentResume();
        }
    }

    public void onViewPagerFragmentResume() {
    }
}
