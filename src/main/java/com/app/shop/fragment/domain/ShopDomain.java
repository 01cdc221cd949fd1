/*
 * Holds two separately settable lists, one of MyDomain and one of EmptyDomain; each stays null
 * until its setter is called.
 */
package com.app.shop.fragment.domain;

import java.util.List;

public class ShopDomain {
    private List<MyDomain> my;
    private List<EmptyDomain> empty;

    public List<MyDomain> getMy() {
        return my;
    }

    public void setMy(List<MyDomain> my) {
        this.my = my;
    }

    public List<EmptyDomain> getEmpty() {
        return empty;
    }

    public void setEmpty(List<EmptyDomain> empty) {
        this.empty = empty;
    }
}
