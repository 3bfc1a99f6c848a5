package com.zallatro.classes;

/**
 * Go back to the page below a search, which shows a tag's grid.
 */
public class TagDestination implements Destination {
}
