package com.zt.publicmodule.core.model.adhub;

public class Geo {
}
