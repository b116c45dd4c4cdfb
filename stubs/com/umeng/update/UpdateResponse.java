// Stand-in for Umeng update SDK: only the members this app calls; what an update check found.
package com.umeng.update;

public class UpdateResponse {
}
