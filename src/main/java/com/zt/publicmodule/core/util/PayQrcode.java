/*
 * Encodes a string as a plain 400x400 black-and-white QR bitmap, and separately composites a logo
 * onto any QR bitmap, so callers chain the two when they want a logo. getQrcodeWithLogo returns
 * the input unchanged when the logo is null or empty. It returns null when the code is null or
 * zero-sized, or when drawing throws.
 */
package com.zt.publicmodule.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class PayQrcode {

    public static Bitmap generateBitmap(String content) {
        QRCodeWriter writer = new QRCodeWriter();
        Map hint = new HashMap();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hint.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400, hint);

            int[] pixelsArr = new int[400 * 400];
            for (int i = 0; i < 400; i++) {

                for (int j = 0; j < 400; j++) {
                    // Uses (x, y) order: j is the column and i the row, filled row-major.
                    if (bitMatrix.get(j, i)) {
                        // RGB_565 drops alpha, so this zero value is black.
                        pixelsArr[i * 400 + j] = 0x000000;
                    } else {
                        pixelsArr[i * 400 + j] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixelsArr, 0, 400, 400, 400, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getQrcodeWithLogo(Bitmap qrcode, Bitmap Logo) {
        if (qrcode == null) {
            return null;
        }
        if (Logo == null) {
            return qrcode;
        }
        int width = qrcode.getWidth();
        int height = qrcode.getHeight();
        int logoWidth = Logo.getWidth();
        int logoHeight = Logo.getHeight();
        if ((width == 0) || (height == 0)) {
            return null;
        }
        if ((logoWidth == 0) || (logoHeight == 0)) {
            return qrcode;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = width * 1.0f / 5 / logoWidth;
        // The result is drawn onto a fresh ARGB_8888 bitmap, so the input bitmap itself is not
        // changed.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrcode, 0, 0, null);
            // Uses the width ratio for both axes, which keeps the logo's aspect. The pivot at the
            // centre keeps a centred logo centred. For example, width 400 with a 200 px logo gives
            // 0.4, so the logo is drawn 80 px wide.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
            canvas.drawBitmap(Logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
