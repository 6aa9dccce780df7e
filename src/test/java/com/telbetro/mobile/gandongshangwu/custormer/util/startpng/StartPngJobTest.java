package com.telbetro.mobile.gandongshangwu.custormer.util.startpng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.MainActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash's start image: fetched from the start-image host, stored with its date window and
 * shown while today lies inside it.
 */
public class StartPngJobTest extends ServerTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private byte[] image() throws Exception {
		// Fetches the image the host serves for /startpage, so comparisons use the same bytes.
		try (InputStream in = new URL(TestApp.postJson(server, "/startpage", "").getString("imgUrl")).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * -1 when the background is no bitmap, that is, no start image is shown.
	 */
	private static int shownWidth(View layout) {
		Drawable background = layout.getBackground();
		return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getWidth() : -1;
	}

	@Test
	public void splashStoresTheStartImageAndShowsItOnTheNextStart() throws Exception {
		TestApp.startApp();
		Intent download;
		do {
			download = shadowOf(app).getNextStartedService();
		} while (!DownStartPngIntentService.class.getName().equals(download.getComponent().getClassName()));
		// Robolectric only records started services, so the download service is run by hand.
		Robolectric.buildService(DownStartPngIntentService.class, download).create().startCommand(0, 1);
		File image = new File(StorageUtils.getStartImageDir(app), "start.png");
		// The flag is removed when the download ends; waiting for it as well as the file makes
		// sure the preferences are written.
		TestApp.waitFor(() -> image.exists() && !prefs.contains("intent_is_running"));

		JSONObject page = TestApp.postJson(server, "/startpage", "");
		assertArrayEquals(image(), Files.readAllBytes(image.toPath()));
		assertEquals("start.png", prefs.getString("mapbar_start_png", null));
		// The dates are stored exactly as the host sent them.
		assertEquals(page.getString("startDate"), prefs.getString("mapbar_start_png_start_date", null));
		assertEquals(page.getString("endDate"), prefs.getString("mapbar_start_png_end_date", null));

		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash background has the stored image's width, not some other drawable.
		assertEquals(48, shownWidth(splash.findViewById(R.id.ll_start)));
	}

	@Test
	public void aDownloadCutOffOnEveryAttemptEndsAfterThreeAttempts() throws Exception {
		// a host that sends the first kilobyte of the image, then drops the connection
		AtomicInteger attempts = new AtomicInteger();
		// Port 0 takes any free port, bound to loopback only.
		ServerSocket host = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try (Socket s = host.accept()) {
					attempts.incrementAndGet();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// Reads the request headers up to the blank line. Any error, including accept
					// failing after close, ends the thread.
					while (!in.readLine().isEmpty()) {
					}
					OutputStream out = s.getOutputStream();
					// Announces one 0x400 = 1024-byte chunk, sends it, then closes without the
					// final zero chunk, so every response is cut short.
					out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
					out.write(new byte[1024]);
					out.flush();
				} catch (Exception e) {
					return;
				}
			}
		}).start();
		// The app's HTTP requests go through the proxy on this port. finally points it back at the
		// shared server.
		System.setProperty("http.proxyPort", String.valueOf(host.getLocalPort()));
		try {
			Intent download = new Intent(app, DownStartPngIntentService.class).putExtra("bundle_key_start_json_str",
					"{\"imgUrl\":\"http://api.example/startpage/start.png\",\"startDate\":\"2000-01-01\",\"endDate\":\"2999-01-01\"}");
			Robolectric.buildService(DownStartPngIntentService.class, download).create().startCommand(0, 1);
			TestApp.waitFor(() -> attempts.get() >= 3 && !prefs.contains("intent_is_running"));
			// Exactly three attempts, no more.
			assertEquals(3, attempts.get());
			// A cut-off download leaves no start.png behind.
			assertFalse(new File(StorageUtils.getStartImageDir(app), "start.png").exists());
		} finally {
			host.close();
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	@Test
	public void theImageIsShownOnlyInsideItsDateWindowAndDroppedAfterIt() throws Exception {
		File dir = new File(StorageUtils.getStartImageDir(app));
		dir.mkdirs();
		File image = new File(dir, "start.png");
		Files.write(image.toPath(), image());
		// Windows are relative to today so the test holds on any date.
		LocalDate today = LocalDate.now();
		// start, end (days from today) -> shown, kept
		int[][] windows = { { 0, 0, 1, 1 }, { -5, 5, 1, 1 }, { 1, 5, 0, 1 }, { -5, -1, 0, 0 } };
		for (int[] w : windows) {
			String window = w[0] + ".." + w[1];
			prefs.edit().putString("mapbar_start_png", "start.png")
					.putString("mapbar_start_png_start_date", today.plusDays(w[0]).toString())
					.putString("mapbar_start_png_end_date", today.plusDays(w[1]).toString()).commit();
			View layout = new View(app);
			StartPngHelper.showStartPage(app, layout);
			// Shown means the background is the 48-pixel-wide stored image.
			assertEquals(window, w[2] == 1, shownWidth(layout) == 48);
			assertEquals(window, w[3] == 1, image.exists());
			assertEquals(window, w[3] == 1, prefs.contains("mapbar_start_png_end_date"));
		}
	}
}
