package com.zt.publicmodule.core.model;

public class CityAreaEntity {
}
