package com.zt.publicmodule.core.model.xiaoma;

/**
 * 小马接口请求体的公共父类
 */
public class CommonRequestBody {
}
