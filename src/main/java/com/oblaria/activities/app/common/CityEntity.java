package com.oblaria.activities.app.common;

/**
 * 一个开通的城市：id 为城市编码，name 为城市名。
 */
public class CityEntity extends BaseEntity {
}
