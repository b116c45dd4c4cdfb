/*
 * Thin wrapper over IsoDep: connect must succeed before transceive, close swallows its
 * IOException, and transceive turns an IO failure into null.
 */
package com.zt.publicmodule.core.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * IsoDep 的简单包装。transceive 出错时返回 null，由 Iso7816.Response 当作错误应答处理。
 */
public class NfcTag {
    private IsoDep isoDep;

    public NfcTag(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void connect() throws IOException {
        isoDep.connect();
    }

    public void close() {
        try {
            isoDep.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] transceive(byte[] cmd) {
        try {
            return isoDep.transceive(cmd);
        } catch (IOException e) {
            e.printStackTrace();
            // Once wrapped in Iso7816.Response, this null becomes the 6F 00 error, so callers see
            // a failed status instead of an exception.
            return null;
        }
    }
}
