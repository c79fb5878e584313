// Stand-in for the de.eldelia.android.ilarkesto library: finds the items that match every word of a
// query.
package de.eldelia.android.ilarkesto.search;

import java.util.Collection;
import java.util.Locale;

public abstract class ASearcher<T> {

	protected abstract Collection<T> getPotentialItems();

	protected abstract boolean isItemMatchingQueryToken(String queryToken, T item);

	protected boolean isValueMatchingQueryToken(String queryToken, String... values) {
		String token = queryToken.toLowerCase(Locale.ROOT);
		for (String value : values) {
			if (value != null && value.toLowerCase(Locale.ROOT).contains(token)) return true;
		}
		return false;
	}

	public void search(String query, SearchConsumer<T> consumer) {
		String[] tokens = query.trim().split("\\s+");
		items: for (T item : getPotentialItems()) {
			for (String token : tokens) {
				if (!isItemMatchingQueryToken(token, item)) continue items;
			}
			consumer.onItemFound(item);
		}
	}

}
