// Stand-in for the game's pre-pay server (the game's own, not this project's): HTTP on 127.0.0.1.
// For each posted form it makes an order id of its own and signs the values (MD5 over them sorted
// by name, then the key): {"result":"1","payMentId":order,"expandInfo":sign,"sign":sign}.
// A form without an amount gets {"result":"0"} and no order.
package prepay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class PrePayServer {
	private final HttpServer server;
	private final String key;
	private final AtomicLong orders = new AtomicLong(System.currentTimeMillis());
	/** The last form posted and the server's answer to it. */
	public volatile Map<String, String> lastForm;
	public volatile String lastAnswer;

	/** Listens at the port (0: a free one) and signs with the key. */
	public PrePayServer(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String form) {
		TreeMap<String, String> values = new TreeMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		lastForm = values;
		if (values.getOrDefault("amount", "").isEmpty()) {
			lastAnswer = "{\"result\":\"0\"}";
		} else {
			StringBuilder signed = new StringBuilder();
			values.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
			String sign = md5(signed.append("key=").append(key).toString());
			lastAnswer = "{\"result\":\"1\",\"payMentId\":\"" + orders.incrementAndGet() + "\",\"expandInfo\":\""
					+ sign + "\",\"sign\":\"" + sign + "\"}";
		}
		System.out.println("pre-pay server: " + values + " -> " + lastAnswer);
		return lastAnswer;
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
