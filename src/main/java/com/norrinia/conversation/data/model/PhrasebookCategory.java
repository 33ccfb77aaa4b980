/*
 * Holds three strings for one phrasebook category: id, English name and order.
 */
package com.norrinia.conversation.data.model;

/**
 * A phrasebook category with its English title and its order number.
 */
public class PhrasebookCategory {

    private String categoryId;
    private String categoryName;
    /**
     * orderId is a String, so text comparison puts "10" before "2".
     */
    private String orderId;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public PhrasebookCategory() {
    }

    public PhrasebookCategory(String categoryId, String categoryName, String orderId) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.orderId = orderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOrderId() {
        return orderId;
    }
}
