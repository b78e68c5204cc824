/*
 * Stand-in for the events server's schedule-change feed, alteration.php (a page of WebStandIn for the three hosts the
 * app names): turns the changes file (stubs/alteration.txt, one change a line) into the XML programme.XmlParser2 reads,
 * <root><pi><id>zone</id>…</pi></root>, one <pi> per zone in the file's order. No changes file: no feed (404).
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AlterationFeed implements HttpHandler {
	/** Lines "zone disable", "zone update idh start end", "zone add idh start end", "zone del idh"; # starts a comment. */
	public static volatile Path changes = Paths.get("stubs/alteration.txt");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!Files.exists(changes)) {
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, StringBuilder> pis = new LinkedHashMap<>();
		for (String line : Files.readAllLines(changes, StandardCharsets.UTF_8)) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			if (f.length < 2)
				continue;
			StringBuilder pi = pis.computeIfAbsent(f[0], zone -> new StringBuilder("<id>" + zone + "</id>"));
			if (f[1].equals("disable"))
				pi.append("<disable/>");
			else if (f[1].equals("del"))
				pi.append("<del><idh>").append(f[2]).append("</idh></del>");
			else
				pi.append('<').append(f[1]).append("><idh>").append(f[2]).append("</idh><hd>").append(f[3])
						.append("</hd><hf>").append(f[4]).append("</hf></").append(f[1]).append('>');
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
		for (StringBuilder pi : pis.values())
			xml.append("<pi>").append(pi).append("</pi>");
		WebStandIn.reply(exchange, 200, "text/xml", xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
	}
}
