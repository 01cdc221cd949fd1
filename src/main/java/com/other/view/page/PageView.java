/*
 * A ViewPager that keeps a typed adapter next to the base one and passes page events on to its
 * registered indicators. Each new list sends them the page count, and each selection sends them
 * the position and its item.
 */
package com.other.view.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list with a BasePagerAdapter and tells its indicators the count and the current
 * page.
 */
public class PageView<T> extends ViewPager {

    private final List<IHotViewIndicator<T>> indicators = new ArrayList<>();

    private BasePagerAdapter<T> pagerAdapter;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onPageSelected is not fired for the first page shown, so setDataList reports that page
        // itself.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCurrentPageChange(position);
            }
        });
    }

    /**
     * setDataList and onCurrentPageChange read pagerAdapter, so this overload must be called
     * before either of them.
     */
    public void setAdapter(BasePagerAdapter<T> adapter) {
        pagerAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Null shows no page.
     */
    public void setDataList(List<T> dataList) {
        pagerAdapter.setDataList(dataList == null ? new ArrayList<T>() : dataList);
        pagerAdapter.notifyDataSetChanged();
        for (IHotViewIndicator<T> indicator : indicators) {
            // Indicators get the count before the current page, so they can build their markers
            // first.
            indicator.onNumberChange(pagerAdapter.getCount());
        }
        // An empty list skips the current-page call, which would otherwise index into a list with
        // no items.
        if (pagerAdapter.getCount() > 0) {
            onCurrentPageChange(getCurrentItem());
        }
    }

    public void addViewIndicator(IHotViewIndicator<T> indicator) {
        indicators.add(indicator);
    }

    private void onCurrentPageChange(int position) {
        T item = pagerAdapter.getDataList().get(position);
        for (IHotViewIndicator<T> indicator : indicators) {
            indicator.onCurrentPageChange(position, item);
        }
    }
}
