/*
 * Pager adapter that takes its pages from a list of Tab objects and remembers which fragment is
 * currently the primary page.
 */
package com.cc.tab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Tab 切换 fragment 适配器
 */
public class BaseTabFragmentAdapter<T extends Tab> extends FragmentStatePagerAdapter {

    /**
     * Null until setTabList is called. Meanwhile getCount reports 0, so the pager has no pages.
     */
    private List<T> tabList;

    public BaseTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置 tab 列表
     *
     * @param tabList
     */
    public void setTabList(List<T> tabList) {
        // Setting the list does not refresh the pager. After notifyDataSetChanged, the
        // POSITION_NONE answer makes every page rebuild from this list.
        this.tabList = tabList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //并不是在这里(第一次)创建，这里有一个缓存机制
        return super.instantiateItem(container, position);//缓存中有getItem返回的fragment对象，则直接获取缓存中的对象。
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    /**
     * @param position an absolute position
     *                 绝对的位置
     */
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the Tab, so the same object is handed back
        // whenever this position is requested again.
        return tabList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabList != null ? tabList.size() : 0;
    }


    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every page treats all existing pages as removed on each data
        // change, so all of them are recreated from tabList.
        return POSITION_NONE;
    }


    private Fragment currentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Keeps the page the pager marks as primary for getCurrentFragment. The value stays null
        // until the pager sets a primary page for the first time.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
