/*
 * Subclass of BaseEntity that adds no fields or methods.
 */
package com.oblaria.activities.app.trans;

import com.oblaria.activities.app.common.BaseEntity;

public class TransEntity extends BaseEntity {

}
