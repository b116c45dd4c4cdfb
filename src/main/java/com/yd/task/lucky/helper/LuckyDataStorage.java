/*
 * Holds module-wide state in one lazily built singleton: a product map kept in memory for lookups
 * by id, and the order contact details saved through HDSPUtil. Name, phone, address and detail
 * address are each saved under their own LuckyConstants.SP key. They are encrypted on write and
 * decrypted on read by an AESUtils built from the same two strings. The province text from
 * requestAddress is stored as plain text under a separate key. destroy resets the instance before
 * running the base class cleanup.
 */
package com.yd.task.lucky.helper;

import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.AESUtils;
import com.yd.base.util.HDSPUtil;
import com.yd.task.lucky.newyear.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.util.Map;

public class LuckyDataStorage extends HDBaseDataStorage {

    private static LuckyDataStorage instance;

    public static LuckyDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckyDataStorage.class) {
                if (instance == null) {
                    instance = new LuckyDataStorage();
                }
            }
        }
        return instance;
    }


    private Map<String, ProductPoJo> productObjectMap;

    /**
     * Throws NullPointerException until setProductObjectMap has been called, and returns null for
     * an id that is not in the map. The caller's map is kept by reference.
     */
    public ProductPoJo getProductById(String id){
        return productObjectMap.get(id);
    }

    public void setProductObjectMap(Map<String, ProductPoJo> productObjectMap) {
        this.productObjectMap = productObjectMap;
    }

    private AddressPoJo addressPoJo;

    /**
     * LuckyHttpDataStorage.requestAddress calls this from a background thread with the raw
     * response body, before that body is parsed.
     */
    public void putAddress(String address){
        HDSPUtil.getInstance().putString("{hwPdPR72cA+",address);
    }

    public String getAddress(){
        return HDSPUtil.getInstance().getString("{hwPdPR72cA+");
    }

    public void putOrderName(String name){
        try {
            // If encryption throws, the plain value is saved as it is.
            name = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).encryptData(name);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(LuckyConstants.SP.SP_ORDER_NAME,name);
    }

    public String getOrderName(){
        String name = HDSPUtil.getInstance().getString(LuckyConstants.SP.SP_ORDER_NAME);
        try {
            // On success the decrypted text is returned. If decryption throws, the stored text is
            // returned unchanged, or "" when it is null or empty. The phone, address and detail
            // address getters use the same pattern and fallback.
            name = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).decryptData(name);
        }catch (Exception e){
            name = TextUtils.isEmpty(name) ? "" : name;
        }
        return name;
    }


    public void putOrderPhone(String phone){
        try {
            phone = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).encryptData(phone);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(LuckyConstants.SP.SP_ORDER_PHONE,phone);
    }

    public String getOrderPhone(){
        String phone = HDSPUtil.getInstance().getString(LuckyConstants.SP.SP_ORDER_PHONE);
        try {
            phone = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).decryptData(phone);
        }catch (Exception e){
            phone = TextUtils.isEmpty(phone) ? "" : phone;
        }
        return phone;
    }

    public void putOrderAddress(String address){
        try {
            address = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).encryptData(address);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(LuckyConstants.SP.SP_ORDER_ADDRESS,address);
    }

    public String getOrderAddress(){
        String address = HDSPUtil.getInstance().getString(LuckyConstants.SP.SP_ORDER_ADDRESS);
        try {
            address = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).decryptData(address);
        }catch (Exception e){
            address = TextUtils.isEmpty(address) ? "" : address;
        }
        return address;
    }

    public void putOrderDetailAddress(String address){
        try {
            address = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).encryptData(address);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(LuckyConstants.SP.SP_ORDER_DETAIL_ADDRESS,address);
    }

    public String getOrderDetailAddress(){
        String address = HDSPUtil.getInstance().getString(LuckyConstants.SP.SP_ORDER_DETAIL_ADDRESS);
        try {
            address = (new AESUtils("!@#_123_sda_12!_", "1S2BNYZL7SXQ8CJH")).decryptData(address);
        }catch (Exception e){
            address = TextUtils.isEmpty(address) ? "" : address;
        }
        return address;
    }

    @Override
    public void destroy() {
        // The static field is cleared first, so the next getInstance builds a new object with no
        // product map set.
        instance = null;
        super.destroy();
    }
}
