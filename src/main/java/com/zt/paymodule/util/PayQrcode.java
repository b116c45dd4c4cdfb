/*
 * Renders a string as a 400x400 QR code bitmap with no quiet zone and overlays the app launcher
 * icon in its centre, scaled to a fifth of the code's width. generateBitmap encodes and rasterises
 * the matrix, then hands the bitmap and icon to getQrcodeWithLogo, which composites them on a new
 * ARGB canvas. An encoding error yields null.
 */
package com.zt.paymodule.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;

import java.util.HashMap;
import java.util.Map;

public class PayQrcode {

    public static Bitmap generateBitmap(String content) {
        QRCodeWriter writer = new QRCodeWriter();
        Map hint = new HashMap();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hint.put(EncodeHintType.MARGIN, 0);
        try {
            // Encodes as UTF-8 with MARGIN 0, so the symbol fills the whole 400x400 matrix edge to
            // edge.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400, hint);

            int[] pixelsArr = new int[400 * 400];
            for (int i = 0; i < 400; i++) {

                for (int j = 0; j < 400; j++) {
                    // get takes (x, y), so j is the column and i the row, and the array is filled
                    // row-major.
                    if (bitMatrix.get(j, i)) {
                        // RGB_565 keeps no alpha, so this zero value becomes a black pixel and
                        // 0xffffffff becomes white.
                        pixelsArr[i * 400 + j] = 0x000000;
                    } else {
                        pixelsArr[i * 400 + j] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixelsArr, 0, 400, 400, 400, Bitmap.Config.RGB_565);
            Resources r = PublicApplication.getApplication().getResources();
            // The logo is loaded from the application-wide Resources rather than from a caller's
            // context.
            Bitmap bmpLogo = BitmapFactory.decodeResource(r, R.drawable.ic_launcher);

            return getQrcodeWithLogo(bitmap, bmpLogo);

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap getQrcodeWithLogo(Bitmap qrcode, Bitmap Logo) {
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
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrcode, 0, 0, null);
            // Scaling about the centre keeps a logo drawn centred in unscaled coordinates centred
            // on screen. For example, width 400 and a 96 px logo give a factor of 400/5/96 ≈ 0.83,
            // so the logo is about 80 px wide.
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
