/*
 * Downloads an RSS document from a URL and turns each item into an Episode with title, date, link
 * and description, using Android's pull parser. parse walks the events until the channel closes or
 * the document ends, and getDate rewrites each pubDate as day/month/year. Any error stops the walk
 * and returns what was collected so far.
 */
package fr.dordeno.events.fluxrss;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

public class XmlFeedParser 
{
	public ArrayList<Episode> parse(String url)
	{
		// Stays null if the connection or parser fails before START_DOCUMENT is seen, so callers
		// can receive null.
		ArrayList<Episode> episodes = null;
		InputStream in = null;
		try 
		{
			URL episode_feed_url = new URL(url);
			
			XmlPullParser parser = Xml.newPullParser();
			in = episode_feed_url.openConnection().getInputStream();
			// A null encoding lets the parser detect it from the stream.
			parser.setInput(in, null);
			
			int event_type = parser.getEventType();
			Episode current_episode = null;
			boolean done = false;
			
			while (event_type != XmlPullParser.END_DOCUMENT && !done)
			{
				String tag_name = "";
				
				switch (event_type)
				{
					case XmlPullParser.START_DOCUMENT :
						episodes = new ArrayList<Episode>();
						break;	
					case XmlPullParser.START_TAG :
						tag_name = parser.getName();
						// Child tags are read only once an item has started, so the channel's own
						// title, link and description are skipped.
						if (tag_name.equalsIgnoreCase("item"))
							current_episode = new Episode();
						else if (current_episode != null)
						{
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the following next() steps past.
							if (tag_name.equals("title"))
								current_episode.setTitle(parser.nextText());
							else if (tag_name.equals("pubDate")) {
								String dat = parser.nextText();
								current_episode.setDate(getDate(dat));
							}
							else if (tag_name.equals("link"))
								current_episode.setLink(parser.nextText());
							else if (tag_name.equals("description")){
								current_episode.setDescription(parser.nextText());	
							}
						}
						break;
					case XmlPullParser.END_TAG :
						tag_name = parser.getName();
						// An item is added when it closes; current_episode is not cleared, and the
						// next item start replaces it. A closing channel ends the loop early.
						if (tag_name.equalsIgnoreCase("item") && current_episode != null)
						{
							episodes.add(current_episode);
						}
						else if (tag_name.equalsIgnoreCase("channel"))
							done = true;
						break;					
				}
				event_type = parser.next();
			}
		}
		catch (Exception e) 
		{	
			// En cas d'erreur de récupération des flux, on renvoie ce qui a été lu
		}	
			
		// The stream is closed whether parsing succeeded or not; close errors are ignored.
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
		return episodes;
	}
	/**
	 * Splits the date on spaces into six fields (weekday, day, month, year, time, zone) and keeps
	 * only day, month and year.
	 */
	private String getDate(String _date){
		String[] jours_semaine = {"Mon,","Tue,","Wed,","Thu,","Fri,","Sat,","Sun,"};
		String[] mois_cas = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		String jour_nom="";
		String jour_num="";
		String mois="";
		String mois_num="";
		String annee="";
		String time="";
		String zone="";
		
		StringTokenizer tokenizer = new StringTokenizer(_date, " ");
		// Each pass consumes six tokens.
		while (tokenizer.hasMoreElements())
		{
			jour_nom = (String)tokenizer.nextElement()+"";
			jour_num = (String)tokenizer.nextElement()+"";
			mois = (String)tokenizer.nextElement()+"";
			annee = (String)tokenizer.nextElement()+"";
			time = (String)tokenizer.nextElement()+"";
			zone = (String)tokenizer.nextElement()+"";
		}
		for(int i =0; i<mois_cas.length; i++){
			if(mois_cas[i].equals(mois)){
				// Months 1 to 9 get a leading zero: "Mar" at index 2 becomes "03", while "Nov" at
				// index 10 becomes "11".
				if(i+1<=9)
					mois_num = "0"+(i+1)+"";
				else
					mois_num = (i+1)+"";
			}
		}
		// A month name not in the table leaves mois_num empty, so the result is day//year.
		return jour_num+"/"+mois_num+"/"+annee;
	}
}
