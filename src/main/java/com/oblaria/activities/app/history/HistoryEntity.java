/*
 * Plain record of one search, in which the meaning of field_1 and field_2 depends on type. All
 * four fields are strings that stay null until set.
 */
package com.oblaria.activities.app.history;

/**
 * 一条查询记录：type "0" 线路（field_1 编号，field_2 名称），"1" 站点（field_1 id，field_2 名称），其他为换乘（起点、终点）。
 */
public class HistoryEntity {

    private String cityId;
    /**
     * Stored as given; this class never checks it against the listed values.
     */
    private String type;
    private String field_1;
    private String field_2;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField_1() {
        return field_1;
    }

    public void setField_1(String field_1) {
        this.field_1 = field_1;
    }

    public String getField_2() {
        return field_2;
    }

    public void setField_2(String field_2) {
        this.field_2 = field_2;
    }

}
