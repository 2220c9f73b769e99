package configservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the ad network's config service (an ad service, not rebuilt): a small HTTP server
 * on loopback. GET /config?appid=&adtype=&country=&timestamp= answers 200 with the config that its
 * folder holds as "<appid>-<adtype>-<country>.json" (country in lower case), 204 when the asked
 * timestamp is that config's own, and 404 when the folder holds none.
 */
public final class ConfigServiceStub {

	private final File folder;
	private final HttpServer server;

	public ConfigServiceStub(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/config", this::answer);
		server.start();
	}

	/** The address to set as the config service's. */
	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		File file = new File(folder, query.get("appid") + "-" + query.get("adtype") + "-"
				+ query.get("country").toLowerCase(Locale.ROOT) + ".json");
		int status = 404;
		byte[] body = new byte[0];
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			try {
				String timestamp = new JSONObject(new String(body, StandardCharsets.UTF_8))
						.getJSONObject("extra").getString("timestamp");
				status = timestamp.equals(query.get("timestamp")) ? 204 : 200;
			} catch (JSONException e) {
				status = 500;
			}
		}
		System.out.println("config service stand-in: " + file.getName() + " asked with timestamp '"
				+ query.get("timestamp") + "', answered " + status);
		if (status == 200) {
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		}
	}
}
