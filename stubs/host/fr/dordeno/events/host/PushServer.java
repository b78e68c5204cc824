/*
 * Stand-in for the app's push server (CommonUtilities.SERVER_URL, a page of WebStandIn): ServerUtilities POSTs
 * regId=<id> to /push/register and /push/unregister; the server keeps the registered ids.
 */
package fr.dordeno.events.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer implements HttpHandler {
	/** The registration ids the server would push to. */
	public static final Set<String> registered = ConcurrentHashMap.newKeySet();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("regId=")) {
			WebStandIn.reply(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		String regId = URLDecoder.decode(body.substring(6), StandardCharsets.UTF_8);
		if (path.equals("/push/register"))
			registered.add(regId);
		else if (path.equals("/push/unregister"))
			registered.remove(regId);
		else {
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		WebStandIn.reply(exchange, 200, "text/plain", new byte[0]);
	}
}
