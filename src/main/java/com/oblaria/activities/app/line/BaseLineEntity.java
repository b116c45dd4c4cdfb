/*
 * Line entity whose id and name are set through BaseEntity setters; the response parsers create it
 * with this no-argument constructor.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.common.BaseEntity;

public class BaseLineEntity extends BaseEntity {

    public BaseLineEntity() {

    }

}
