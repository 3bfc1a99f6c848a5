// Stand-in for the app's web service, which cannot be had here: a small HTTP server on 127.0.0.1
// answering every URL that com.zallatro.classes.WebServiceURLs makes, computed from the data in
// stubs/webservice-data.json (sections, categories, tags, stories with their votes and photos,
// articles). Votes change the counts it keeps; error reports are kept in memory; image URLs are
// answered with small solid-colour PNGs. Run: java ... com.zallatro.stubs.WebServiceStub [port]
package com.zallatro.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WebServiceStub {
	public static final String DATA_FILE = "stubs/webservice-data.json";
	static final int SEARCH_PAGE_SIZE = 10;

	private final HttpServer server;
	private final JsonObject data;
	/** story id to the category id its reader voted for */
	private final Map<Integer, Integer> votedCategory = new HashMap<>();
	private final List<Map<String, String>> reports = new ArrayList<>();

	private WebServiceStub(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on the port, 0 for any free one. */
	public static WebServiceStub start(int port) throws IOException {
		return new WebServiceStub(port);
	}

	public static void main(String[] args) throws IOException {
		WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("web service replacement at " + stub.url());
	}

	/** The base URL, ending in '/'. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The error reports received, each with storyId, errorType and errorDescription. */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			if (path.startsWith("img/")) {
				body = png(path.substring(4, 10));
				type = "image/png";
			} else {
				JsonElement answer = answer(path, q, exchange);
				body = answer == null ? null : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonElement answer(String path, Map<String, String> q, HttpExchange exchange) {
		String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
		switch (path) {
		case "sections": {
			JsonObject sections = new JsonObject();
			sections.add("SectionList", data.get("Sections"));
			sections.add("CategoryList", data.get("Categories"));
			return sections;
		}
		case "grid":
			return grid(base, num(q, "sectionId"), num(q, "count"), "true".equals(q.get("popular")),
					num(q, "earliestStoryId"), num(q, "categoryId"), num(q, "tagId"));
		case "search":
			return search(base, q.getOrDefault("query", ""), Math.max(1, num(q, "pageNum")));
		case "story":
			return story(base, find("Stories", "StoryId", num(q, "storyId")));
		case "categories":
			return categories(find("Stories", "StoryId", num(q, "storyId")));
		case "vote": {
			JsonObject story = find("Stories", "StoryId", num(q, "storyId"));
			int categoryId = num(q, "categoryId");
			if (story == null || find("Categories", "CategoryId", categoryId) == null) {
				return null;
			}
			if (!votedCategory.containsKey(num(q, "storyId"))) {
				votedCategory.put(num(q, "storyId"), categoryId);
				JsonArray votes = story.getAsJsonArray("Votes");
				votes.set(categoryId - 1, new com.google.gson.JsonPrimitive(votes.get(categoryId - 1).getAsInt() + 1));
			}
			return categories(story);
		}
		case "photos": {
			JsonObject story = find("Stories", "StoryId", num(q, "storyId"));
			return story == null ? null : photoList(base, story, num(q, "storyId"));
		}
		case "articlePhotos": {
			JsonObject article = find("Articles", "DocId", q.get("docId"));
			return article == null ? null : photoList(base, article, 0);
		}
		case "article":
			return article(base, find("Articles", "DocId", q.get("docId")));
		case "report": {
			reports.add(q);
			JsonObject ok = new JsonObject();
			ok.addProperty("Success", true);
			return ok;
		}
		default:
			return null;
		}
	}

	private JsonObject grid(String base, int sectionId, int count, boolean popular, int earliestStoryId,
			int categoryId, int tagId) {
		List<JsonObject> stories = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("Stories")) {
			JsonObject s = e.getAsJsonObject();
			boolean in;
			if (tagId > 0) {
				in = contains(s.getAsJsonArray("Tags"), tagId);
			} else if (categoryId > 0) {
				in = topCategory(s) == categoryId;
			} else {
				in = sectionId == 1 || contains(s.getAsJsonArray("Sections"), sectionId);
			}
			if (in) {
				stories.add(s);
			}
		}
		stories.sort(Comparator.comparingInt((JsonObject s) -> -s.get(popular ? "Views" : "StoryId").getAsInt()));
		int from = 0;
		for (int i = 0; i < stories.size() && earliestStoryId > 0; i++) {
			if (stories.get(i).get("StoryId").getAsInt() == earliestStoryId) {
				from = i + 1;
			}
		}
		JsonObject owner = tagId > 0 ? find("Tags", "TagId", tagId)
				: categoryId > 0 ? find("Categories", "CategoryId", categoryId) : find("Sections", "SectionId", sectionId);
		JsonObject grid = gridList(base, stories.subList(Math.min(from, stories.size()), Math.min(from + count, stories.size())));
		grid.addProperty("SectionId", sectionId);
		grid.addProperty("Popular", popular);
		grid.addProperty("CategoryId", categoryId);
		grid.addProperty("TagId", tagId);
		grid.addProperty("GridName", owner == null ? "" : owner.has("Name") ? str(owner, "Name")
				: owner.has("CategoryName") ? str(owner, "CategoryName") : str(owner, "TagName"));
		grid.addProperty("Color", owner != null && owner.has("Color") ? str(owner, "Color") : "FFFFFF");
		return grid;
	}

	private JsonObject search(String base, String query, int pageNum) {
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("Stories")) {
			JsonObject s = e.getAsJsonObject();
			if (!query.trim().isEmpty() && (str(s, "Headline") + " " + str(s, "Deck")).toLowerCase().contains(query.trim().toLowerCase())) {
				hits.add(s);
			}
		}
		hits.sort(Comparator.comparingInt((JsonObject s) -> -s.get("StoryId").getAsInt()));
		int from = Math.min((pageNum - 1) * SEARCH_PAGE_SIZE, hits.size());
		JsonObject grid = gridList(base, hits.subList(from, Math.min(from + SEARCH_PAGE_SIZE, hits.size())));
		grid.addProperty("Query", query);
		grid.addProperty("PageNum", pageNum);
		grid.addProperty("Color", "FFFFFF");
		return grid;
	}

	private JsonObject gridList(String base, List<JsonObject> stories) {
		JsonObject grid = new JsonObject();
		grid.addProperty("NumNewStories", 0);
		grid.addProperty("Query", "");
		JsonArray list = new JsonArray();
		for (JsonObject s : stories) {
			JsonObject row = new JsonObject();
			row.addProperty("StoryId", s.get("StoryId").getAsInt());
			row.addProperty("AddedDate", str(s, "Date"));
			row.addProperty("Headline", str(s, "Headline"));
			row.addProperty("HeadlineClean", str(s, "Headline"));
			row.addProperty("Type", "story");
			row.addProperty("Link_URL", str(s, "Link_URL"));
			row.addProperty("ReadStory", false);
			// A story without photos has no picture in the grid.
			String picture = s.getAsJsonArray("Photos").size() > 0 ? image(base, s, 0) : null;
			row.addProperty("SquareImageURL", picture);
			row.addProperty("ThumbnailImageURL", picture);
			list.add(row);
		}
		grid.add("StoryList", list);
		return grid;
	}

	private JsonObject story(String base, JsonObject s) {
		if (s == null) {
			return null;
		}
		int photos = s.getAsJsonArray("Photos").size();
		JsonObject story = new JsonObject();
		story.addProperty("StoryId", s.get("StoryId").getAsInt());
		story.addProperty("Headline", str(s, "Headline"));
		story.addProperty("HeadlineClean", str(s, "Headline"));
		story.addProperty("Deck", str(s, "Deck"));
		story.addProperty("Author", str(s, "Author"));
		story.addProperty("AuthorAvatarImageURL", "");
		story.addProperty("AuthorDescription", "");
		story.addProperty("PubDateText", "Posted " + str(s, "Date"));
		story.addProperty("UpdatedDateText", "Updated " + str(s, "Date"));
		story.addProperty("Paragraph1", str(s, "Paragraph1"));
		story.addProperty("Paragraph2", str(s, "Paragraph2"));
		story.addProperty("SourceName", "Zallatro");
		story.addProperty("StoryShortURL", "https://zallatro.com/s/" + s.get("StoryId").getAsInt());
		story.addProperty("Success", true);
		story.addProperty("Type", "story");
		story.addProperty("ImageCount", photos);
		story.add("ImageMain", photos > 0 ? photo(base, s, 0) : photo("", "", ""));
		JsonArray sections = new JsonArray();
		sections.add(find("Sections", "SectionId", 1));
		for (JsonElement id : s.getAsJsonArray("Sections")) {
			sections.add(find("Sections", "SectionId", id.getAsInt()));
		}
		story.add("Sections", sections);
		story.addProperty("PrimarySectionColor", str(sections.get(sections.size() - 1).getAsJsonObject(), "Color"));
		story.add("Sources", s.get("Sources"));
		JsonArray tags = new JsonArray();
		for (JsonElement id : s.getAsJsonArray("Tags")) {
			JsonObject tag = find("Tags", "TagId", id.getAsInt());
			JsonObject t = new JsonObject();
			t.addProperty("TagId", String.valueOf(id.getAsInt()));
			t.addProperty("TagName", str(tag, "TagName"));
			tags.add(t);
		}
		story.add("Tags", tags);
		return story;
	}

	private JsonObject categories(JsonObject story) {
		if (story == null) {
			return null;
		}
		JsonArray votes = story.getAsJsonArray("Votes");
		int total = 0;
		for (JsonElement v : votes) {
			total += v.getAsInt();
		}
		int top = topCategory(story);
		Integer voted = votedCategory.get(story.get("StoryId").getAsInt());
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Categories")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			int id = c.get("CategoryId").getAsInt();
			int count = votes.get(id - 1).getAsInt();
			c.addProperty("Votes", count);
			c.addProperty("Percentage", total == 0 ? 0 : Math.round(100f * count / total));
			c.addProperty("Vote", voted != null && voted == id);
			c.addProperty("MaxVote", id == top);
			list.add(c);
		}
		JsonObject categoryList = new JsonObject();
		categoryList.add("Categories", list);
		return categoryList;
	}

	private JsonObject photoList(String base, JsonObject owner, int storyId) {
		JsonArray images = new JsonArray();
		for (int i = 0; i < owner.getAsJsonArray("Photos").size(); i++) {
			images.add(photo(base, owner, i));
		}
		JsonObject photoList = new JsonObject();
		photoList.addProperty("HeadlineClean", str(owner, "Headline"));
		photoList.addProperty("StoryId", storyId);
		photoList.add("Images", images);
		return photoList;
	}

	private JsonObject article(String base, JsonObject a) {
		if (a == null) {
			return null;
		}
		JsonObject article = new JsonObject();
		for (String key : new String[] { "DocId", "Headline", "Deck", "Byline", "PostedDate", "ArticleText" }) {
			article.addProperty(key, str(a, key));
		}
		int photos = a.getAsJsonArray("Photos").size();
		article.addProperty("Success", true);
		article.addProperty("ImageCount", photos);
		article.add("ImageMain", photos > 0 ? photo(base, a, 0) : photo("", "", ""));
		return article;
	}

	private JsonObject photo(String base, JsonObject owner, int i) {
		return photo(image(base, owner, i), owner.getAsJsonArray("Photos").get(i).getAsString(), "Zallatro photo");
	}

	private static JsonObject photo(String url, String caption, String source) {
		JsonObject image = new JsonObject();
		image.addProperty("URL", url);
		image.addProperty("FullImageURL", url);
		image.addProperty("ThumbnailImageURL", url);
		image.addProperty("Caption", caption);
		image.addProperty("Source", source);
		return image;
	}

	/** The URL of photo i of a story or article: one of the palette's colours. */
	private String image(String base, JsonObject owner, int i) {
		JsonArray colors = data.getAsJsonArray("PhotoColors");
		int seed = owner.has("StoryId") ? owner.get("StoryId").getAsInt() : str(owner, "DocId").hashCode() & 0xff;
		return base + "img/" + colors.get((seed + i) % colors.size()).getAsString() + ".png";
	}

	private static byte[] png(String hex) throws IOException {
		int rgb;
		try {
			rgb = Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return null;
		}
		BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The category with the most votes, the first of equals. */
	private int topCategory(JsonObject story) {
		JsonArray votes = story.getAsJsonArray("Votes");
		int top = 0;
		for (int i = 1; i < votes.size(); i++) {
			if (votes.get(i).getAsInt() > votes.get(top).getAsInt()) {
				top = i;
			}
		}
		return top + 1;
	}

	private JsonObject find(String list, String key, Object value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean contains(JsonArray ids, int id) {
		for (JsonElement e : ids) {
			if (e.getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static int num(Map<String, String> q, String key) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
