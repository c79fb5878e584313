// Stand-in for the de.eldelia.android.ilarkesto library: answers the search dialog's suggestion
// query.
package de.eldelia.android.ilarkesto.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ASearchSuggestionProvider extends ContentProvider {

	protected abstract void onSuggest(Suggestions suggestions, String query);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String query = uri.getLastPathSegment();
		if (SearchManager.SUGGEST_URI_PATH_QUERY.equals(query)) query = "";
		Suggestions suggestions = new Suggestions();
		onSuggest(suggestions, query);
		return suggestions.cursor;
	}

	public static class Suggestions {

		private final MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA });

		public void add(String id, String text1, String text2) {
			cursor.addRow(new Object[] { cursor.getCount(), text1, text2, id });
		}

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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
