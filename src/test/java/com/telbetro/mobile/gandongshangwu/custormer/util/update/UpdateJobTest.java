package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.MoreOptiorActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.UpdateListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.service.DownloadDialogService;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.service.DownloadIntentService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;


/**
 * The update check and download: from "more" against the update host, and the rules beneath it.
 */
public class UpdateJobTest extends ServerTest {
	private static final String APK_URL = "http://updates.example/client/android/customer-2.apk";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Resets the app's singletons so each test sees freshly read state.
		newProcess();
	}

	/** The app keeps these for the life of its process; each test starts as a new process. */
	private static void newProcess() throws Exception {
		// Sets each class's static "instance" to null so getInstance builds a new one. Renaming
		// either field breaks this with NoSuchFieldException.
		for (Class<?> c : new Class<?>[] { UpdateManager.class, DownloadNotifier.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Waits for an alert dialog other than the given one (or a progress dialog) and returns it. */
	private static AlertDialog nextDialog(Dialog before) throws Exception {
		// ProgressDialog is an AlertDialog; it is skipped so the wait ends on the result dialog.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Lets work the click handler posted to the main thread run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next service of the class that the app started, or null. */
	private Intent startedService(Class<?> type) {
		Intent intent;
		do {
			// Services of other classes are consumed and skipped; null means none is left.
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void updateFromMoreDownloadsTheNewVersionAndRefusesToInstallAnUnsignedApk() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_more).performClick();
		MoreOptiorActivity more = TestApp.follow(map, MoreOptiorActivity.class);
		UpdateManager manager = UpdateManager.getInstance(more);
		// Waits out any check already running so the click below starts a fresh one.
		TestApp.waitFor(() -> !manager.updating);

		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// At installed version 2 the host's offer is not newer; at 1 it is.
		installed.versionCode = 2;
		more.findViewById(R.id.rl_update).performClick();
		AlertDialog latest = nextDialog(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(more.getString(R.string.alert_is_latest_version), message(latest));

		installed.versionCode = 1;
		more.findViewById(R.id.rl_update).performClick();
		AlertDialog prompt = nextDialog(latest);
		assertEquals(more.getString(R.string.alert_update_latest_version), message(prompt));
		click(prompt, DialogInterface.BUTTON_POSITIVE);

		Intent download = startedService(DownloadIntentService.class);
		assertEquals(APK_URL, download.getStringExtra("downUrl"));
		// Robolectric only records the started service, so it is run here by hand.
		Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
		AlertDialog install = nextDialog(prompt);
		assertEquals(more.getString(R.string.alert_local_install_latest_version), message(install));
		File apk = new File(StorageUtils.getDownloadDir(app), "cdsa_daijia_update.apk");
		assertArrayEquals(get(APK_URL), Files.readAllBytes(apk.toPath()));

		// the stand-in APK is no package signed as this app: the check refuses and deletes it
		click(install, DialogInterface.BUTTON_POSITIVE);
		assertFalse(apk.exists());
		// No installer activity is launched.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void versionComparisonAndForceModes() throws Exception {
		UpdateManager manager = UpdateManager.getInstance(app);
		// One Wi-Fi entry whose state each case switches.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		String[] cases = {
				// a newer version: forceUpgrade, may prompt, on Wi-Fi -> dialog shown, silent download
				"0 false false -> none none",
				"0 true false -> prompt none",
				"1 true true -> none silent",
				"1 true false -> prompt none",
				"2 true true -> prompt none",
				"2 false false -> none silent" };
		// Each case reads "forceUpgrade shouldPrompt wifi -> dialog download". Mode 0 prompts only
		// when allowed. Mode 1 prompts unless on Wi-Fi, where it downloads silently. Mode 2
		// prompts when allowed and otherwise downloads silently even off Wi-Fi.
		for (String c : cases) {
			String[] v = c.split(" ");
			manager.shouldPrompt = Boolean.parseBoolean(v[1]);
			shadowOf(wifi).setConnectionStatus(Boolean.parseBoolean(v[2]) ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			Dialog before = ShadowAlertDialog.getLatestAlertDialog();
			new VersionCheckCallback(manager).onResponse(200, null, ("{\"url\":\"" + APK_URL + "\",\"versionCode\":2,\"forceUpgrade\":" + v[0] + "}").getBytes("UTF-8"));
			shadowOf(Looper.getMainLooper()).idle();
			// A dialog counts only if a new one appeared.
			Dialog shown = ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog();
			String dialog = shown == null ? "none" : message((AlertDialog) shown);
			dialog = dialog.replace(app.getString(R.string.alert_update_latest_version), "prompt");
			Intent started = startedService(DownloadIntentService.class);
			assertEquals(c, v[4] + " " + v[5], dialog + " " + (started == null ? "none" : "silent"));
			if (started != null) {
				// The default of true makes a missing extra fail: a silent download must carry
				// BUNDLE_SHOW_TIP false.
				assertFalse(c, started.getBooleanExtra("BUNDLE_SHOW_TIP", true));
			}
		}
	}

	@Test
	public void laterWaitsSevenDays() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		long day = 24L * 60 * 60 * 1000;
		UpdateManager manager = UpdateManager.getInstance(app);
		assertTrue(manager.shouldPrompt);
		AlertDialog prompt = (AlertDialog) manager.createDialog(22);
		prompt.show();
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		long due = prefs.getLong("telbetro_update_show_datetime", 0);
		// "Later" stores now plus 7 days in milliseconds as the next prompt time, within 5 s.
		assertEquals(System.currentTimeMillis() + 7 * day, due, 5000);
		for (int days = 6; days <= 7; days++) {
			// as if "later" had been pressed that many days ago, and the app started again
			prefs.edit().putLong("telbetro_update_show_datetime", due - days * day).commit();
			newProcess();
			assertEquals(days + " days", days >= 7, UpdateManager.getInstance(app).shouldPrompt);
		}
	}

	@Test
	public void downloadResumesWithRangeFromWhatIsOnDisk() throws Exception {
		byte[] apk = get(APK_URL);
		String dir = StorageUtils.getSaveDir(app);
		new File(dir).mkdirs();
		// The temporary file already holds the first 20000 bytes; the task must continue from
		// there.
		Files.write(new File(dir, "2.bin").toPath(), Arrays.copyOf(apk, 20000));
		new DownloadTask(APK_URL, dir, "cdsa_daijia_update.apk", "2.bin", "").run();
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "cdsa_daijia_update.apk").toPath()));
		// After completing, the temporary file is gone and only the final name remains.
		assertFalse(new File(dir, "2.bin").exists());
	}

	@Test
	public void aDownloadThatSucceedsOnTheLastAttemptIsReportedOnlyAsDone() throws Exception {
		// a host that is unavailable for the first two requests
		byte[] apk = get(APK_URL);
		AtomicInteger requests = new AtomicInteger();
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", exchange -> {
			// The first two requests get 503 with no body (-1); the third gets the whole file.
			if (requests.incrementAndGet() < 3) {
				exchange.sendResponseHeaders(503, -1);
			} else {
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
			}
			exchange.close();
		});
		busy.start();
		// Requests go through this host as the HTTP proxy; finally restores the shared server.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			String dir = StorageUtils.getSaveDir(app);
			DownloadTask task = new DownloadTask(APK_URL, dir, "cdsa_daijia_update.apk", "2.bin", "");
			List<String> reported = new ArrayList<String>();
			task.setCallback(new UpdateListener() {
				public void onDownloadFailed() {
					reported.add("failed");
				}

				public void onLatestVersion(boolean isLatest) {
					reported.add("done " + isLatest);
				}
			});
			task.run();
			// Earlier failed attempts are not reported; only one "done true" arrives.
			assertEquals("[done true]", reported.toString());
			assertArrayEquals(apk, Files.readAllBytes(new File(dir, "cdsa_daijia_update.apk").toPath()));
		} finally {
			busy.stop(0);
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	@Test
	public void tappingTheProgressNotificationStopsARunningDownload() throws Exception {
		// a host that sends the first kilobyte, then holds the rest until released
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", exchange -> {
			// Announces 65536 bytes but sends only 1024, then waits.
			exchange.sendResponseHeaders(200, 65536);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[1024]);
				out.flush();
				// Bounded so the handler thread ends even if the test fails first.
				release.await(60, TimeUnit.SECONDS);
				out.write(new byte[65536 - 1024]);
			} catch (Exception e) {
				// the app closed the connection
			}
		});
		slow.start();
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		try {
			UpdateManager manager = UpdateManager.getInstance(app);
			manager.downloadUrl = APK_URL;
			manager.tempFileName = "2.bin";
			manager.startDownload(true);
			Robolectric.buildService(DownloadIntentService.class, startedService(DownloadIntentService.class)).create().startCommand(0, 1);
			File temp = new File(StorageUtils.getSaveDir(app), "2.bin");
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Waits until the first kilobyte is on disk and the progress notification is up.
			TestApp.waitFor(() -> temp.length() == 1024 && shadowOf(notifications).size() == 1);

			Notification progress = shadowOf(notifications).getAllNotifications().get(0);
			// The notification's tap intent targets DownloadDialogService, which is run by hand.
			Intent tap = shadowOf(progress.contentIntent).getSavedIntent();
			Robolectric.buildService(DownloadDialogService.class, tap).create().startCommand(0, 1);
			AlertDialog stop = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否终止更新程序？", message(stop));
			click(stop, DialogInterface.BUTTON_POSITIVE);
			// Stopping removes the notification and deletes the temporary file at once.
			assertEquals(0, shadowOf(notifications).size());
			assertFalse(temp.exists());

			// Unblocks the host so the stopped task's read returns. DownloadTask is a Thread, so
			// its running instances are joined for up to 10 s each.
			release.countDown();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof DownloadTask) {
					t.join(10000);
				}
			}
			// Even once the rest of the data arrives, a stopped task writes no final APK.
			assertFalse(new File(StorageUtils.getSaveDir(app), "cdsa_daijia_update.apk").exists());
		} finally {
			// Counting down again is harmless at zero and frees the handler if an assertion failed
			// earlier.
			release.countDown();
			slow.stop(0);
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}
}
