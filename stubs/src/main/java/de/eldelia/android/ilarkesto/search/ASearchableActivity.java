// Stand-in for the de.eldelia.android.ilarkesto library: the screen the system search starts; lists
// the found items or opens a picked suggestion.
package de.eldelia.android.ilarkesto.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.AApp;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;

public abstract class ASearchableActivity<T, A extends AApp> extends AActivity<A> {

	protected abstract ASearcher<T> getSearcher();

	protected abstract void directOpen(String identifier);

	public abstract void onListItemClick(T item);

	protected abstract CharSequence getItemTitle(T item);

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		final LayoutBuilder lb = LayoutBuilder.page(context);
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			directOpen(intent.getDataString());
			finish();
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			getSearcher().search(intent.getStringExtra(SearchManager.QUERY), new SearchConsumer<T>() {

				@Override
				public void onItemFound(final T item) {
					lb.add(Views.buttonBlue(new AAction<AActivity<A>>(context) {

						@Override
						protected void onRun() {
							onListItemClick(item);
						}

						@Override
						public CharSequence getLabel() {
							return getItemTitle(item);
						}
					}));
				}
			});
		}
		return lb.getView();
	}

}
