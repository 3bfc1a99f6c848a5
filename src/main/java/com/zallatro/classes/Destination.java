package com.zallatro.classes;

/**
 * Common type of App.Destination: where a page that closes hands the user on to, read by the page
 * below it when it resumes.
 */
public interface Destination {
}
