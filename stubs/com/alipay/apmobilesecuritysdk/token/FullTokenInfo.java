// Stand-in for the Alipay security SDK (apmobilesecuritysdk): only the members its TokenStorage calls; the whole device token.
package com.alipay.apmobilesecuritysdk.token;

public class FullTokenInfo extends BasicTokenInfo {

    private final String tid;
    private final String utdid;

    public FullTokenInfo(String apdid, String hash, String timestamp, String tid, String utdid) {
        super(apdid, hash, timestamp);
        this.tid = tid;
        this.utdid = utdid;
    }

    public String getTid() {
        return tid;
    }

    public String getUtdid() {
        return utdid;
    }
}
