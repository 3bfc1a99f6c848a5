package com.zallatro.classes;

/**
 * Go back to the grid and select the dropdown entry at pos.
 */
public class GridPosDestination implements Destination {
	public final int pos;

	public GridPosDestination(int pos) {
		this.pos = pos;
	}
}
