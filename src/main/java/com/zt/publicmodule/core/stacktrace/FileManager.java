/*
 * File and directory helpers for the crash-reporting code, reached through a lazily created
 * singleton. Every method checks its arguments and logs problems through LogBus instead of
 * throwing, signalling failure with null, false or an early return. The Context given to
 * getInstance is only checked for null and never kept, so callers must pass full paths.
 */
package com.zt.publicmodule.core.stacktrace;

import android.content.Context;

import com.zt.publicmodule.core.util.LogBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/** 文件管理工具类 */
public class FileManager {

	/**
	 * Created on the first getInstance call with a non-null Context and reused after that.
	 */
	private static FileManager instance;
	private static String TAG = "FileManager";

	private FileManager(Context context) {
		if (context == null) {
			LogBus.e(TAG, "context can not be null!");
		}
	}

	/**
	 * A null context returns null even when an instance already exists.
	 */
	public static FileManager getInstance(Context context) {
		if (context == null) {
			LogBus.e(TAG, "context can not be null!");
			return null;
		}
		if (instance == null) {
			instance = new FileManager(context);
		}
		return instance;

	}

	public File createDir(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return null;
		}
		File f = new File(path);
		// Anything already at the path, file or directory, is returned unchanged; otherwise mkdirs
		// also creates missing parents.
		if (!f.exists()) {
			if (!f.mkdirs()) {
				LogBus.e(TAG, "can not create the directory!");
				return null;
			}
		}
		return f;
	}

	public boolean deleteDir(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return false;
		}
		File f = new File(path);
		// Children are removed first, recursing into subdirectories, because File.delete fails on
		// a non-empty directory; their results are not checked, so the final delete of f decides
		// the return value.
		if (f.isDirectory()) {
			File[] childFiles = f.listFiles();
			if (childFiles != null) {
				for (int i = 0; i < childFiles.length; i++) {
					if (childFiles[i].isDirectory()) {
						deleteDir(childFiles[i].getPath());
					} else {
						deleteFile(childFiles[i].getPath());
					}
				}
			}
			if (!f.delete()) {
				LogBus.e(TAG, "delete Directory " + f.getName() + " faild！");
				return false;
			}
			return true;
		} else {
			LogBus.e(TAG, f.getName() + " is not a Directory！ Can not use \" boolean deleteDir(String path)\" to delete it!");
			return false;
		}
	}

	public File getDir(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return null;
		}
		File f = new File(path);
		// Only an existing directory is returned; a missing path or a plain file gives null.
		if (f.isDirectory()) {
			return f;
		}
		LogBus.e(TAG, path + " is not a directory!");
		return null;
	}

	public File createFile(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return null;
		}
		File f = new File(path);
		if (!f.exists()) {
			try {
				// The boolean from createNewFile is ignored; an IOException, such as one from a
				// missing parent directory, returns null, and an existing file is returned as is.
				f.createNewFile();
			} catch (IOException e) {
				LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
				return null;
			}
		}
		return f;
	}

	public boolean deleteFile(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return false;
		}
		File f = new File(path);
		// Works on files and empty directories alike, returning false whenever File.delete does.
		if (!f.delete()) {
			LogBus.e(TAG, "delete file " + f.getName() + " faild！");
			return false;
		}
		return true;
	}

	public File getFile(String path) {
		if (path == null) {
			LogBus.e(TAG, "path can not be null!");
			return null;
		}
		File f = new File(path);
		if (f.isFile()) {
			return f;
		}
		LogBus.e(TAG, path + " is not a file!");
		return null;
	}

	public String readStringFromFile(File file, String encoding) {
		if (file == null) {
			LogBus.e(TAG, "file can not be null!");
			return null;
		}
		if (encoding == null || "".equals(encoding)) {
			LogBus.e(TAG, "encoding can not be null!");
			return null;
		}
		FileInputStream inputStream = null;
		String reVal = null;
		try {
			inputStream = new FileInputStream(file);
			// The buffer is sized from file.length() and filled by one read call, then decoded
			// with EncodingUtils.getString in the given charset; any error returns null.
			byte[] buffer = new byte[(int) file.length()];
			inputStream.read(buffer);
			inputStream.close();
			reVal = EncodingUtils.getString(buffer, encoding);
		} catch (FileNotFoundException e) {
			LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
		} catch (IOException e) {
			LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
				}
			}
		}
		return reVal;
	}

	public void writeStringToFile(File file, String s, String encoding, boolean append) {
		if (file == null) {
			LogBus.e(TAG, "file can not be null!");
			return;
		}
		// An empty string counts as missing content, so nothing is written.
		if (s == null || "".equals(s)) {
			LogBus.e(TAG, "content can not be null!");
			return;
		}
		if (encoding == null || "".equals(encoding)) {
			LogBus.e(TAG, "encoding can not be null!");
			return;
		}
		FileOutputStream outputStream = null;
		try {
			// append true adds to the end of the file and false replaces its contents; errors are
			// only logged.
			outputStream = new FileOutputStream(file, append);
			outputStream.write(s.getBytes(encoding));
			outputStream.close();
		} catch (FileNotFoundException e) {
			LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
		} catch (IOException e) {
			LogBus.e(TAG, e.getMessage(), e.fillInStackTrace());
		}
	}

}
