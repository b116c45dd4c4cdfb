/*
 * Holds only a user id, which is set once in the constructor.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 回传给 H5 的用户信息
 */
public class ParkingUsrInfo {
    private String userId;

    public ParkingUsrInfo(String userId) {
        this.userId = userId;
    }
}
