/*
 * Result of the import-flow request; success receives null when the reply has no data.
 */
package com.yd.em.rest;

import com.yd.em.pojo.ImportFlowVo;

/**
 * 导流图标的请求结果
 */
public interface OnRequestImportFlowListener {

    void success(ImportFlowVo importFlowVo);

    void failed();
}
