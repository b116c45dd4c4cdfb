package com.zt.publicmodule.core.nfc;

public class NfcTag {
}
