// Stand-in for the de.eldelia.android.ilarkesto library: receives the items a search finds.
package de.eldelia.android.ilarkesto.search;

public interface SearchConsumer<T> {

	void onItemFound(T item);

}
