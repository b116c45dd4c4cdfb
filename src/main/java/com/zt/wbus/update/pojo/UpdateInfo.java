/*
 * A plain bean for the version-check reply, filled only through its setters and holding no logic
 * of its own. It carries a result code, a description and a nested Version with the latest build's
 * number, name, notes and package address.
 */
package com.zt.wbus.update.pojo;

/**
 * 版本检查接口的返回：resultCode 为 "1" 表示查询成功，data 为服务器上的最新版本
 */
public class UpdateInfo {

    private String resultCode;
    private String resultDes;
    /**
     * Stays null until setData runs, so callers must test it before reading the Version.
     */
    private Version data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    public Version getData() {
        return data;
    }

    public void setData(Version data) {
        this.data = data;
    }

    /**
     * 最新版本：版本号、版本名、更新说明和安装包地址
     */
    public static class Version {

        /**
         * Stays 0 when it is never set, which is below any positive version code.
         */
        private int versionCode;
        private String versionName;
        private String updateDes;
        private String apkUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUpdateDes() {
            return updateDes;
        }

        public void setUpdateDes(String updateDes) {
            this.updateDes = updateDes;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }
}
