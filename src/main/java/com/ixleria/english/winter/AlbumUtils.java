/*
 * Copies an image file into a fixed folder on external storage on a background thread, adds a
 * MediaStore images record for the copy, asks the media scanner to scan that folder and then shows
 * a toast on the UI thread. One shared instance is created by shareAlbumUtils and dropped by
 * relaseShare. The instance keeps the context it was first built with, cast to Activity, so that
 * first context must be an Activity.
 */
package com.ixleria.english.winter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumUtils {

	public static AlbumUtils _albumUtils;

	/**
	 * Builds the shared instance on the first call only; later calls ignore their context until
	 * relaseShare clears the field. There is no synchronization.
	 */
	public static AlbumUtils shareAlbumUtils(Context context) {
		if (_albumUtils == null) {
			_albumUtils = new AlbumUtils(context);
		}
		return _albumUtils;

	}

	/**
	 * Clearing the field makes the next shareAlbumUtils call build a new instance around a fresh
	 * context.
	 */
	public static void relaseShare() {
		if (_albumUtils != null) {
			_albumUtils = null;
		}
	}

	private AlbumUtils(Context context) {
		// The cast throws ClassCastException for a non-Activity context; an Activity is needed for
		// runOnUiThread below.
		this.context = (Activity) context;
	}

	private static final String IMAGE_MIME_TYPE = "image/png";
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	Activity context;

	public void installImagetoAlbum(String imagepath) {

		final File imagefile = new File(imagepath);
		String title = imagefile.getName();
		final long dateTaken = System.currentTimeMillis();
		// The millisecond timestamp is prefixed to the source name, e.g. time 12345 and "cat.png"
		// give "12345cat.png".
		final String savename = dateTaken + title;
		// The size is taken from the source file before copying and is stored later as the
		// record's SIZE.
		final long size = imagefile.length();
		final String path = Environment.getExternalStorageDirectory()
				+ "/DonutABC/";
		new Thread() {
			public void run() {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				File file = new File(path, savename);
				try {
					File xdir = new File(path);
					if (!xdir.exists()) {
						xdir.mkdirs();
					}

					// createNewFile returns false when the target already exists; then nothing is
					// copied, but the code still goes on to insert the record and show the toast.
					if (file.createNewFile()) {
						outputStream = new FileOutputStream(file);
						inputStream = new FileInputStream(imagefile);
						byte[] buffer = new byte[1024];
						// Copies in 1 KB chunks until read returns -1 at end of stream.
						for (;;) {
							int len = inputStream.read(buffer);
							if (len == -1) {
								break;
							}
							outputStream.write(buffer, 0, len);
						}
						outputStream.close();
						inputStream.close();
					}
				} catch (Exception e) {
					// 创建文件失败
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (Exception closeFailure) {
					}
					// Removes any partial copy, and the return skips the MediaStore insert and the
					// toast, so a failure shows no message.
					file.delete();
					return;
				}

				ContentValues values = new ContentValues(7);
				values.put(Images.Media.TITLE, savename);
				values.put(Images.Media.DISPLAY_NAME, savename);
				values.put(Images.Media.DATE_TAKEN, dateTaken);
				values.put(Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
				// DATA points the record at the copied file, not at the source path.
				values.put(Images.Media.DATA, file.getAbsolutePath());
				values.put(Images.Media.SIZE, size);

				ContentResolver resolver = context.getContentResolver();
				resolver.insert(STORAGE_URI, values);
				// The scan request names the folder URI, not the copied file.
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://"
										+ Environment
												.getExternalStorageDirectory()
										+ "/DonutABC/")));
				context.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, R.string.savaarbsucc,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

}
