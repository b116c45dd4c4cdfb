/*
 * Static helpers for image files: writeToSDCard saves a drawable as a PNG under
 * AppConfig.SD_PATH_IMG, getBitmap loads a PNG from that directory by name, and httpGetImage
 * fetches an image body over HTTP as a stream. The methods share only that directory and do not
 * call one another.
 */
package com.oblaria.activities.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.oblaria.activities.app.application.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class BusUtil {
	
	private Context context;
	
	
	public BusUtil(Context context){
		this.context=context;
	}
	
	public static void writeToSDCard(Drawable drawable, String token) {
		File baseDir = new File(AppConfig.SD_PATH_IMG);
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}
		// The output name is fixed, so every call overwrites the same file.
		File file = new File(baseDir,"lunch_image.png");
		FileOutputStream fileOutputStream = null; 
		try {
			fileOutputStream = new FileOutputStream(file);
			// The drawable must be a BitmapDrawable; any other type throws a ClassCastException,
			// which the FileNotFoundException handler does not catch.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 通过网络获取图片输入流，失败时返回null
	 */
	public static InputStream httpGetImage(String picurl) {

		HttpClient httpClient = new HttpClient();
		GetMethod getMethod = new GetMethod(picurl);

		InputStream reqStream = null;
		int reqCode;
		try {
			reqCode = httpClient.executeMethod(getMethod);
			// Only status 200 yields a stream; any other status, or a protocol or I/O failure,
			// leaves reqStream null.
			if (reqCode == 200)
				reqStream = getMethod.getResponseBodyAsStream();

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reqStream;
	}
	
	public static Drawable getBitmap(String token){
		// The directory and token are joined with no separator, so SD_PATH_IMG must end with one
		// for the path to point inside it.
		String fileName = AppConfig.SD_PATH_IMG + token + ".png";
		File file = new File(fileName);
		Drawable drawable = null;
		if (file.exists()) {
			// A missing file returns null; a file that fails to decode still gives a drawable
			// wrapping a null bitmap.
			Bitmap bm = BitmapFactory.decodeFile(fileName);
			drawable = new BitmapDrawable(bm);
		}
		return drawable;
	}

}
