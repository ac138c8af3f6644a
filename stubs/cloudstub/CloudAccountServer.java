/*
 * Stand-in for the online account service, a sign-in service that can't be had here. It serves one
 * account from its own data file on this machine: POST /signin with the form fields email and
 * password answers the account's store.* entries as properties, or 401 for a wrong email or password.
 * Run: java -cp target/telvelix-pos.jar cloudstub.CloudAccountServer stubs/cloud-account.properties [port]
 */
package cloudstub;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CloudAccountServer {

	public static void main(String[] args) throws IOException {
		start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8787);
	}

	public static HttpServer start(String accountFile, int port) throws IOException {
		Properties account = new Properties();
		try (Reader reader = new FileReader(accountFile)) {
			account.load(reader);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/signin", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length < 2 ? "" : URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
			boolean signedIn = account.getProperty("email").equals(form.get("email")) && account.getProperty("password").equals(form.get("password"));
			Properties store = new Properties();
			for (String key : account.stringPropertyNames()) {
				if (key.startsWith("store.")) {
					store.setProperty(key.substring("store.".length()), account.getProperty(key));
				}
			}
			StringWriter body = new StringWriter();
			if (signedIn) {
				store.store(body, null);
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(signedIn ? 200 : 401, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
