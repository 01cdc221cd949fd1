/*
 * Expandable list node for one date group: getChildNode returns only what setChildNode stored,
 * while the PaymentRecord list is held separately and is not turned into child nodes here.
 */
package com.app.shop.mode;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class PaymentDetails extends BaseExpandNode implements Serializable {
    private String           date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    private List<BaseNode>   childNode;

    public List<PaymentRecord> getList() {
        return list;
    }

    public void setList(List<PaymentRecord> list) {
        this.list = list;
    }

    private List<PaymentRecord> list;



    /**
     * Overrides BaseExpandNode's child list and returns null until setChildNode has been called.
     */
    @Override
    public List<BaseNode> getChildNode() {

        return childNode;
    }
}
