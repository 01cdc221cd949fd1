/*
 * Adapter base that keeps the data list, the click listener and the page bookkeeping. The view of
 * each page also serves as its key object.
 */
package com.other.view.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per item of dataList. Subclasses build the page in instantiateItem and add it to the
 * container.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private List<T> dataList = new ArrayList<>();

    /**
     * Only stored and handed out here; the calls that use it are left to subclasses.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        // The list is held, not copied, so changes made to it show after notifyDataSetChanged.
        this.dataList = dataList;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem must return the page view itself, because the key object is compared
        // with the view by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * New data replaces every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
