/*
 * Maps a city code to a server address and caches one CityApi per address in a static map, so
 * cities that share a server also share a CityApi. getCityApi is synchronized, so cache lookup and
 * insertion happen together across threads.
 */
package com.oblaria.activities.app.common;

import com.oblaria.activities.app.config.DefaultConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市编码给出该城市的公交接口；每个城市一个 CityApi，建一次后复用。
 */
public class CityController {

    /** 城市编码 -> 该城市公交服务器地址 */
    private static final Map<String, String> CITY_HOSTS = new HashMap<String, String>();
    static {
        CITY_HOSTS.put(DefaultConfig.DEFAULT_CITY_ID, "http://wuhan.bus-app.example/bus/");
    }

    private static final Map<String, CityApi> apis = new HashMap<String, CityApi>();

    /**
     * 没登记的城市用默认城市（武汉）的服务器。
     */
    public static synchronized CityApi getCityApi(String cityId) {
        String host = CITY_HOSTS.get(cityId);
        // An unknown or null code falls back to the default city's host.
        if (host == null) {
            host = CITY_HOSTS.get(DefaultConfig.DEFAULT_CITY_ID);
        }
        CityApi api = apis.get(host);
        if (api == null) {
            api = new CityApi(host);
            apis.put(host, api);
        }
        return api;
    }
}
