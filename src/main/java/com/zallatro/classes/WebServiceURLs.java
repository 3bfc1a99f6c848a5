/*
 * Builds the URL for each web service call by appending a path and query parameters to BaseURL.
 * String values are URL-encoded as UTF-8, while numbers and booleans are written as they are.
 * BaseURL is a public mutable field, so any change to it applies to every URL built afterwards.
 */
package com.zallatro.classes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One URL per web service call. Values are URL-encoded.
 */
public class WebServiceURLs {

	/**
	 * The web service's base URL, ending in '/'. The system property zallatro.webservice.url sets
	 * it; by default the web-service replacement on this machine.
	 */
	public static String BaseURL = System.getProperty("zallatro.webservice.url", "http://127.0.0.1:8089/");

	public static String getSections() {
		return BaseURL + "sections";
	}

	public static String getGridList(int sectionId, int count, boolean popular, int earliestStoryId, int categoryId,
			int tagId) {
		// For example, getGridList(1, 10, false, 0, 0, 0) gives BaseURL followed by
		// grid?sectionId=1&count=10&popular=false&earliestStoryId=0&categoryId=0&tagId=0.
		return BaseURL + "grid?sectionId=" + sectionId + "&count=" + count + "&popular=" + popular
				+ "&earliestStoryId=" + earliestStoryId + "&categoryId=" + categoryId + "&tagId=" + tagId;
	}

	public static String getGridListSearch(String query, int pageNum) {
		// URLEncoder uses form encoding, so "good news" becomes query=good+news.
		return BaseURL + "search?query=" + encode(query) + "&pageNum=" + pageNum;
	}

	public static String getStory(int storyId) {
		return BaseURL + "story?storyId=" + storyId;
	}

	public static String getStoryCategories(int storyId) {
		return BaseURL + "categories?storyId=" + storyId;
	}

	public static String storyVote(int storyId, int categoryId) {
		return BaseURL + "vote?storyId=" + storyId + "&categoryId=" + categoryId;
	}

	public static String getStoryPhotos(int storyId) {
		return BaseURL + "photos?storyId=" + storyId;
	}

	public static String getArticle(String docId) {
		return BaseURL + "article?docId=" + encode(docId);
	}

	public static String getArticlePhotos(String docId) {
		return BaseURL + "articlePhotos?docId=" + encode(docId);
	}

	/**
	 * Unlike the other builders, this one leaves UnsupportedEncodingException to the caller.
	 */
	public static String reportError(int storyId, String errorType, String errorDescription)
			throws UnsupportedEncodingException {
		return BaseURL + "report?storyId=" + storyId + "&errorType=" + URLEncoder.encode(errorType, "UTF-8")
				+ "&errorDescription=" + URLEncoder.encode(errorDescription, "UTF-8");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this line is not expected to run. The
			// checked exception becomes an unchecked one so that callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
