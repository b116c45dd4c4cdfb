/*
 * Carries certificate info and an int gender for a registration request, on top of the fields
 * inherited from CommonRequestBody.
 */
package com.zt.publicmodule.core.model.xiaoma;

public class XiaoMaRegisterBean extends CommonRequestBody {
    private String certInfo;
    private int gender;//性别

    public String getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
