/*
 * Write-only result holder: resultCode and resultDes can be set but have no getters.
 */
package com.zt.publicmodule.core.model;

public class StateMackEntity {
    private String resultCode;
    private String resultDes;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }
}
