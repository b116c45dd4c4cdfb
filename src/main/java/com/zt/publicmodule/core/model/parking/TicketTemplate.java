/*
 * Coupon template with an id, an image and a price, all strings; price must be parsed before any
 * arithmetic.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 可购买的预约券模板
 */
public class TicketTemplate {
    private String ticketTemplateId;
    private String image;
    private String price;

    public String getTicketTemplateId() {
        return ticketTemplateId;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
