/*
 * Downloads an XML feed and fills static lists that other classes read. `PISup` collects ids
 * marked disabled, while `HorDebFin` and `HorFinFin` collect [id, time] pairs from tags starting
 * with "hd" or "hf". Parsing stops at the end of the document or at an "alt" end tag. `CONNECTION`
 * records whether the last run finished without an exception.
 */
package fr.dordeno.events.programme;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser {

	static String id;
	static XmlPullParser parser;
	public static ArrayList<String> PISup = null;
	static String idhor;
	public static ArrayList<Object> HorDeb;
	public static ArrayList<ArrayList<Object>> HorDebFin;
	public static ArrayList<Object> HorFin;
	public static ArrayList<ArrayList<Object>> HorFinFin;
	static Boolean CONNECTION = true;
	static Boolean fin = false;

	public static void parse(String url) {

		ArrayList<ModifHoraire> modif = null;

		// These lists are reset on each call; `PISup` is only recreated when the start-document
		// event arrives.
		HorDeb = new ArrayList<Object>();
		HorDebFin = new ArrayList<ArrayList<Object>>();
		HorFin = new ArrayList<Object>();
		HorFinFin = new ArrayList<ArrayList<Object>>();
		InputStream in = null;

		try {
			URL mod_feed_url = new URL(url);
			URLConnection urlConn = mod_feed_url.openConnection();
			// A 2 second connect timeout and a 2 second read timeout, so an unreachable server
			// fails fast.
			urlConn.setConnectTimeout(2000);
			urlConn.setReadTimeout(2000);
			parser = Xml.newPullParser();
			in = urlConn.getInputStream();
			parser.setInput(in, null);

			int event_type = parser.getEventType();
			ModifHoraire current_episode = null;
			String tag_name;
			String id_horaire;
			String heure_mod;

			boolean done = false;
			while (event_type != XmlPullParser.END_DOCUMENT && !done) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					modif = new ArrayList<ModifHoraire>();
					PISup = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					tag_name = parser.getName();
					if (tag_name.equalsIgnoreCase("pi")) {
						current_episode = new ModifHoraire();
					} else if (current_episode != null) {
						if (tag_name.equals("id")) {
							// The id is kept in a static field, so a later "disabled" tag adds the
							// most recent id read.
							id = parser.nextText();
						}
						if (tag_name.equals("disabled")) {
							PISup.add(id);
						} else if (tag_name.startsWith("hd")) {
							// For "hd_42" this takes "42"; a name with no "_" gives indexOf -1, so
							// the whole tag name is kept.
							id_horaire = tag_name.substring(tag_name.indexOf("_") + 1, tag_name.length());
							heure_mod = parser.nextText();
							HorDeb.add(id_horaire);
							HorDeb.add(heure_mod);
							// The filled pair is stored and a new list is made, so each pair stays
							// its own list.
							HorDebFin.add(HorDeb);
							HorDeb = new ArrayList<Object>();
						} else if (tag_name.startsWith("hf")) {
							id_horaire = tag_name.substring(tag_name.indexOf("_") + 1, tag_name.length());
							heure_mod = parser.nextText();
							HorFin.add(id_horaire);
							HorFin.add(heure_mod);
							HorFinFin.add(HorFin);
							HorFin = new ArrayList<Object>();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag_name = parser.getName();
					if (tag_name.equalsIgnoreCase("pi") && current_episode != null) {
						modif.add(current_episode);
					}

					else if (tag_name.equalsIgnoreCase("alt")) {
						done = true;
					}
					break;
				}
				event_type = parser.next();
				CONNECTION = true;
			}
		} catch (Exception e) {
			// Any failure, including a timeout, lands here; the lists keep whatever was parsed
			// before the error.
			CONNECTION = false;
			Log.i("events", "XMLPARSER -> NO CONNEXION : " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

	}

}
