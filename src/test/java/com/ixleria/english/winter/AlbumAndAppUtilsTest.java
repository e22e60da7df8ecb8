/*
 * Robolectric tests for AlbumUtils and AppUtils, run against a DonutGameActivity built through
 * setup() for each test instance. Saving an image must copy its bytes under DonutABC on external
 * storage, insert a MediaStore row, broadcast a media scan and show a success toast. The app
 * helpers must report installed packages, file sizes, manifest versions, joined stream lines and
 * readable byte sizes.
 */
package com.ixleria.english.winter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumAndAppUtilsTest {
	private final DonutGameActivity activity = Robolectric.buildActivity(DonutGameActivity.class).setup().get();

	@Test
	public void savesAnImageToTheAlbum() throws Exception {
		File source = File.createTempFile("shot", ".png");
		byte[] image = { 1, 2, 3, 4, 5 };
		Files.write(source.toPath(), image);
		AlbumUtils.shareAlbumUtils(activity).installImagetoAlbum(source.getPath());

		// The save is awaited by polling: up to 250 rounds of 20 ms, about 5 s, each running the
		// main looper, stopping once any toast appears.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(activity.getString(R.string.savaarbsucc), ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
		ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
		String name = values.getAsString(MediaStore.Images.Media.TITLE);
		// The inserted title only has to end with the temp file's name, so a prefix is allowed;
		// the copy on disk is then looked up by the full title.
		assertTrue(name.endsWith(source.getName()));
		assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
		// SIZE must equal the byte count of the five-byte source.
		assertEquals(5L, (long) values.getAsLong(MediaStore.Images.Media.SIZE));
		File copy = new File(Environment.getExternalStorageDirectory() + "/DonutABC/", name);
		assertArrayEquals(image, Files.readAllBytes(copy.toPath()));

		AlbumUtils.relaseShare();
		assertNull(AlbumUtils._albumUtils);
	}

	@Test
	public void checkApkExistKnowsInstalledPackagesOnly() {
		assertTrue(AppUtils.checkApkExist(activity, "com.ixleria.english.winter"));
		assertFalse(AppUtils.checkApkExist(activity, "com.example.not.installed"));
		// An empty name, a null name and a null context all count as not installed rather than
		// throwing.
		assertFalse(AppUtils.checkApkExist(activity, ""));
		assertFalse(AndroidToolsForNative.isAppInstalled(null));
		assertFalse(AppUtils.checkApkExist(null, "com.ixleria.english.winter"));
	}

	@Test
	public void getSizeCountsFilesOnly() throws Exception {
		File file = File.createTempFile("size", ".bin");
		Files.write(file.toPath(), new byte[1500]);
		assertEquals(1500L, AppUtils.getSize(file.getPath()));
		// A missing path and a directory both give 0, so only regular files are measured.
		assertEquals(0L, AppUtils.getSize(file.getPath() + ".missing"));
		assertEquals(0L, AppUtils.getSize(file.getParent()));
	}

	@Test
	public void versionsComeFromTheManifest() {
		assertEquals("1.0", AppUtils.gainVersionName(activity));
		assertEquals(1, AppUtils.gainVersionCode(activity, "com.ixleria.english.winter"));
		// A package that is not installed gives version code 0.
		assertEquals(0, AppUtils.gainVersionCode(activity, "com.example.not.installed"));
	}

	@Test
	public void inputStream2StringJoinsTheLines() {
		// Line breaks are dropped, not kept: "a\nb\n" becomes "ab".
		assertEquals("ab", AppUtils.inputStream2String(new ByteArrayInputStream("a\nb\n".getBytes())));
	}

	@Test
	public void byteConversionPicksTheUnit() {
		// Units step by 1024 and whole numbers are shown: 1023 stays in bytes, while 1536 bytes,
		// which is 1.5 KB, is shown as 2KB, so the fraction is rounded up rather than cut off.
		assertEquals("1023Byte", AppUtils.ByteConversionGBMBKB(1023));
		assertEquals("2KB", AppUtils.ByteConversionGBMBKB(1536));
		assertEquals("3MB", AppUtils.ByteConversionGBMBKB(3L * 1024 * 1024));
		assertEquals("2GB", AppUtils.ByteConversionGBMBKB(2L * 1024 * 1024 * 1024));
	}
}
