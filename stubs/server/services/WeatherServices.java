// Replacement for the two outside services that the app calls over HTTP and that these machines
// cannot reach: the weather service (api.openweathermap.org, and openweathermap.org for icons) and
// GeoNames (api.geonames.org). It serves on 127.0.0.1 port 80, where stubs/hosts points those names,
// and computes every answer from the request and the cities in stubs/cities.csv.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Serves every request path through handle, which parses the query and passes it to one reply
 * builder per path; each builder writes its answer with send or, for icons, writes a PNG. start()
 * must run before stop(), since it fills cities from stubs/cities.csv and creates the server. The
 * weather values come fixed from that table, and only dt, sunrise, sunset and the forecast days
 * follow the clock.
 */
public class WeatherServices {
	static HttpServer server;
	static List<String[]> cities = new ArrayList<>();
	// columns of stubs/cities.csv
	static final int ID = 0, NAME = 1, COUNTRY = 2, LAT = 3, LON = 4, ZONE = 5, TEMP = 6, MIN = 7, MAX = 8,
			HUMIDITY = 9, PRESSURE = 10, CONDITION = 11, SUNRISE = 15, SUNSET = 16, FORECAST = 17;

	public static void start() throws IOException {
		cities.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/cities.csv")))
			if (!line.startsWith("#"))
				cities.add(line.split(";"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", WeatherServices::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/data/2.5/") && query.getOrDefault("appid", "").isEmpty())
				send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
			else if (path.equals("/data/2.5/weather"))
				weather(exchange, query);
			else if (path.equals("/data/2.5/group")) {
				List<String> list = new ArrayList<>();
				for (String id : query.getOrDefault("id", "").split(",")) {
					String[] city = byId(id);
					if (city != null)
						list.add(current(city, true));
				}
				send(exchange, 200, "{\"cnt\":" + list.size() + ",\"list\":[" + String.join(",", list) + "]}");
			} else if (path.equals("/data/2.5/forecast/daily"))
				forecast(exchange, query);
			else if (path.startsWith("/img/w/") && path.endsWith(".png"))
				icon(exchange, path.substring(7, path.length() - 4));
			else if (path.equals("/search") || path.equals("/timezoneJSON"))
				geonames(exchange, path, query);
			else
				send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
		} catch (NumberFormatException e) {
			send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
		}
	}

	/** By name (q, without regard to case or spaces) or the city nearest to lat and lon. */
	static void weather(HttpExchange exchange, Map<String, String> query) throws IOException {
		String[] found = null;
		if (query.containsKey("q")) {
			// A q such as "London,uk" never matches here, though the real service accepts a
			// country code after a comma.
			for (String[] city : cities)
				if (plain(city[NAME]).equals(plain(query.get("q"))))
					found = city;
		} else
			found = nearest(query.get("lat"), query.get("lon"));
		if (found == null)
			send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
		else
			send(exchange, 200, current(found, "metric".equals(query.get("units"))));
	}

	static void forecast(HttpExchange exchange, Map<String, String> query) throws IOException {
		String[] city = byId(query.get("id"));
		if (city == null) {
			send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
			return;
		}
		String[] days = city[FORECAST].split("\\|");
		int count = Math.min(days.length, Integer.parseInt(query.getOrDefault("cnt", "" + days.length)));
		boolean metric = "metric".equals(query.get("units"));
		List<String> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			String[] day = days[i].split(",");
			long dt = LocalDate.now(zone(city)).plusDays(i).atTime(12, 0).atZone(zone(city)).toEpochSecond();
			list.add("{\"dt\":" + dt + ",\"temp\":{\"day\":" + temperature(day[0], metric) + "},\"weather\":["
					+ condition(day[1], day[2], day[3], day[4]) + "]}");
		}
		send(exchange, 200, "{\"cod\":\"200\",\"city\":{\"id\":" + city[ID] + ",\"name\":\"" + city[NAME]
				+ "\"},\"cnt\":" + count + ",\"list\":[" + String.join(",", list) + "]}");
	}

	/** The city with this id, or null. */
	static String[] byId(String id) {
		return cities.stream().filter(c -> c[ID].equals(id)).findFirst().orElse(null);
	}

	static String current(String[] c, boolean metric) {
		return "{\"coord\":{\"lon\":" + c[LON] + ",\"lat\":" + c[LAT] + "},\"weather\":["
				+ condition(c[CONDITION], c[CONDITION + 1], c[CONDITION + 2], c[CONDITION + 3]) + "],\"main\":{\"temp\":"
				+ temperature(c[TEMP], metric) + ",\"pressure\":" + c[PRESSURE] + ",\"humidity\":" + c[HUMIDITY]
				+ ",\"temp_min\":" + temperature(c[MIN], metric) + ",\"temp_max\":" + temperature(c[MAX], metric)
				+ "},\"dt\":" + System.currentTimeMillis() / 1000 + ",\"sys\":{\"country\":\"" + c[COUNTRY]
				+ "\",\"sunrise\":" + today(c, c[SUNRISE]) + ",\"sunset\":" + today(c, c[SUNSET]) + "},\"id\":" + c[ID]
				+ ",\"name\":\"" + c[NAME] + "\",\"cod\":200}";
	}

	static String condition(String id, String main, String description, String icon) {
		return "{\"id\":" + id + ",\"main\":\"" + main + "\",\"description\":\"" + description + "\",\"icon\":\"" + icon + "\"}";
	}

	/** The data's °C, or kelvin when no metric units are asked for. */
	static String temperature(String celsius, boolean metric) {
		// Any units value other than "metric", including "imperial", gives kelvin here, whereas
		// the real service returns Fahrenheit for "imperial".
		return String.format(Locale.ROOT, "%.2f", Double.parseDouble(celsius) + (metric ? 0 : 273.15));
	}

	/** A local time of today in the city's zone, in seconds. */
	static long today(String[] city, String time) {
		return LocalDate.now(zone(city)).atTime(LocalTime.parse(time)).atZone(zone(city)).toEpochSecond();
	}

	static ZoneId zone(String[] city) {
		return ZoneId.of(city[ZONE]);
	}

	static String plain(String name) {
		return name.replace(" ", "").toLowerCase(Locale.ROOT);
	}

	static String[] nearest(String lat, String lon) {
		double y = Double.parseDouble(lat), x = Double.parseDouble(lon);
		return cities.stream().min(Comparator.comparingDouble(c -> Math.pow(Double.parseDouble(c[LAT]) - y, 2)
				+ Math.pow((Double.parseDouble(c[LON]) - x) * Math.cos(Math.toRadians(y)), 2))).get();
	}

	/** A plain PNG of one colour that follows from the icon code. */
	static void icon(HttpExchange exchange, String code) throws IOException {
		// The real service returns a drawn weather picture. This stub returns a 50 by 50 square of
		// one colour, which differs from code to code.
		BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 50; x++)
			for (int y = 0; y < 50; y++)
				image.setRGB(x, y, code.hashCode() * 0x9E3779B1);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}

	/** GeoNames: a search by place name (XML) or the time zone of the nearest city (JSON). */
	static void geonames(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		boolean xml = path.equals("/search");
		if (query.getOrDefault("username", "").isEmpty()) {
			String message = "Please add a username to each call in order for geonames to be able to identify the calling application and count the credits usage.";
			send(exchange, 200, xml ? "<geonames><status message=\"" + message + "\" value=\"10\"/></geonames>"
					: "{\"status\":{\"message\":\"" + message + "\",\"value\":10}}");
		} else if (xml) {
			String q = plain(query.getOrDefault("q", ""));
			List<String> found = cities.stream().filter(c -> plain(c[NAME]).contains(q))
					.map(c -> "<geoname><toponymName>" + c[NAME] + "</toponymName><name>" + c[NAME] + "</name><lat>" + c[LAT]
							+ "</lat><lng>" + c[LON] + "</lng><geonameId>" + c[ID] + "</geonameId><countryCode>" + c[COUNTRY]
							+ "</countryCode><fcl>P</fcl><fcode>PPLC</fcode></geoname>")
					.collect(Collectors.toList());
			send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><geonames style=\"MEDIUM\"><totalResultsCount>"
					+ found.size() + "</totalResultsCount>" + String.join("", found) + "</geonames>");
		} else {
			String[] city = nearest(query.get("lat"), query.get("lng"));
			send(exchange, 200, "{\"timezoneId\":\"" + city[ZONE] + "\",\"countryCode\":\"" + city[COUNTRY] + "\",\"lat\":"
					+ query.get("lat") + ",\"lng\":" + query.get("lng") + "}");
		}
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
