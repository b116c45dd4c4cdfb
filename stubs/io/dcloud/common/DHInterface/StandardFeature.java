// Stand-in for DCloud 5+ SDK: only the members this app calls; base class of a native plug-in that the host's JavaScript calls.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
