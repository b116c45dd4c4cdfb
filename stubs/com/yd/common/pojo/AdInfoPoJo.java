// Stand-in for the Yd ad SDK: only the members this app calls; one ad of an ad answer.
package com.yd.common.pojo;

public class AdInfoPoJo {

    public String title;
    public String imgUrl;
    public String clickUrl;
}
