/*
 * Stand-in, not the real services: a small working replacement for the app's REST server (at
 * Constants.baseUrl) and for Google's geocoder (maps.googleapis.com and maps.google.com, which the
 * app reaches through the JVM's http.proxyHost/http.proxyPort settings pointed here). It listens
 * on 127.0.0.1, keeps its locations and reviews in memory and loads a few seed locations from
 * stubs/seed.json. It serves only the calls that the app makes.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	/** The path of the app's server, as Constants.baseUrl gives it. */
	public static final String BASE_PATH = "/susuvidha/sprest/location";
	private static final String[] FLAGS = {"paidFlag", "elderlySupport", "chaildSupprt", "westernType", "easternType"};
	private static final double KM_PER_DEGREE = 6371.0 * Math.PI / 180.0;

	private final String seedFile;
	private final Map<Long, JSONObject> locations = new LinkedHashMap<Long, JSONObject>();
	private final Map<Long, JSONArray> reviews = new LinkedHashMap<Long, JSONArray>();
	private long nextId;
	private HttpServer server;
	private int port;

	public StandInServer(String seedFile) throws Exception {
		this.seedFile = seedFile;
		load();
	}

	/** Drops everything held and loads the seed file again. */
	public synchronized void load() throws Exception {
		locations.clear();
		reviews.clear();
		nextId = 1;
		JSONArray seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)),
				StandardCharsets.UTF_8)).getJSONArray("locations");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject location = seed.getJSONObject(i);
			long id = addLocation(location);
			JSONArray seedReviews = location.optJSONArray("reviews");
			for (int r = 0; seedReviews != null && r < seedReviews.length(); r++) {
				addReview(id, seedReviews.getJSONObject(r));
			}
		}
	}

	/** Starts listening; the first start takes a free port, later ones the same port again. */
	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	/** Points the app at this server: its base URL and the proxy that Google's hosts go through. */
	public void pointAppHere() {
		System.setProperty("susuvidha.baseUrl", "http://127.0.0.1:" + port + BASE_PATH);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		String reply;
		try {
			synchronized (this) {
				reply = route(method, path, exchange.getRequestURI().getRawQuery(), exchange.getRequestBody());
			}
		} catch (Exception e) {
			reply = null;
		}
		byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String route(String method, String path, String query, InputStream body) throws Exception {
		if (path.equals("/maps/api/geocode/json")) {
			String[] latLng = parameter(query, "latlng").split(",");
			String address = String.format(Locale.US, "%.5f, %.5f",
					Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
			return new JSONObject().put("status", "OK").put("results",
					new JSONArray().put(new JSONObject().put("formatted_address", address))).toString();
		}
		if (path.equals("/maps/api/geocode/xml")) {
			return geocodeXml(parameter(query, "address"));
		}
		if (!path.startsWith(BASE_PATH + "/")) {
			return null;
		}
		String call = path.substring(BASE_PATH.length() + 1);
		if (method.equals("POST") && call.equals("getNearLocations")) {
			JSONObject request = json(body);
			return near(request.getDouble("latitude"), request.getDouble("longitude"), request.getDouble("distance"));
		}
		if (method.equals("POST") && call.equals("pointToPointSearch")) {
			JSONObject request = json(body);
			return alongRoute(request.getJSONArray("latLongs"), request.getDouble("distance"));
		}
		if (method.equals("PUT") && call.equals("addLocation")) {
			return new JSONObject().put("locationId", addLocation(json(body))).toString();
		}
		if (method.equals("PUT") && call.equals("addReview")) {
			JSONObject request = json(body);
			return addReview(request.getLong("locationId"), request) ? "SUCCESS" : null;
		}
		if (method.equals("GET") && call.startsWith("getLocationReviews/")) {
			long id = Long.parseLong(call.substring("getLocationReviews/".length()));
			if (!locations.containsKey(id)) {
				return null;
			}
			return new JSONObject().put("avgReviewPoint", locations.get(id).getDouble("avgReviewPoint"))
					.put("noOfReviews", reviews.get(id).length()).put("reviewComments", reviews.get(id)).toString();
		}
		return null;
	}

	/** Stores a location as addLocation sends it: a flag is true when it is "true" or true. */
	private long addLocation(JSONObject request) throws Exception {
		long id = nextId++;
		JSONObject location = new JSONObject();
		location.put("locationId", id);
		location.put("latitude", request.getDouble("latitude"));
		location.put("longitude", request.getDouble("longitude"));
		location.put("addressDinamic", request.getString("addressDinamic"));
		location.put("addressUserDefined", request.optString("addressUserDefined"));
		location.put("landMark", request.optString("landMark"));
		for (String flag : FLAGS) {
			location.put(flag, "true".equals(request.optString(flag)));
		}
		location.put("valid", true);
		location.put("reviewed", false);
		location.put("avgReviewPoint", 0.0);
		locations.put(id, location);
		reviews.put(id, new JSONArray());
		return id;
	}

	/** Stores a review and updates the location's average and reviewed flag. */
	private boolean addReview(long id, JSONObject request) throws Exception {
		JSONArray held = reviews.get(id);
		if (held == null) {
			return false;
		}
		held.put(new JSONObject().put("reviewPoint", request.getString("reviewPoint"))
				.put("reviewComment", request.getString("reviewComment")));
		double sum = 0;
		for (int i = 0; i < held.length(); i++) {
			sum += Double.parseDouble(held.getJSONObject(i).getString("reviewPoint"));
		}
		locations.get(id).put("avgReviewPoint", sum / held.length()).put("reviewed", true);
		return true;
	}

	/** Every location within maxKm of the point, nearest first, each with its distance in km. */
	private String near(double latitude, double longitude, double maxKm) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject location : locations.values()) {
			double km = kmBetween(latitude, longitude, location.getDouble("latitude"), location.getDouble("longitude"));
			if (km <= maxKm) {
				found.add(new JSONObject(location.toString()).put("distance", km));
			}
		}
		return sortedByDistance(found);
	}

	/**
	 * The locations within maxKm of the straight legs between the given points, nearest to the
	 * first point first, each with its distance in km from that point.
	 */
	private String alongRoute(JSONArray points, double maxKm) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject start = points.getJSONObject(0);
		for (JSONObject location : locations.values()) {
			double lat = location.getDouble("latitude");
			double lng = location.getDouble("longitude");
			double best = Double.MAX_VALUE;
			for (int i = 0; i + 1 < points.length(); i++) {
				best = Math.min(best, kmToLeg(lat, lng, points.getJSONObject(i), points.getJSONObject(i + 1)));
			}
			if (best <= maxKm) {
				found.add(new JSONObject(location.toString()).put("distance",
						kmBetween(start.getDouble("latitude"), start.getDouble("longitude"), lat, lng)));
			}
		}
		return sortedByDistance(found);
	}

	private static String sortedByDistance(List<JSONObject> found) throws Exception {
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optDouble("distance"), b.optDouble("distance"));
			}
		});
		return new JSONObject().put("locations", new JSONArray(found)).toString();
	}

	/** Google's XML reply for an address lookup: OK for a held location's address, else ZERO_RESULTS. */
	private String geocodeXml(String address) throws Exception {
		for (JSONObject location : locations.values()) {
			if (location.getString("addressDinamic").equalsIgnoreCase(address.trim())) {
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse><status>OK</status><result>"
						+ "<formatted_address>" + escape(location.getString("addressDinamic")) + "</formatted_address>"
						+ "<geometry><location><lat>" + location.getDouble("latitude") + "</lat><lng>"
						+ location.getDouble("longitude") + "</lng></location></geometry></result></GeocodeResponse>";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse><status>ZERO_RESULTS</status></GeocodeResponse>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String parameter(String query, String name) throws Exception {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private static JSONObject json(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Great-circle distance in km (haversine). */
	static double kmBetween(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a));
	}

	/** Distance in km from a point to the straight leg a-b, on a flat projection about the point. */
	static double kmToLeg(double lat, double lng, JSONObject a, JSONObject b) throws Exception {
		double scale = Math.cos(Math.toRadians(lat));
		double ax = (a.getDouble("longitude") - lng) * scale * KM_PER_DEGREE;
		double ay = (a.getDouble("latitude") - lat) * KM_PER_DEGREE;
		double bx = (b.getDouble("longitude") - lng) * scale * KM_PER_DEGREE;
		double by = (b.getDouble("latitude") - lat) * KM_PER_DEGREE;
		double lengthSquared = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
		double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * (bx - ax) + ay * (by - ay)) / lengthSquared));
		return Math.hypot(ax + t * (bx - ax), ay + t * (by - ay));
	}
}
