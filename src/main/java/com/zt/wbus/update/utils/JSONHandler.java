/*
 * Parses a JSON update description read from an input stream into an UpdateInfo object with Gson,
 * printing progress markers to standard output.
 */
package com.zt.wbus.update.utils;

import com.google.gson.Gson;
import com.zt.wbus.update.pojo.UpdateInfo;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 此类用于解析json数据
 */
public class JSONHandler {
    /**
     * 将json字符串信息转换成UpdateInfo对象
     *
     * @param inputStream json输入流
     * @return null 或UpdateInfo对象
     * @throws Exception
     */
    public static UpdateInfo toUpdateInfo(InputStream inputStream) throws Exception {
        System.out.print("minfo1");
        if (inputStream == null) {
            return null;
        }
        Gson mgson = new Gson();
        // The reader uses the platform default charset, and Gson fills UpdateInfo fields whose
        // names match the JSON keys.
        UpdateInfo minfo = mgson.fromJson(new InputStreamReader(inputStream), UpdateInfo.class);
        System.out.print("minfo2" + minfo.toString());
        return minfo;
    }

}
