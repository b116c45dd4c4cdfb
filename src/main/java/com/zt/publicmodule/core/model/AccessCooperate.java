/*
 * Describes one life-service entry with its icon, name, link, parameter text and group, and the
 * same class also serves as a group divider row. It is Parcelable so it can be handed to the web
 * page screen, and both reading and writing are delegated to ParcelableUtil instead of listing
 * fields here.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

/**
 * 生活服务入口（也用来把标题、链接和参数带给 MyLifeWebViewActivity）。
 */
public class AccessCooperate implements Parcelable {
    /**
     * Built by ParcelableUtil for this class, just as writeToParcel uses the same utility; keep
     * both sides on it so that what is written can be read back.
     */
    public static final Parcelable.Creator<AccessCooperate> CREATOR = ParcelableUtil.CREATOR(AccessCooperate.class);

    private int id;
    private String iconUrl;
    /**
     * Kept as raw text; nothing in this class splits or checks it.
     */
    private String param;
    private String name;
    private String link;
    private String group;
    /**
     * "1" marks a group divider row; anything else is a normal entry. Starts as "" so parsed
     * entries, which never set it, can be compared safely.
     */
    private String displayType = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags are passed straight through, and this class writes nothing of its own outside
        // ParcelableUtil.
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
