/*
 * Answers search suggestion requests by running a new RecordSearcher over the query and adding
 * each record it finds to the suggestions, passing the record's id, name and login.
 */
package de.eldelia.android.passwords.search;

import de.eldelia.android.ilarkesto.search.ASearchSuggestionProvider;
import de.eldelia.android.ilarkesto.search.SearchConsumer;
import de.eldelia.android.passwords.Record;

public class SearchSuggestionProvider extends ASearchSuggestionProvider {

	@Override
	protected void onSuggest(final Suggestions suggestions, String query) {
		RecordSearcher searcher = new RecordSearcher();
		searcher.search(query, new SearchConsumer<Record>() {

			@Override
			public void onItemFound(Record item) {
				suggestions.add(item.getId(), item.getName(), item.getLogin());
			}

		});
	}
}
