/*
 * Request body for creating a payment that carries a contact id, an order id and a pay type; the
 * fastjson JSONField names map each field to a snake_case key such as order_id.
 */
package com.app.shop.mode;

import com.alibaba.fastjson.annotation.JSONField;
import com.other.request.BaseRequest;

public class CreatePayRequest extends BaseRequest {
    @JSONField(name = "contact_id")
    private int contactId;
    @JSONField(name = "order_id")
    private int orderId;
    @JSONField(name = "pay_type")
    private int payType;

    /**
     * All three values are set here, and the setters below can replace them before the request is
     * sent.
     */
    public CreatePayRequest(int contactId, int orderId, int payType) {
        this.contactId = contactId;
        this.orderId = orderId;
        this.payType = payType;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
