/*
 * Stand-in for the vendor's pages on www.vendor-host.example (notes/startup.md §6): e-vents/version_appli.php answers
 * the app version the vendor requires, as text ("1.0" unless a test sets another); e-vents/images_pub/<event>/backg.png
 * answers the start screen's image, a placeholder (stubs/web/backg.png), for any event.
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PagesVendeur implements HttpHandler {
	/** The version the vendor requires. */
	public static volatile String versionRequise = "1.0";

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String chemin = exchange.getRequestURI().getPath();
		if (chemin.equals("/e-vents/version_appli.php"))
			WebStandIn.reply(exchange, 200, "text/plain", versionRequise.getBytes(StandardCharsets.UTF_8));
		else if (chemin.matches("/e-vents/images_pub/[^/]+/backg\\.png"))
			WebStandIn.reply(exchange, 200, "image/png", Files.readAllBytes(new File("stubs/web/backg.png").toPath()));
		else
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
	}
}
