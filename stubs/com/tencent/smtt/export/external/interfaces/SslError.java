// Stand-in for Tencent X5 (TBS) SDK: only the members this app calls; the certificate error an X5 page load reports.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

    int getPrimaryError();
}
