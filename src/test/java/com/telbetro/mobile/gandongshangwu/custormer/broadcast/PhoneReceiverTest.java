package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Call records: a call to the service number, placed from the home map, is followed through the call
 * state and uploaded; the filter that decides which calls are uploaded; the receivers' registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
	/**
	 * Fixed call-log date in epoch milliseconds. The rows below sit one minute (60000 ms) either
	 * side of it, and the expected dialTime is built from it.
	 */
	private static final long DIALLED = 1700000000000L;
	private StubServer server;

	/** The system's call log, newest first: rows of number, name, type, date, duration. */
	public static final class CallLogProvider extends ContentProvider {
		/**
		 * The provider instance is created by Robolectric, so the test reaches its rows and
		 * cursors through static lists. setUp clears them because statics outlive a test.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();
		static final List<Cursor> queried = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
			// Columns come from the caller's projection, so every row must list number, name,
			// type, date and duration in that order. MatrixCursor.addRow rejects a row of the
			// wrong length. The where clause and sort order are ignored, so rows come back in list
			// order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			// Every cursor handed out is kept so a test can check that each one was closed.
			queried.add(cursor);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		CallLogProvider.rows.clear();
		CallLogProvider.queried.clear();
		// Registered under CallLog.AUTHORITY so the app's call-log queries reach this provider.
		Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns everything recorded so far, which may be more than count.
	 */
	private List<Map<String, List<String>>> waitForRecords(final int count) throws Exception {
		TestApp.waitFor(() -> server.records("/u/telephonerecord/create").size() >= count);
		return server.records("/u/telephonerecord/create");
	}

	@Test
	public void callToTheServiceNumberIsUploadedAfterItEnds() throws Exception {
		YunMapActivity map = TestApp.startApp();
		Application app = map.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The device's own number becomes the record's callingNumber.
		shadowOf(tm).setLine1Number("13800138000");

		map.findViewById(R.id.btn_cdsa_phone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] call = new Intent[1];
		// The call activity may start later than the click; the one-slot array lets the lambda
		// hand the intent out.
		TestApp.waitFor(() -> (call[0] = shadowOf(map).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());

		// the system tells the app's receiver of the outgoing call, then the call runs and ends
		Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.setComponent(new ComponentName(app, PhoneReceiver.class))
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "4000000000");
		// The explicit component makes only PhoneReceiver take the broadcast.
		app.sendOrderedBroadcast(outgoing, null);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// The expected upload is the 95-second row. The newest row is an incoming call from
		// another number, and the older call to the same number is passed over.
		CallLogProvider.rows.add(new Object[] { "13900000000", null, CallLog.Calls.INCOMING_TYPE, DIALLED + 60000, 10 });
		CallLogProvider.rows.add(new Object[] { "4000000000", null, CallLog.Calls.OUTGOING_TYPE, DIALLED, 95 });
		CallLogProvider.rows.add(new Object[] { "4000000000", null, CallLog.Calls.OUTGOING_TYPE, DIALLED - 60000, 5 });
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Moves the main looper's clock on so work posted with a delay after the call goes idle
		// gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Map<String, List<String>> record = waitForRecords(1).get(0);
		assertEquals("13800138000", record.get("callingNumber").get(0));
		// The uploaded called number carries dashes, though the dialled extra has none.
		assertEquals("4000-00-0000", record.get("calledNumber").get(0));
		// Formatted in the default time zone with this pattern.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(DIALLED)),
				record.get("dialTime").get(0));
		assertEquals("95", record.get("duration").get(0));
		assertEquals("北京市", record.get("cityName").get(0));
	}

	@Test
	public void onlyCallsToTheSavedServiceNumberAreUploaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceConfig.currentServiceUrl = "http://service.example";
		PhoneReceiver receiver = new PhoneReceiver();
		// a broadcast meant for another package's receiver starts nothing
		receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.setComponent(new ComponentName("other.app", "other.app.Receiver")));
		// With no call started, callingNumber stays the empty string rather than null.
		assertEquals("", receiver.callingNumber);
		CallStateListener listener = new CallStateListener(receiver);

		// The third argument comes back as the record's dialTime, which labels each upload.
		// Nothing is saved yet, so even the matching number is not uploaded.
		new CallRecordTask(listener, "4000000000", "no saved number", 1).run();
		// Saved with dashes. The expected uploads show that "4000000000" and "+864000000000" match
		// it, while "4000000001" and "" do not.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sava_phone", "4000-00-0000").commit();
		new CallRecordTask(listener, "", "no number", 1).run();
		new CallRecordTask(listener, "4000000001", "other number", 1).run();
		new CallRecordTask(listener, "4000000000", "service number", 1).run();
		new CallRecordTask(listener, "+864000000000", "with country code", 1).run();
		List<String> uploaded = new ArrayList<String>();
		for (Map<String, List<String>> record : waitForRecords(2)) {
			uploaded.add(record.get("dialTime").get(0));
		}
		assertTrue(uploaded.toString(), uploaded.size() == 2 && uploaded.contains("service number")
				&& uploaded.contains("with country code"));
	}

	@Test
	public void eachOfSeveralCallsIsUploadedOnceAndTheCallLogIsClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceConfig.currentServiceUrl = "http://service.example";
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sava_phone", "4000-00-0000").commit();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		for (int call = 1; call <= 3; call++) {
			// the system makes a new receiver for each outgoing call
			new PhoneReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
					.setComponent(new ComponentName(app, PhoneReceiver.class)));
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			// Inserted at the head to keep the log newest first. The duration equals the call's
			// index, so each upload can be told apart.
			CallLogProvider.rows.add(0, new Object[] { "4000000000", null, CallLog.Calls.OUTGOING_TYPE, DIALLED, call });
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			// Waiting for each upload before the next call fixes their order.
			waitForRecords(call);
		}
		// Gives a duplicate upload time to arrive before counting.
		Thread.sleep(500);
		List<String> durations = new ArrayList<String>();
		for (Map<String, List<String>> record : server.records("/u/telephonerecord/create")) {
			durations.add(record.get("duration").get(0));
		}
		// Exactly one record per call, in call order.
		assertEquals("[1, 2, 3]", durations.toString());
		for (Cursor cursor : CallLogProvider.queried) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void receiversAreRegisteredForTheirBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		// Each broadcast must resolve to exactly one of the app's receivers.
		assertEquals(PhoneReceiver.class.getName(), receiverOf(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)));
		assertEquals(BootCompletedReceiver.class.getName(), receiverOf(app, new Intent(Intent.ACTION_BOOT_COMPLETED)));
		assertEquals(AppRemovedReceiver.class.getName(), receiverOf(app,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:some.app"))));
	}

	private static String receiverOf(Context context, Intent intent) {
		List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, found.size());
		return found.get(0).activityInfo.name;
	}
}
