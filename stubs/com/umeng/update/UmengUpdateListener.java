// Stand-in for Umeng update SDK: only the members this app calls.
package com.umeng.update;

/**
 * updateStatus: 0 有更新，1 没有更新，2 非 wifi 下不检查，3 超时。
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
