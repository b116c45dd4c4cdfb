package com.zt.publicmodule.core.model.xiaoma;

public class UserBaseInfo {
}
