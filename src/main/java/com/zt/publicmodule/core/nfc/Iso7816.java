package com.zt.publicmodule.core.nfc;

public class Iso7816 {
}
