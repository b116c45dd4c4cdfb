/*
 * Declares one callback, onDownloadSize, that receives a download size as an int.
 */
package com.oblaria.activities.app.utils;

public interface DownloadProgressListener {
   public void onDownloadSize(int size);
}
