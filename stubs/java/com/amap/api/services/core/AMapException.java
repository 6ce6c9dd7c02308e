// Stand-in for the AMap search SDK: the result codes a search reports (success, or the failure
// the stand-in geocoder gives since no geocoding service can be reached here).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** 无法解析服务地址：没有可达的地理编码服务 */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
}
