package com.other.view.page;

/**
 * Told the page count and the current page of a PageView.
 */
public interface IHotViewIndicator<T> {

    void onNumberChange(int newNumber);

    void onCurrentPageChange(int currentPagePosition, T t);
}
