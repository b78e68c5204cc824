/*
 * Downloads an XML feed and sorts its contents into static lists that callers read once parse
 * returns. parse recreates the lists, opens the URL with 2 s timeouts and walks the document with
 * a pull parser. Static flags mark whether the cursor is inside a pi, update, add or del element,
 * and static string fields hold child values until the matching end tag copies them out. PISup
 * gathers disabled point ids, HorDebFin and HorFinFin gather update pairs, HorAddFin gathers
 * additions and HorDel gathers removed idh values.
 */
package fr.dordeno.events.programme;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser2 {

	/*ArrayList qui contiendra les horaires a modifier*/
	public static ArrayList<Object> HorDeb;
	/**
	 * Buffer for the current update block: it receives [idh, hf], is moved into HorFinFin at the
	 * end tag and is then replaced; HorDeb does the same with [idh, hd] for HorDebFin.
	 */
	public static ArrayList<Object> HorFin;
	public static ArrayList<Object> HorAdd;
	public static ArrayList<Object> HorDel;
	public static ArrayList<String> PISup=null;

	/**
	 * Reset to false on each parse and set to true only when the closing root tag is read, so a
	 * feed that is cut short or lacks root leaves it false.
	 */
	public static Boolean CONNECTION= false;

	public static ArrayList<ArrayList<Object>> 	HorDebFin ;
	public static ArrayList<ArrayList<Object>> 	HorFinFin ;
	public static ArrayList<ArrayList<Object>> 	HorAddFin ;
	public static ArrayList<ArrayList<Object>> 	HorDelFin ;

	public static void parse (String url) throws IOException, XmlPullParserException 
	{
		int event_type;

		URLConnection urlConn = null;

		// Each call discards the previous results; references taken before the call still point at
		// the old lists.
		HorDeb = new ArrayList<Object>();
		HorDebFin = new ArrayList<ArrayList<Object>>();
		HorFin = new ArrayList<Object> () ;
		HorFinFin = new ArrayList<ArrayList<Object>>();
		HorAdd = new ArrayList<Object> () ;
		HorAddFin = new ArrayList<ArrayList<Object>>();
		HorDel = new ArrayList<Object> () ;
		HorDelFin = new ArrayList<ArrayList<Object>>();
		PISup=new ArrayList<String>();

		CONNECTION=false;
		URL mod_feed_url=null;
		mod_feed_url = new URL(url);

		urlConn = mod_feed_url.openConnection();
		urlConn.setConnectTimeout(2000);
		urlConn.setReadTimeout(2000);
		parser = Xml.newPullParser();

		InputStream in = null;
		try {
			in = urlConn.getInputStream();
		} catch (IOException e) {
			CONNECTION=false;
			throw e;
		}

		try {
		parser.setInput(in, null);
		event_type = parser.getEventType();
		Boolean fin = false;
		while (event_type != XmlPullParser.END_DOCUMENT && fin ==false){
			String tag_name;

			switch (event_type){
			case XmlPullParser.START_DOCUMENT:
				if(DEBUG) 
					Log.i("events", "DEBUT DE LA LECTURE DU DOCUMENT !");
				break;

			case XmlPullParser.START_TAG:
				tag_name = parser.getName(); 

				// Container tags (pi, update, add, del) match case-insensitively, but leaf tags
				// such as id, idh, hd and hf must be lower case.
				if (tag_name.equalsIgnoreCase("pi")) {
					if(DEBUG) 
						Log.i("events", "Nouveau point d'interet...");
					inPI = true;
				}
				else if (inPI) {
					if (tag_name.equals("id")) {
						// nextText consumes the element's text and its end tag, so leaf end tags
						// never reach the END_TAG branch.
						id = parser.nextText();
						if(DEBUG) 
							Log.i("events", "...ID : "+id);
					}

					// disable stores whatever id was read last, so inside a pi the id tag must
					// come first or the previous pi's id is recorded.
					if (tag_name.equals("disable")) {
						PISup.add (id);
						if(DEBUG) 
							Log.i("events", "ID a supprimer : "+id);
					}
				}

				// These are separate ifs rather than part of the pi chain, so update, add and del
				// are handled whether or not they sit inside a pi.
				if (tag_name.equalsIgnoreCase("update")) {
					if(DEBUG) 
						Log.i("events", "DEBUT UPDATE");
					inUpdate = true;
				}
				else if (inUpdate) {
					if (tag_name.equals("idh")) {
						id_horaire = parser.nextText();
						if(DEBUG) 
							Log.i("events", " update idh : "+id_horaire);
					}
					// The value fields are static and never cleared, so a block without hd or hf
					// reuses a value left by an earlier block or call.
					if (tag_name.equals("hd")) {
						heure_mod_deb = parser.nextText();
						if(DEBUG) 
							Log.i("events", " HD update: "+heure_mod_deb);
					}
					if (tag_name.equals("hf")) {
						heure_mod_fin = parser.nextText();
						if (DEBUG)
							Log.i("events", " HF update: "+heure_mod_fin);
					}
				}

				if (tag_name.equalsIgnoreCase("add")) {
					if(DEBUG) 
						Log.i("events", "DEBUT ADD");
					inAdd = true;
				}
				else if (inAdd) {
					if (tag_name.equals("idh")) {
						heure_add_id = parser.nextText();
					if(DEBUG)
						Log.i("events", " ADD idh : "+heure_add_id);
					}

					if (tag_name.equals("hd")) {
						heure_add_deb = parser.nextText();
					if(DEBUG) 
						Log.i("events", " HD add: "+heure_add_deb);
					}

					if (tag_name.equals("hf")) {
						heure_add_fin = parser.nextText();
					if(DEBUG) 
						Log.i("events", " HF add: "+heure_add_fin);
					}
				}

				if (tag_name.equalsIgnoreCase("del")) {
				if(DEBUG) 
					Log.i("events", "DEBUT del");
				inDel = true;
				}
				else if (inDel) {
					if (tag_name.equals("idh"))
						id_horaire_del = parser.nextText();
				}

				break;

			case XmlPullParser.TEXT:
				break;

			case XmlPullParser.END_TAG:

				tag_name = parser.getName();
				// Example: an add with idh 7, hd 10:00 and hf 11:00, read after a pi id of 3,
				// appends [7, 10:00, 11:00, 3] to HorAddFin.
				if (tag_name.equalsIgnoreCase("add") && inAdd ) {
					HorAdd.add(heure_add_id);
					HorAdd.add(heure_add_deb);
					HorAdd.add(heure_add_fin);
					HorAdd.add(id);
					HorAddFin.add(HorAdd);
					HorAdd = new ArrayList<Object>();
					if(DEBUG) 
						Log.i("events", "ADD FIN");
					inAdd = false;
				}

				if (tag_name.equalsIgnoreCase("del") && inDel) {
					HorDel.add (id_horaire_del);
					if(DEBUG) 
						Log.i("events", "DEL FIN "+id_horaire_del);
					inDel = false;
				}

				if (tag_name.equalsIgnoreCase("update") && inUpdate) {
					// idh comes first in both buffers, so each HorDebFin entry is [idh, start] and
					// the HorFinFin entry at the same index is [idh, end].
					HorDeb.add(id_horaire);
					HorFin.add(id_horaire);
					HorDeb.add(heure_mod_deb);
					HorFin.add(heure_mod_fin);
					HorDebFin.add(HorDeb);
					HorFinFin.add(HorFin);
					HorDeb = new ArrayList<Object> ();
					HorFin = new ArrayList<Object> ();
					if(DEBUG) 
						Log.i("events", "UPDATE FIN");
					inUpdate = false;
				}

				if (tag_name.equalsIgnoreCase("pi") && inPI ) {
					if(DEBUG) 
						Log.i("events", "PI FIN");
					inPI = false;
				}

				// The closing root tag ends the loop before END_DOCUMENT and is the only path that
				// marks the download as successful.
				if (tag_name.equalsIgnoreCase("root")) {
					fin = true;
					CONNECTION=true;
				}

				break;
			}
			event_type = parser.next();
		}
		} finally {
			in.close();
		}
	}

	static XmlPullParser parser;

	static URLConnection urlConn = null;

	static boolean DEBUG = true;

	static boolean inUpdate = false;
	static boolean inPI = false;
	static boolean inAdd = false;
	static boolean inDel = false;

	static String id;
	static String id_horaire;
	static String id_horaire_del;
	static String heure_mod_deb;
	static String heure_mod_fin;

	static String heure_add_id;
	static String heure_add_deb;
	static String heure_add_fin;

	static String idhor;

	static Boolean fin = false;

}
