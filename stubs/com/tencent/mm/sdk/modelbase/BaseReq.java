// Stand-in for WeChat open SDK: only the members this app calls; a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
