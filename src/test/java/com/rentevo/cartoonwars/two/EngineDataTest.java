/*
 * Tests the engine's file, asset, device and download calls on JNINatives and Natives by invoking
 * them as native code would, through Game.engine, which also reaches private methods. Saves are
 * checked in two forms: files in the files directory written by JNINatives, and Base64 strings in
 * the "gameSave" preferences written by Natives, which JNINatives.loadFile moves into files. The
 * download test serves a cache-directory folder through StubServer. It blocks the download thread
 * from the log stream so the activity can be paused while the transfer is under way.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.v9.NexusUtilsV9;
import com.rentevo.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class EngineDataTest {

	/**
	 * Three bytes, so a save or load of this data reports a length of 3.
	 */
	private static final byte[] DATA = { 7, 8, 9 };

	/**
	 * Engine getters return byte arrays typed as Object; this decodes them with the platform
	 * charset.
	 */
	private static String str(Object bytes) {
		return new String((byte[]) bytes);
	}

	// Saves are files in the files dir; a save left in the "gameSave" preferences moves into a file.
	@Test
	public void savesAreFilesAndPreferenceSavesMove() {
		CartoonWars2Launcher game = Game.launch();
		File dir = game.getFilesDir();
		// saveFile returns the number of bytes written; ccgxIsFileExist returns the file's length,
		// or 0 when the file is absent.
		assertEquals(3, Game.engine(JNINatives.class, "saveFile", "s1", DATA));
		assertArrayEquals(DATA, (byte[]) Game.engine(JNINatives.class, "loadFile", "s1"));
		assertEquals(3, JNINatives.ccgxIsFileExist("s1"));
		// The second delete returns false because the file is already gone.
		assertTrue(JNINatives.ccgxDeleteFile("s1"));
		assertFalse(JNINatives.ccgxDeleteFile("s1"));
		assertEquals(0, JNINatives.ccgxIsFileExist("s1"));

		SharedPreferences prefs = game.getSharedPreferences("gameSave", 0);
		// This is the string the next test shows Natives.saveFile storing for DATA, so loading it
		// must give DATA back.
		prefs.edit().putString("s2", "BwgJ").commit();
		assertArrayEquals(DATA, (byte[]) Game.engine(JNINatives.class, "loadFile", "s2"));
		// Loading a preference save moves it: the entry is removed and a three-byte file takes its
		// place.
		assertFalse(prefs.contains("s2"));
		assertEquals(3, new File(dir, "s2").length());
		prefs.edit().putString("s2", "BwgJ").commit();
		// deleteFile returns 1 here and removes the save in either form, so the following load
		// returns null.
		assertEquals(1, Game.engine(JNINatives.class, "deleteFile", "s2"));
		assertNull(Game.engine(JNINatives.class, "loadFile", "s2"));

		Game.engine(JNINatives.class, "saveFile", "old", DATA);
		// deleteOldSaveFile removes the file that saveFile wrote under the same name.
		JNINatives.deleteOldSaveFile("old");
		assertFalse(new File(dir, "old").exists());
	}

	// The old saves are Base64 in "gameSave", and JNINatives.loadFile reads them back from a file.
	@Test
	public void oldSavesAreBase64PreferencesReadBackFromFile() throws Exception {
		CartoonWars2Launcher game = Game.launch();
		SharedPreferences prefs = game.getSharedPreferences("gameSave", 0);
		// Natives.saveFile keeps the save in preferences rather than in a file, and isFileExist
		// reports the decoded length.
		assertEquals(3, Game.engine(Natives.class, "saveFile", "o", DATA));
		assertEquals("BwgJ", prefs.getString("o", null));
		assertEquals(3, Game.engine(Natives.class, "isFileExist", "o"));
		assertArrayEquals(DATA, (byte[]) Game.engine(Natives.class, "loadFile", "o"));
		// Reading the same name through JNINatives is what creates the file checked next.
		assertArrayEquals(DATA, (byte[]) Game.engine(JNINatives.class, "loadFile", "o"));
		assertTrue(new File(game.getFilesDir(), "o").isFile());
		assertEquals(1, Game.engine(Natives.class, "deleteFile", "o"));
		assertEquals(0, Game.engine(Natives.class, "isFileExist", "o"));
		assertNull(Game.engine(Natives.class, "loadFile", "o"));
	}

	// Assets are read; a missing asset falls back to a downloaded file.
	@Test
	public void assetsAndDownloadedFallback() throws Exception {
		Game.launch();
		// isAssetExist returns the asset's byte length, here equal to the length readAssete
		// returned.
		byte[] terms = (byte[]) Game.engine(Natives.class, "readAssete", "auth_terms_old.html");
		assertTrue(str(terms).contains("<html"));
		assertEquals(terms.length, Game.engine(Natives.class, "isAssetExist", "auth_terms_old.html"));
		// A name missing from the assets is looked up under the download path that GetAbsolutPath
		// returns.
		Files.write(new File(NexusUtilsV9.GetAbsolutPath() + "dl.bin").toPath(), DATA);
		assertEquals(3, Game.engine(Natives.class, "isAssetExist", "dl.bin"));
		assertArrayEquals(DATA, (byte[]) Game.engine(Natives.class, "readAssete", "dl.bin"));
		assertEquals(0, Game.engine(Natives.class, "isAssetExist", "none.bin"));
		assertNull(Game.engine(Natives.class, "readAssete", "none.bin"));
		// An empty downloaded file must give an empty array, not null. The read runs on its own
		// thread with a ten-second limit, so a read that never returns fails the test instead of
		// hanging it.
		Files.write(new File(NexusUtilsV9.GetAbsolutPath() + "empty.bin").toPath(), new byte[0]);
		FutureTask<Object> readEmpty = new FutureTask<Object>(() -> Game.engine(Natives.class, "readAssete", "empty.bin"));
		new Thread(readEmpty).start();
		assertArrayEquals(new byte[0], (byte[]) readEmpty.get(10, TimeUnit.SECONDS));
	}

	// The engine's device getters give the device's values; the phone number needs READ_PHONE_STATE.
	@Test
	public void deviceInfo() {
		CartoonWars2Launcher game = Game.launch();
		assertEquals(Build.MODEL, str(Game.engine(JNINatives.class, "getPhoneModel")));
		assertEquals(Build.VERSION.RELEASE, str(Game.engine(Natives.class, "getOsVersion")));
		assertEquals("en", str(Game.engine(JNINatives.class, "getLanguage")));
		assertEquals(game.getResources().getDisplayMetrics().densityDpi, Game.engine(JNINatives.class, "getDpi"));
		assertEquals(false, Game.engine(JNINatives.class, "isTablet"));
		// ANDROID_ID is written to the settings first so the getter has a known value to return.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", str(Game.engine(Natives.class, "getAndroidID")));
		assertEquals("1.0.0", str(JNINatives.getVersion()));
		assertEquals(5, JNINatives.getCompanyCode());
		// isNetAvailable returns the active network's type constant, not a boolean.
		assertEquals(game.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().getType(), Natives.isNetAvailable());
		// An IP literal resolves to itself, so the expected address needs no lookup.
		assertEquals("127.0.0.1", str(Game.engine(Natives.class, "getInetHostAddress", "http://127.0.0.1/")));
		assertTrue(Natives.getUsedMemory() > 0 && Natives.getTotalMemory() <= Natives.getMaxMemory());

		ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
		phone.setLine1Number("+821012345678");
		// Without READ_PHONE_STATE the number comes back empty. With it, getOldPhoneNumber gives
		// the local form, so +821012345678 becomes 01012345678.
		phone.setReadPhoneStatePermission(false);
		assertEquals("", str(Game.engine(Natives.class, "getPhoneNumber")));
		phone.setReadPhoneStatePermission(true);
		assertEquals("01012345678", str(Game.engine(JNINatives.class, "getOldPhoneNumber")));
	}

	/**
	 * Runs GetFileFromHttp on a worker thread because the call blocks while its dialog work goes
	 * through the main thread. It passes the URL, the "dl/" subfolder under the download path, the
	 * local name, 0, and whether to show progress. The future yields the byte count or a failure
	 * code.
	 */
	private static FutureTask<Integer> download(String url, String name, int showProgress) {
		FutureTask<Integer> task = new FutureTask<Integer>(() -> Natives.GetFileFromHttp(url, "dl/", name, 0, showProgress));
		new Thread(task).start();
		return task;
	}

	// A download is saved with progress shown or without any, a zip is unpacked; a missing file and a pause fail.
	@Test
	public void downloadSavesUnzipsAndFails() throws Exception {
		CartoonWars2Launcher game = Game.launch();
		// Registers StatFs values for the data directory so any free-space query made during a
		// download has numbers to read.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		File root = game.getCacheDir();
		Files.write(new File(root, "a.txt").toPath(), DATA);
		// The zip holds one entry in a subfolder, to check that downloading an archive unpacks it
		// under dl/ with that folder.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "p.zip")))) {
			zip.putNextEntry(new ZipEntry("in/x.txt"));
			zip.write(DATA);
		}
		StubServer stub = new StubServer(root);
		stub.start();
		try {
			String dl = NexusUtilsV9.GetAbsolutPath() + "dl/", url = stub.url() + "/files/";
			// Saved under another name without progress: the result is 3 and no progress dialog
			// appears.
			assertEquals(3, (int) download(url + "a.txt", "q.txt", 0).get());
			Game.idle();
			assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertEquals(3, (int) download(url + "a.txt", "a.txt", 1).get());
			assertArrayEquals(DATA, Files.readAllBytes(new File(dl + "a.txt").toPath()));
			Game.idle();
			// With progress on, the dialog ends at 3 and is dismissed when the download finishes.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals(3, progress.getProgress());
			assertFalse(progress.isShowing());

			// For a zip the result is only required to be positive; the entry is extracted to
			// dl/in/x.txt.
			assertTrue(download(url + "p.zip", "p.zip", 1).get() > 0);
			assertArrayEquals(DATA, Files.readAllBytes(new File(dl + "in/x.txt").toPath()));
			// A file the server lacks yields ERROR_DOWNLOAD_FAIL.
			assertEquals(NexusUtilsV9.ERROR_DOWNLOAD_FAIL, (int) download(url + "none", "none", 1).get());

			CountDownLatch started = new CountDownLatch(1), paused = new CountDownLatch(1);
			// When the download thread logs its "> Path = " line, this stream releases the test
			// and then blocks that thread until the activity is paused. The pause therefore always
			// lands mid-download.
			ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
				@Override
				public void println(String line) {
					if (line.contains("> Path = ")) {
						started.countDown();
						try {
							paused.await();
						} catch (InterruptedException e) {
						}
					}
				}
			};
			FutureTask<Integer> pausedDownload = download(url + "a.txt", "b.txt", 1);
			started.await();
			// Pausing while the download waits makes it return a negative result and leave no
			// b.txt behind.
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
			paused.countDown();
			assertTrue(pausedDownload.get() < 0);
			assertFalse(new File(dl + "b.txt").exists());
		} finally {
			// Clearing the stream keeps later log lines from reaching the blocking printer.
			ShadowLog.stream = null;
			stub.stop();
		}
	}
}
