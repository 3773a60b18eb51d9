// Stand-in for the analytics collection server, which can't be had here: it answers 200 to each
// POST and prints its body, one request a line. Start it with `java stubs/CollectorServer.java [port]`.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CollectorServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			boolean isPost = "POST".equals(exchange.getRequestMethod());
			if (isPost) {
				synchronized (System.out) {
					System.out.println(new String(body, StandardCharsets.UTF_8));
				}
			}
			exchange.sendResponseHeaders(isPost ? 200 : 405, -1);
			exchange.close();
		});
		server.start();
		System.out.println("collecting on port " + port);
	}
}
