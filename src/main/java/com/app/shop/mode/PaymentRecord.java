/*
 * Holds one payment line's order id, contactId, title, amount and status as bean properties. It
 * extends BaseNode so that a node-based list adapter can show it as a tree entry. Serializable
 * lets a record travel as an Intent or Bundle extra.
 */
package com.app.shop.mode;

import com.chad.library.adapter.base.entity.node.BaseNode;
import java.io.Serializable;
import java.util.List;

/**
 * One payable record of a bill; status "1" is paid, "0" unpaid. A leaf node: it has no children.
 */
public class PaymentRecord extends BaseNode implements Serializable {
    private int orderId;
    private int contactId;
    private String title;
    private String cash;
    /**
     * Status is a string, so compare it with "1" or "0" through equals and not as a number.
     */
    private String status;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Null is returned here rather than an empty list, so any code that walks the children
        // must check for null.
        return null;
    }
}
