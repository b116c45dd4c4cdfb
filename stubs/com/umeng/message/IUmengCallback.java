// Stand-in for Umeng push SDK: only the members this app calls; the result of turning push on or off.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
