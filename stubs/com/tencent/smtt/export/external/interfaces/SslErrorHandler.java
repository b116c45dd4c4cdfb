// Stand-in for Tencent X5 (TBS) SDK: only the members this app calls; decides whether a page with a certificate error goes on loading.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
