/*
 * Stand-in for the community web service at https://community.example/ (community.Community): an HTTPS server on
 * this machine's port 443 with the self-signed certificate of stubs/community.p12, which the test JVM trusts through
 * -Djavax.net.ssl.trustStore (pom.xml). It keeps the event's accounts, sessions, interests and news in memory and
 * answers the form-encoded POSTs of connexion.php, ci.php, create_user.php, activity.php and recoverypwd.php with
 * the JSON objects that Gson maps onto Community's reply classes, each non-ASCII character sent as a unicode escape
 * (backslash, u, four hex digits), as the service does. The phone id comes as `idtel` or `id_tel`.
 */
package fr.dordeno.events.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CommunityStandIn {
	/** A registered member. */
	public static final class Account {
		public final String pseudo, mdp, mail, nom, prenom;
		public final byte[] photo;
		public final int[] ci;

		Account(String pseudo, String mdp, String mail, String nom, String prenom, byte[] photo, int[] ci) {
			this.pseudo = pseudo;
			this.mdp = mdp;
			this.mail = mail;
			this.nom = nom;
			this.prenom = prenom;
			this.photo = photo;
			this.ci = ci;
		}
	}

	/** Accounts by pseudo, e-mail addresses that asked for a new password, sessions (token → phone id). */
	public static final Map<String, Account> accounts = new LinkedHashMap<>();
	public static final List<String> passwordRequests = new ArrayList<>();
	private static final Map<String, String> sessions = new HashMap<>();
	private static final Map<String, String> interests = new LinkedHashMap<>();
	private static final List<Map<String, Object>> news = new ArrayList<>();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpsServer server;

	private CommunityStandIn() {
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		interests.put("1", "Sport");
		interests.put("2", "Musique");
		interests.put("3", "Nature");
		for (String org : new String[] {"Alice", "Bruno", "Chloe"})
			accounts.put(org.toLowerCase(), new Account(org.toLowerCase(), "soleil42", org.toLowerCase() + "@parc.example", org, "", new byte[0], new int[0]));
		addNews("Tournoi de volley", "Equipes de 4, inscription sur place", "Plage", "2025-07-14 15:00:00", 1, 20, new int[] {1}, "Alice");
		addNews("Concert au lac", "Groupes locaux", "Scene du lac", "2025-07-15 21:00:00", 2, 200, new int[] {2}, "Bruno");
		addNews("Balade des oiseaux", "Depart devant l accueil", "Marais", "2025-07-16 08:30:00", 0, 12, new int[] {3}, "Chloe");

		String store = System.getProperty("javax.net.ssl.trustStore", "stubs/community.p12");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
		SSLContext tls;
		try (InputStream in = new FileInputStream(store)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", CommunityStandIn::handle);
		server.start();
	}

	public static void addNews(String nom, String description, String lieu, String date, int pub, int max, int[] ci, String org) {
		Map<String, Object> act = new LinkedHashMap<>();
		act.put("etat", 1);
		act.put("id_act", news.size() + 1);
		act.put("nom", nom);
		act.put("description", description);
		act.put("lieu", lieu);
		act.put("date", date);
		act.put("pub", pub);
		act.put("max_pers", max);
		act.put("nbre_ins", 0);
		act.put("ci", ci);
		act.put("nom_org", org);
		act.put("creator", false);
		act.put("ins", 0);
		news.add(act);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String page = exchange.getRequestURI().getPath().substring(1);
		Map<String, Object> reply = new LinkedHashMap<>();
		switch (page) {
		case "connexion.php": {
			Account a = accounts.get(p.get("log"));
			if (a == null || !a.mdp.equals(p.get("mdp")))
				reply.put("status", "1");
			else {
				String token = UUID.randomUUID().toString().replace("-", "");
				sessions.put(token, phone(p));
				reply.put("status", "0");
				reply.put("token", token);
			}
			break;
		}
		case "ci.php":
			reply.put("status", "0");
			reply.put("ci", interests);
			break;
		case "create_user.php": {
			String pseudo = p.get("log");
			if (accounts.containsKey(pseudo))
				reply.put("status", "1");
			else {
				accounts.put(pseudo, new Account(pseudo, p.get("mdp"), p.get("mail"), p.get("nom"), p.get("prenom"),
						hex(p.get("photo")), GSON.fromJson(p.get("ci"), int[].class)));
				reply.put("status", "0");
			}
			break;
		}
		case "recoverypwd.php": {
			boolean known = accounts.values().stream().anyMatch(a -> a.mail.equalsIgnoreCase(p.get("mail")));
			if (known)
				passwordRequests.add(p.get("mail"));
			reply.put("status", known ? "0" : "1");
			break;
		}
		case "activity.php": {
			String owner = sessions.get(p.get("token"));
			Map<String, Object> act = new LinkedHashMap<>();
			if (owner != null && owner.equals(phone(p))) {
				int from = Integer.parseInt(p.get("index")), to = Math.min(news.size(), from + Integer.parseInt(p.get("limit")));
				for (int i = from; i < to; i++)
					act.put("" + news.get(i).get("id_act"), news.get(i));
			}
			reply.put("status", owner == null ? 1 : 0);
			if (owner != null) // an unknown session gets its error status alone
				reply.put("act", act);
			break;
		}
		default:
			WebStandIn.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		WebStandIn.reply(exchange, 200, "application/json", ascii(GSON.toJson(reply)).getBytes(StandardCharsets.US_ASCII));
	}

	/** The JSON text with each non-ASCII character as a unicode escape (é goes out as backslash, u00e9). */
	private static String ascii(String json) {
		StringBuilder out = new StringBuilder();
		for (char ch : json.toCharArray())
			out.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		return out.toString();
	}

	private static String phone(Map<String, String> p) {
		return p.containsKey("idtel") ? p.get("idtel") : p.get("id_tel");
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static byte[] hex(String value) {
		String digits = value.startsWith("0x") ? value.substring(2) : value;
		byte[] out = new byte[digits.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return out;
	}
}
