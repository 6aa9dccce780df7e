package com.telbetro.mobile.gandongshangwu.custormer.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.SearchActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.VoiceInputDialogTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The search history: keywords searched on the search screen are stored and counted through the
 * provider, whose URIs are matched as SuggestionColumns gives them, and offered back in the box.
 */
@RunWith(RobolectricTestRunner.class)
public class CDSASuggestionProviderTest {

	/** Rows as "keyword:num:mark", in the given order (null: the provider's default). */
	private static List<String> rows(ContentResolver resolver, Uri uri, String order) {
		List<String> rows = new ArrayList<String>();
		// Relies on defaultProjection's order: column 1 is mark, 2 keyword, 3 num.
		Cursor c = resolver.query(uri, SuggestionColumns.defaultProjection, null, null, order);
		while (c.moveToNext()) {
			rows.add(c.getString(2) + ":" + c.getInt(3) + ":" + c.getInt(1));
		}
		c.close();
		return rows;
	}

	/** The keywords in the showing drop-down. */
	private static String offered() {
		// The drop-down is the latest popup window, and it must be showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		Adapter adapter = ((ListView) popup.getContentView()).getAdapter();
		List<String> keywords = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items are String arrays whose first element is the keyword.
			keywords.add(((String[]) adapter.getItem(i))[0]);
		}
		return keywords.toString();
	}

	@Test
	public void searchedKeywordsAreStoredAndCounted() throws Exception {
		StubServer server = TestApp.startServer();
		try {
			SearchActivity search = VoiceInputDialogTest.openSearch(
					VoiceInputDialogTest.openNewOrder(TestApp.startApp()));
			// Searching 国贸 again raises its num instead of adding a second row.
			for (String keyword : new String[] { "国贸", "西单", "国贸" }) {
				((TextView) search.findViewById(R.id.st_search)).setText(keyword);
				search.findViewById(R.id.basetopbar).findViewById(R.id.btn_right).performClick();
			}
			// Ordered by keyword so the expectation doesn't depend on insert order. Mark 1 is what
			// searches from the screen store.
			assertEquals("[国贸:2:1, 西单:1:1]",
					rows(search.getContentResolver(), SuggestionColumns.contentUri, "keyword").toString());

			// the history comes back in the box's drop-down: all of it, most searched first, on a
			// tap on the empty box, then what holds the typed text; a picked row fills the box
			TextView box = (TextView) search.findViewById(R.id.st_search);
			box.setText("");
			// The empty box shows its history only after it has focus and is clicked.
			box.requestFocus();
			box.performClick();
			// 国贸 leads because it was searched twice.
			assertEquals("[国贸, 西单]", offered());
			box.setText("西");
			// Typing narrows the list to keywords containing the text.
			assertEquals("[西单]", offered());
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			assertEquals("西单", box.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void urisAreMatchedAsDirectoryOrRow() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The collection URI is a cursor.dir type.
		assertEquals("vnd.android.cursor.dir/vnd.telbetro.mobile.CDSA.suggestion",
				resolver.getType(SuggestionColumns.contentUri));
		ContentValues values = new ContentValues();
		values.put(SuggestionColumns.COLUMN_SUGGESTION, "西直门");
		values.put(SuggestionColumns.COLUMN_UPDATETIME, 2L);
		// Insert returns a row URI, which getType reports as cursor.item.
		Uri row = resolver.insert(SuggestionColumns.contentUri, values);
		assertEquals("vnd.android.cursor.item/vnd.telbetro.mobile.CDSA.suggestion", resolver.getType(row));
		values.put(SuggestionColumns.COLUMN_SUGGESTION, "东直门");
		values.put(SuggestionColumns.COLUMN_UPDATETIME, 1L);
		resolver.insert(SuggestionColumns.contentUri, values);
		// defaults: mark 0, num 1; default order is by updatetime
		assertEquals("[东直门:1:0, 西直门:1:0]", rows(resolver, SuggestionColumns.contentUri, null).toString());

		// a row URI reads, updates and deletes only its row
		ContentValues num = new ContentValues();
		num.put(SuggestionColumns.COLUMN_NUM, 5);
		// A row URI touches exactly one row.
		assertEquals(1, resolver.update(row, num, null, null));
		assertEquals("[西直门:5:0]", rows(resolver, row, null).toString());
		assertEquals(1, resolver.delete(row, null, null));
		assertEquals("[东直门:1:0]", rows(resolver, SuggestionColumns.contentUri, null).toString());

		// a row URI takes no insert; other paths are unknown
		Uri other = Uri.parse("content://" + SuggestionColumns.CDSAAUTHOR + "/telbetro_suggestion_sdsa");
		// Both the row URI and the unknown path must throw IllegalArgumentException on insert.
		for (Uri uri : new Uri[] { row, other }) {
			try {
				resolver.insert(uri, values);
				fail("insert into " + uri);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			resolver.query(other, null, null, null, null);
			fail("query of " + other);
		} catch (IllegalArgumentException expected) {
		}
	}
}
