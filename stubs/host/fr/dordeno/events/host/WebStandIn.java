/*
 * Stand-in for the web hosts the app names (the vendor's host and the others listed in stubs/hosts): one HTTP server
 * on this machine's port 80, which the JVM setting -Djdk.net.hosts.file=stubs/hosts points those names at.
 * Each page is a context registered in start(); a page that depends on the host reads the Host header.
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class WebStandIn {
	private static HttpServer server;

	private WebStandIn() {
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/e-vents/version_appli.php", new PagesVendeur());
		server.createContext("/e-vents/images_pub/", new PagesVendeur());
		server.createContext("/actualites/", new FeedStandIn());
		server.createContext("/histoires-de-ouf/", new FeedStandIn());
		server.createContext("/push/", new PushServer());
		server.createContext("/events-v2/alteration.php", new AlterationFeed());
		server.createContext("/e-vents/images/", new ImageHost());
		server.start();
		CommunityStandIn.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
