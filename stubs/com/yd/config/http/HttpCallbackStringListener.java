// Stand-in for the Yd ad SDK: only the members this app calls; the answer of an ad request, as text.
package com.yd.config.http;

public interface HttpCallbackStringListener {

    void onSuccess(String response);

    void onError(Exception e);
}
