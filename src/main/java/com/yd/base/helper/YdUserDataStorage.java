/*
 * Holds the virtual user id, the channel and a derived device id in a lazily created singleton,
 * each cached in a field and persisted through HDSPUtil. HDBaseDataStorage.putConfig writes the
 * vuid and channel here. getDeviceId builds a per-channel device id from the channel prefix plus
 * an MD5 of the first usable hardware id, then stores it so later calls reuse it.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;
import com.yd.config.utils.OaidUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YdUserDataStorage {

    private static YdUserDataStorage instance;

    private String vuid;
    private String channel;

    public static YdUserDataStorage getInstance() {
        if (instance == null) {
            synchronized (YdUserDataStorage.class) {
                if (instance == null) {
                    instance = new YdUserDataStorage();
                }
            }
        }
        return instance;
    }

    public void putVuid(String vuid) {
        this.vuid = vuid;
        HDSPUtil.getInstance().putString("[EUDffFJ6qjt7{", vuid);
    }

    public String getVuid() {
        if (TextUtils.isEmpty(vuid)) {
            vuid = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }
        return vuid;
    }


    /**
     * Endings appended to the device id that record its source: OAID, IMEI, Android id or a random
     * UUID.
     */
    private static final String SUFFIX_OAID      = "yd__101__";
    private static final String SUFFIX_IMEI      = "yd__102__";
    private static final String SUFFIX_AID       = "yd__103__";
    private static final String SUFFIX_UUID      = "yd__104__";

    private String deviceId;

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HDSPUtil.getInstance().getString("poR%o4[4MvEM", "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Reads the channel field as currently cached, so a new id is derived only after
            // putChannel or getChannel has set it. Without a channel, the empty value is returned
            // and nothing is stored.
            if(!TextUtils.isEmpty(channel)){
                int index = channel.indexOf("-");
                // The prefix is the text before the first hyphen plus an underscore, so channel
                // abc-01 gives abc_. A channel with no hyphen yields no id.
                if(index != -1 && channel.length() > index){
                    String name = channel.substring(0,index);
                    name = name + "_";
                    String imei = HDDeviceUtil.getImei();
                    String oaid = OaidUtils.oaid;
                    String androidID = HDDeviceUtil.getAndroidID();
                    // 命名规则 渠道id_ 对应id md5 前缀 + 编码固定值
                    if (!TextUtils.isEmpty(oaid) && notNullById(oaid)) {
                        deviceId = name + HDBase64Utils.md5(OaidUtils.oaid,"")+ SUFFIX_OAID;
                    } else if (!TextUtils.isEmpty(imei) && notNullById(imei)) {
                        deviceId = name + HDBase64Utils.md5(imei,"")+ SUFFIX_IMEI;
                    } else if (!TextUtils.isEmpty(androidID) && notNullById(androidID)) {
                        deviceId = name + HDBase64Utils.md5(androidID,"")+ SUFFIX_AID;
                    } else {
                        // Sources are tried in the order OAID, IMEI, Android id, and an id that is
                        // empty or made only of zeros and hyphens is skipped. The fallback hashes
                        // the current time with a random UUID, so it differs on each derivation,
                        // and only the stored copy keeps it stable.
                        deviceId = name + HDBase64Utils.md5(System.currentTimeMillis() + UUID.randomUUID().toString(),"")+ SUFFIX_UUID;
                    }
                    // Persisting the id lets later calls, and new instances after destory, return
                    // the same value.
                    if (!TextUtils.isEmpty(deviceId)) {
                        HDSPUtil.getInstance().putString("poR%o4[4MvEM", deviceId);
                    }
                }
            }

        }
        return deviceId;
    }

    private boolean notNullById(String id) {
        // Returns false only when the first run of '0' and '-' is the whole string, and true
        // otherwise. For example, "00-00" gives false, "a0b" gives true and "abc" gives
        // true.
        Pattern pattern = Pattern.compile("[0-]+");
        Matcher matcher = pattern.matcher(id);
        if (matcher.find()) {
            if (TextUtils.isEmpty(matcher.group())) return false;
            return !id.equals(matcher.group());

        }
        return true;
    }


    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = HDSPUtil.getInstance().getString("*R93zYH/FutYBB", "");
        }
        return channel;
    }

    public void putChannel(String channel) {
        this.channel = channel;
        HDSPUtil.getInstance().putString("*R93zYH/FutYBB", channel);
    }


    public void destory() {
        // Only the singleton reference is cleared; the stored vuid, channel and device id remain.
        instance = null;
    }
}
