/*
 * Stand-in for the vendor host's image folder, /e-vents/images/ (a page of WebStandIn): serves the placeholder PNG of
 * that name from stubs/images/, the images base 5 (table image, column lien) names; any other name is 404.
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ImageHost implements HttpHandler {
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Path image = Paths.get("stubs/images").resolve(exchange.getRequestURI().getPath().replaceFirst(".*/", ""));
		if (Files.isRegularFile(image))
			WebStandIn.reply(exchange, 200, "image/png", Files.readAllBytes(image));
		else
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
	}
}
