package com.zallatro.classes;

/**
 * Go back to the grid and run a search for query there.
 */
public class SearchDestination implements Destination {
	public final String query;

	public SearchDestination(String query) {
		this.query = query;
	}
}
