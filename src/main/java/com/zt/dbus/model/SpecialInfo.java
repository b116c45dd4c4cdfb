/*
 * Holds one entry of the special-car list: a name, a price and two address strings, one for the
 * picture and one for the detail page.
 */
package com.zt.dbus.model;

/**
 * 专车列表的一项
 */
public class SpecialInfo {
    private String id;
    private String name;
    private String price;
    /**
     * pic and link are stored as given; this class does no URL checking.
     */
    private String pic;  // 图片地址
    private String link;  // 详情页地址

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
