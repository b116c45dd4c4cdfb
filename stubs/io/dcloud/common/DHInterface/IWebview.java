// Stand-in for DCloud 5+ SDK: only the members this app calls; the host web view that calls a plug-in.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

    Activity getActivity();
}
