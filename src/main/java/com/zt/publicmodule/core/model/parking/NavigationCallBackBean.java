package com.zt.publicmodule.core.model.parking;

public class NavigationCallBackBean {
}
