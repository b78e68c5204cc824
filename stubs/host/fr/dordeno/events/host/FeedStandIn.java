/*
 * Stand-in for the park's news feeds (fluxrss.Mod_FluxRSS_PDF and Mod_FluxRSS): builds the RSS 2.0 document of the
 * feed a GET asks for (Host header + path) from the items listed in stubs/feeds.txt. Registered in WebStandIn.
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class FeedStandIn implements HttpHandler {
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String feed = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "") + exchange.getRequestURI().getPath();
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
				.append(xml(feed)).append("</title><link>http://").append(xml(feed)).append("</link>\n");
		int items = 0;
		for (String line : Files.readAllLines(Paths.get("stubs/feeds.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", 5);
			if (line.startsWith("#") || f.length < 5 || !f[0].equals(feed))
				continue;
			rss.append("<item><title>").append(xml(f[1])).append("</title><pubDate>").append(xml(f[2]))
					.append("</pubDate><link>").append(xml(f[3])).append("</link><description>").append(xml(f[4]))
					.append("</description></item>\n");
			items++;
		}
		rss.append("</channel></rss>\n");
		if (items == 0)
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
		else
			WebStandIn.reply(exchange, 200, "application/rss+xml; charset=UTF-8", rss.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
