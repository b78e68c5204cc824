/*
 * Opens a pull parser on an AsyncTask worker thread over the input stream of XmlParser2.urlConn,
 * and stores the parser and its first event type in static fields for other code to read. A parse
 * or I/O failure clears CONNECTION and leaves event_type as it was. The task returns "parser" in
 * every case.
 */
package fr.dordeno.events.programme;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncTaskParse extends AsyncTask<Context, Integer, String>{

	/** 
	 * Prepares, in the background, a pull parser on the XmlParser2 connection stream.
	 */
	public static boolean CONNECTION = false;
	public static XmlPullParser parserAs;
	public static int event_type;
	
	@Override
	protected String doInBackground(Context... params) {
		Log.e("events","DOINBACKGROUND");
		// Assigned before the stream is opened, so parserAs is a new parser even when setInput
		// then fails.
		parserAs = Xml.newPullParser();
		
			try {
				parserAs.setInput(XmlParser2.urlConn.getInputStream(), null);
				event_type = parserAs.getEventType();
			} catch (XmlPullParserException e1) {
				CONNECTION = false;
				e1.printStackTrace();
			} catch (IOException e1) {
				CONNECTION = false;
				e1.printStackTrace();
			}
		return "parser";
	}
	public XmlPullParser getparserAs()
	{
		return parserAs;
	}
}
