// Stand-in for Tencent X5 (TBS) SDK: only the members this app calls; a resource request made by an X5 page.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
