/*
 * Reports whether the device has an active network connection, and whether that network is Wi-Fi
 * or some other type. The active network is looked up once in the constructor. Both methods
 * therefore reflect the state at construction time, so a new instance is needed to see later
 * changes.
 */
package com.zt.wbus.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络帮助类：
 * 获取网络状态
 * 获取网络类型信息
 */
public class NetWorkUtils {
    /**Android系统提供的网络帮助类*/
    private ConnectivityManager connectivityManager;

    /**网络信息*/
    private NetworkInfo networkInfo;

    private Context mContext;

    public NetWorkUtils(Context mContext) {
        super();
        this.mContext = mContext;
        connectivityManager=(ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo=connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断当前网络是否连接状态
     * @return 已连接  true
     */
    public  boolean isConnected(){
        if(null!=networkInfo&&networkInfo.isConnected())
            return true;
        return false;
    }

    /**
     * 获取网络类型，例如获取到 WIFI 或 Mobile(移动网络)
     * @return  0：null  1:WIFI   2:Mobile
     */
    public int getNetType(){
        if(!isConnected()){
            return 0;
        }
        // Any other connected type yields 2, not only mobile data.
        if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
            return 1;
        }else{
            return 2;
        }
    }
}
