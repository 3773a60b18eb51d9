/*
 * Starts an HTTP server on a free local port when the class loads and publishes its address in the
 * property LogManager reads on each upload. Each accepted POST body is parsed as a JSON array and
 * its objects appended to events, which the static helpers match, find and wait on. Nothing here
 * clears events.
 */
package com.cocos.sdkhub.analytics;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The tests' collection server: the JDK's HttpServer on a free port, which the SDK's uploads are
 * pointed at. It keeps every event it took, and refuses uploads while {@link #down} is set.
 */
final class Collector {

	static final List<JSONObject> events = new CopyOnWriteArrayList<>();
	static volatile boolean down = false;
	static volatile int refused = 0;

	static {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// While down it answers 503 and keeps nothing; a body that is not a JSON array of
				// objects gets 400.
				int status = down ? 503 : 200;
				if (down) {
					refused++;
				} else {
					try {
						JSONArray array = new JSONArray(body);
						for (int i = 0; i < array.length(); i++) {
							events.add(array.getJSONObject(i));
						}
					} catch (Exception e) {
						status = 400;
					}
				}
				exchange.sendResponseHeaders(status, -1);
				exchange.close();
			});
			server.start();
			System.setProperty("analytics.server", "http://localhost:" + server.getAddress().getPort() + "/");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void start() {
		// the static block does the work
	}

	/** Matches events of the type whose fields, at dotted paths such as "content.eventID", hold the values. */
	static Predicate<JSONObject> is(String type, String... pathsAndValues) {
		return event -> {
			if (!type.equals(event.optString("type"))) {
				return false;
			}
			for (int i = 0; i < pathsAndValues.length; i += 2) {
				// Values compare as text: a stage of 1 gives "1", and a missing field gives
				// "null". Paths and values must come in pairs, or the last path throws.
				if (!pathsAndValues[i + 1].equals(String.valueOf(at(event, pathsAndValues[i])))) {
					return false;
				}
			}
			return true;
		};
	}

	static Object at(JSONObject event, String path) {
		Object value = event;
		for (String key : path.split("\\.")) {
			// For "content.eventValue.ID" on an event without content, opt gives null and every
			// later step stays null.
			value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		}
		return value;
	}

	static JSONObject find(Predicate<JSONObject> match) {
		for (JSONObject event : events) {
			if (match.test(event)) {
				return event;
			}
		}
		return null;
	}

	static JSONObject await(Predicate<JSONObject> match) {
		waitFor(() -> find(match) != null);
		return find(match);
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms for up to 10 s, then fails listing every event taken, which shows what
		// did arrive.
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not reached in time; events taken: " + events);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
