/*
 * Holds one store purchase, to be sent to the server. Callers fill it through the setters, and
 * Gson writes each field under the snake_case key in its annotation, so the server gets order_id,
 * product_id and the rest. The class has no getters, so the shown code never reads these values
 * back. It is Serializable, so a filled object can be passed around or stored whole before it is
 * sent.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;
import com.anjlab.android.iab.v3.PurchaseState;

import java.io.Serializable;
import java.util.Date;

/**
 * A store purchase as sent to the server, with the event that caused it.
 */
public class PurchaseData implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("product_id")
    private String productId;
    /**
     * Kept as a Date, so how it appears in JSON depends on the date settings of the Gson instance
     * that writes it.
     */
    @SerializedName("purchase_time")
    private Date purchaseTime;
    /**
     * This is the billing library's enum. By default Gson writes it by constant name.
     */
    @SerializedName("purchase_state")
    private PurchaseState purchaseState;
    @SerializedName("developer_payload")
    private String developerPayload;
    @SerializedName("purchase_token")
    private String purchaseToken;
    /**
     * This is a primitive, so it is always sent: false unless setAutoRenewing(true) was called.
     */
    @SerializedName("auto_renewing")
    private boolean autoRenewing;
    /**
     * This is free text, and this class does not limit it to any fixed set of values.
     */
    @SerializedName("event_type")
    private String eventType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(Date purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(PurchaseState purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
