/*
 * Carries a user's real-name certificate details and mobile number as four text fields.
 */
package com.zt.paymodule.model;

/**
 * 实名认证信息，Gson 序列化后作为 "key" 提交
 */
public class CertInfo {

    /**
     * Gson writes fields by their names, so renaming certName, certNo, certType or mobile changes
     * the JSON keys the server receives.
     */
    private String certName;
    private String certNo;
    private String certType;
    private String mobile;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
