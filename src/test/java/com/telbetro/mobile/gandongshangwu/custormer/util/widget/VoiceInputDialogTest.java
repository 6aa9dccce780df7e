package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.SearchActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.NewOrderActivity;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Voice input on the new-order and search screens, with what is said given to the speech stand-in,
 * and the rules that turn the recognised text into the field's text.
 */
public class VoiceInputDialogTest extends ServerTest {

	/**
	 * Clears the spoken text so that a later test does not hear this test's last phrase.
	 */
	@After
	public void tearDown() {
		System.clearProperty("stub.speech.text");
	}

	/** Taps a free driver's bubble on the home map, then "online order". */
	public static NewOrderActivity openNewOrder(YunMapActivity map) throws Exception {
		// The first child whose bubble title names a driver with work status 0 is used. Children
		// without a bubble title are skipped.
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.mapview);
		for (int i = 0; i < mapView.getChildCount(); i++) {
			TextView title = (TextView) mapView.getChildAt(i).findViewById(R.id.map_bubble_title);
			for (DriverInfo driver : YunMapActivity.driverList) {
				if (title != null && driver.getWorkStatus() == 0 && driver.getName().equals(title.getText().toString())) {
					mapView.getChildAt(i).performClick();
					map.findViewById(R.id.btn_online_order).performClick();
					return TestApp.follow(map, NewOrderActivity.class);
				}
			}
		}
		// Reached only when no child matched, so the new-order screen never opened.
		throw new AssertionError("no free driver on the map");
	}

	/** The search screen as the new-order screen opens it for the start place. */
	public static SearchActivity openSearch(NewOrderActivity order) throws Exception {
		order.findViewById(R.id.rl_outset).performClick();
		return TestApp.follow(order, SearchActivity.class);
	}

	private static void say(String text, View button, final TextView field, final String expected)
			throws Exception {
		System.setProperty("stub.speech.text", text);
		button.performClick();
		// The result arrives later, so this polls until the field shows exactly the expected text.
		TestApp.waitFor(() -> expected.equals(field.getText().toString()));
	}

	@Test
	public void spokenTextFillsTheSupplementAndTheSearchField() throws Exception {
		NewOrderActivity order = openNewOrder(TestApp.startApp());
		// The filler 嗯, the comma and the full stop go, leaving 在国贸大厦东门.
		say("嗯，在国贸大厦东门。", order.findViewById(R.id.btn_invisible_1),
				(TextView) order.findViewById(R.id.et_start_buchong), "在国贸大厦东门");

		SearchActivity search = openSearch(order);
		TextView field = (TextView) search.findViewById(R.id.st_search);
		// The leading 请问 and the trailing filler 啊 go.
		say("请问北京南站啊", search.findViewById(R.id.btn_voice), field, "北京南站");

		// nothing said: the dialog says so and the field keeps its text
		System.setProperty("stub.speech.text", "");
		search.findViewById(R.id.btn_voice).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		TestApp.waitFor(() -> "您好像没说话哦".equals(
				((TextView) dialog.findViewById(R.id.voice_input_title)).getText().toString()));
		// An empty session must not overwrite the last result.
		assertEquals("北京南站", field.getText().toString());
	}

	@Test
	public void aSecondSessionCancelledBeforeItsResultGivesNoTextOfTheFirst() throws Exception {
		List<String> delivered = new ArrayList<String>();
		VoiceInputDialog voice = new VoiceInputDialog(Robolectric.buildActivity(Activity.class).setup().get(), delivered::add);
		System.setProperty("stub.speech.text", "国贸");
		voice.show();
		TestApp.waitFor(() -> delivered.size() == 1);
		// The second session is cancelled before it gives any result. Idling the looper lets its
		// posted callbacks run, and it must deliver null, not 国贸 again.
		voice.show();
		ShadowDialog.getLatestDialog().findViewById(R.id.voice_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("国贸", null), delivered);
	}

	private static String recognise(VoiceInputDialog voice, String... pieces) {
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		for (String piece : pieces) {
			RecognizerResult result = new RecognizerResult();
			result.text = piece;
			results.add(result);
		}
		// The results are final and onEnd closes the session, so result then holds the session's
		// text.
		voice.recognizerListener.onResults(results, true);
		voice.recognizerListener.onEnd(null);
		return voice.result;
	}

	@Test
	public void textIsCutToFifteenThenFillersAndPolitePrefixStripped() {
		// For example, 7 + 11 pieces make 18 characters. The cut keeps 15, so 四五六 never reach the
		// result.
		VoiceInputDialog voice = new VoiceInputDialog(RuntimeEnvironment.getApplication(), null);
		// pieces are joined; cut to 15 characters before the fillers go
		assertEquals("北京南站在哪里呢一二三", recognise(voice, "请问嗯北京南站", "在哪里呢啊一二三四五六"));
		// the next session starts empty
		assertEquals("国贸", recognise(voice, "国贸。"));
		// only a leading polite word goes
		assertEquals("到请教处", recognise(voice, "请教到请教处"));
		// The 15 fillers fill the whole cut, so 北京 is dropped and nothing is left once the fillers
		// go.
		assertEquals("", recognise(voice, "啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊北京"));
	}
}
