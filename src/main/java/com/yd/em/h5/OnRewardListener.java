/*
 * Called on the main thread; success gets the whole reply JSON as text.
 */
package com.yd.em.h5;

/**
 * 奖励 / 完成上报的结果；success 拿到服务端回复
 */
public interface OnRewardListener {

    void success(String result);

    void failed();
}
