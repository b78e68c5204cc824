/*
 * Shows one of three news feeds as a list, reading the items from a local cache table when no
 * network is found. onCreate picks the feed from the optional "flux" intent extra, builds a frame
 * holding a banner, title, list and spinner, then calls downloadEpisodes. Offline, the items are
 * read from the fluxrss table and shown at once; online, DownloadEpisodes parses the feed off the
 * UI thread and hands the result to displayEpisodes. displayEpisodes swaps in the new item lists,
 * rebuilds the adapter through createList, and rewrites the fluxrss table from a good download.
 */
package fr.dordeno.events.fluxrss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.StyleManager;

import java.net.URL;
import java.util.ArrayList;

public class Mod_FluxRSS_PDF extends Activity{
	/******************
	 *moduleFluxRSS_PDF
	 ******************/
	//Lien web
	//il y a trois flux
	private final String CGR_FEED_URL = (String) SQLManager.readBDD( "SELECT fluxrss FROM information", 0, false).get(0).get(0) ;
	private final String FLUXPARC = "http://www.parc-evenements.example/actualites/parc/feed/";
	private final String FLUXSPECT = "http://www.parc-evenements.example/actualites/spectacles/feed/";
	private final String FLUXTRUC = "http://www.parc-evenements.example/actualites/trucs/feed/";
	/**
	 * Feed codes; the "flux" extra and FLUX use the same 0 to 2 numbering, matched by the literal
	 * cases in the switches of onCreate.
	 */
	int PARC = 0;
	int SPECTACLE = 1;
	int TRUC = 2;
	/**
	 * Selected feed; it stays PARC when the intent gives no feed.
	 */
	private int FLUX = PARC;
	//Catagories
	private ArrayList<String> rss_titles;
	private ArrayList<String> rss_description;
	private ArrayList<String> rss_dates;
	/**
	 * Item links, indexed like rss_titles; only displayEpisodes assigns it, and the click listener
	 * opens the link at the clicked position.
	 */
	private ArrayList<URL> rss_link;
	//availabilte network
	private static ArrayList<ArrayList<Object>> flux;
	/**
	 * Recomputed by downloadEpisodes on each call: true when neither mobile data nor joined Wi-Fi
	 * is available.
	 */
	Boolean HORS_CONNEXION = false;
	@SuppressWarnings("deprecation")
	private static WifiManager wifi;
	//Interface
	private Object[] list_Style;
	private ListView list;
	private ProgressBar progress_bar;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setFullScreen(this);
		String flux = "";
		// The extra is optional: flux stays empty when the intent has no extras or no "flux"
		// string.
		if(getIntent() != null && getIntent().getExtras()!= null){
				if(getIntent().getExtras().getString("flux")!= null)
					flux = getIntent().getExtras().getString("flux");
		}
		// Sans flux indiqué, on garde le flux par défaut
		switch(flux.isEmpty() ? PARC : Integer.parseInt(flux)){
			// A number outside 0 to 2 matches no case and leaves FLUX at PARC; a non-numeric extra
			// makes parseInt throw NumberFormatException.
			case 0 : FLUX = PARC; break;
			case 1 : FLUX = SPECTACLE; break;
			case 2 : FLUX = TRUC; break;
		}
		//creation interface
		list_Style = StyleManager.getStyle();
		FrameLayout frame = new FrameLayout(this);
		ImageView banniere = new ImageView(this);
		TextView titre = new TextView(this);
		progress_bar = new ProgressBar(this);
		// Banner height is 150/320 of the screen width held in MenuPrincipal, with integer
		// division: a width of 480 gives 225 pixels.
		banniere.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MenuPrincipal.width*150/320));
		banniere.setBackgroundDrawable((Drawable)list_Style[2]);
		list = new ListView(this);
		frame.addView(banniere);
		frame.addView(titre, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		progress_bar.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams param_list = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		param_list.gravity = Gravity.TOP;
		// The list starts 30% of the screen height down, below the banner and title; a height of
		// 800 gives a top margin of 240.
		param_list.setMargins(0, (int)(MenuPrincipal.height*0.3), 0, 0);
		// The spinner is a square 10% of the screen height on each side, centered in the frame.
		FrameLayout.LayoutParams param_prog = new FrameLayout.LayoutParams((int)(MenuPrincipal.height*0.1) ,(int)(MenuPrincipal.height*0.1));
		param_prog.gravity = Gravity.CENTER;
		// Children are drawn in the order added, so the spinner, added last, is drawn over the
		// list.
		frame.addView(list,param_list);
		frame.addView(progress_bar,param_prog);
		setContentView(frame);
		//Set data
		rss_titles = new ArrayList<String>();
		rss_description = new ArrayList<String>();
		rss_dates = new ArrayList<String>();
		list.setCacheColorHint(Color.alpha(0));
		list.setBackgroundDrawable((Drawable)list_Style[4]);
		// The title text is the Nom column of the first row of the information table.
		titre.setText((String) SQLManager.readBDD("Select Nom from information", 0, false).get(0).get(0));
		titre.setTypeface(StyleManager.getFont());
		titre.setTextColor(StyleManager.getTitreColor());
		titre.setTextSize(30);
		//lien des items
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {		
				try {
			        // position indexes rss_link directly; any exception, including rss_link still
			        // being null after a cache load, is caught and reported with the offline
			        // toast.
			        Intent siteIntent = new Intent("android.intent.action.VIEW", Uri.parse(""+rss_link.get(position)));
					startActivity(siteIntent);
				}
				catch (Exception ex){
					Toast.makeText(Mod_FluxRSS_PDF.this, "Attention, vous êtes en mode hors connexion.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//fin lien
		switch (FLUX){
			// Runs from onCreate, so every creation of the activity fetches the feed or rereads
			// the cache.
			case 0: {downloadEpisodes(FLUXPARC);break;}
			case 1: {downloadEpisodes(FLUXSPECT); break;}
			case 2: {downloadEpisodes(FLUXTRUC); break;}
		}
	}

	protected void maj_btn(int flux_btn) {
		
	}

	/**
	 * Decides offline mode, then either fills the lists from the cache synchronously or starts an
	 * async download of Url; the spinner is shown in both cases and createList hides it.
	 */
	private void downloadEpisodes(String Url) {
		//Vérifie si on est en mode avion ou pas.
		ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network type 0 is ConnectivityManager.TYPE_MOBILE.
		NetworkInfo mobile = connec.getNetworkInfo(0);
		// Mobile data that is connected or connecting counts as online without checking Wi-Fi.
		if (mobile != null && ((mobile.getState() == NetworkInfo.State.CONNECTED) || (mobile.getState() == NetworkInfo.State.CONNECTING)) ) {
			Log.i("events", "-> CONNECTED");
			HORS_CONNEXION = false;
		}
		else if (mobile == null || mobile.getState() == NetworkInfo.State.DISCONNECTED  ||  mobile.getState() == NetworkInfo.State.DISCONNECTING  ) {
			// Reached when mobile data is absent, disconnected or disconnecting; other mobile
			// states such as SUSPENDED skip both branches and keep the previous HORS_CONNEXION
			// value.
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi counts only when it is on and joined to a network.
			if (wifi.isWifiEnabled() && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
				Log.i("events", "-> isWifiEnabled");
				HORS_CONNEXION = false;
			}
			else {
				Log.i("events", "-> else isWifiEnabled");
				HORS_CONNEXION = true;}
		}
		//Lance le téléchargement si un réseau est disponible sinon on lit dans la bdd.
		progress_bar.setVisibility(View.VISIBLE);
		// The lists are recreated so items from an earlier call are not mixed with the cached
		// rows.
		if(HORS_CONNEXION){
			rss_titles = new ArrayList<String>();
			rss_description = new ArrayList<String>();
			rss_dates = new ArrayList<String>();
			try {
				flux = (SQLManager.readBDD("SELECT titre,description,date,link FROM fluxrss", 0,false));
			} catch (CursorIndexOutOfBoundsException e) { // cache vide
				flux = new ArrayList<ArrayList<Object>>();
			}
			// Columns are taken by position in the SELECT: 0 title, 1 description, 2 date.
			for(int i=0; i<flux.size(); i++){
				rss_titles.add((String) flux.get(i).get(0));
				rss_description.add((String) flux.get(i).get(1));
				rss_dates.add((String) flux.get(i).get(2));
			}
			createList();
		}
		else {
			// The fetch runs on a background thread and the list is filled later in onPostExecute,
			// so the spinner stays visible until then.
			new DownloadEpisodes().execute(Url);
		}
	}
	// Permet d'afficher les items dans la liste
	private void displayEpisodes(ArrayList<Episode> episodes)
	{
		// Filled as locals and assigned to the four fields only after the loop.
		ArrayList<String> episode_titles = new ArrayList<String>();
		ArrayList<String> episode_descrip = new ArrayList<String>();
		ArrayList<String> episode_dates = new ArrayList<String>();
		ArrayList<URL> episode_link = new ArrayList<URL>();
		// A null list from the parser throws here and is reported to the user, leaving all lists
		// empty. An error mid-loop keeps the items already added.
		boolean erreur = false;
		try{
			for(Episode episode : episodes)
			{
				episode_titles.add(episode.getTitle());
				episode_descrip.add(episode.getDescription());
				episode_dates.add(episode.getDate());
				episode_link.add(episode.getLink());
			}			
		}
		catch (Exception ex){
			erreur = true;
			Toast.makeText(Mod_FluxRSS_PDF.this, "Impossible de charger les actualités.", Toast.LENGTH_SHORT).show();
		}
		rss_titles = episode_titles;
		rss_description = episode_descrip;
		rss_dates = episode_dates;
		rss_link = episode_link;
		// The list is rebuilt even after an error, showing the items collected or an empty list.
		createList();
		// The cache is rewritten only from a complete, non-empty download, so the last good copy is kept.
		if(!erreur && !rss_titles.isEmpty())
			addEpisodeBDD(rss_titles,rss_description,rss_dates,rss_link);
	}
	/**
	 * Binds a new adapter over the current list objects and hides the spinner; both the cache path
	 * and the download path end here.
	 */
	private void createList(){
		RSSAdapter adapter = new RSSAdapter(Mod_FluxRSS_PDF.this, rss_titles,rss_description,rss_dates);
		list.setAdapter(adapter);
		progress_bar.setVisibility(View.INVISIBLE);
	}
	
	//Recreate the episode table and populate it...
	private void addEpisodeBDD(ArrayList<String> title, ArrayList<String> descrip , ArrayList<String> date, ArrayList<URL> link) {
		// Dropping and recreating the table means the cache holds only the latest download; the
		// four lists must have equal length, since index j is read from each.
		SQLManager.supBDD("DROP table fluxrss",0);
		SQLManager.addBDD("CREATE TABLE fluxrss (id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"titre TEXT NOT NULL," +
				"description TEXT NOT NULL," +
				"date TEXT NOT NULL, " +
				"link TEXT NOT NULL" +
				");",0);	
		for(int j=0;j<title.size();j++){
			// The four values follow the column order titre, description, date, link.
			SQLManager.addBDD("INSERT INTO fluxrss (titre, description,date,link) VALUES (+@,+@,+@,+@)", 0, title.get(j),descrip.get(j),date.get(j),link.get(j));
		}
	}
	private void setFullScreen(Activity context) {
		// Android accepts window features only before content is set, which is why onCreate calls
		// this before setContentView.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	//Download data xml fichier from the web...
	private class DownloadEpisodes extends AsyncTask<String, Integer, ArrayList<Episode>> 
	{
		@Override
		protected ArrayList<Episode> doInBackground(String... url)
		{
			// Runs off the UI thread; parse can return a partial list or null, and displayEpisodes
			// copes with both.
			XmlFeedParser parser = new XmlFeedParser();
			ArrayList<Episode> episodes = new ArrayList<Episode>();
			episodes = parser.parse(url[0]);
			return episodes;
		}
		@Override
		protected void onPostExecute(ArrayList<Episode> episodes)
		{
			// Runs on the UI thread, so the list and spinner can be updated here.
			displayEpisodes(episodes);
		}
	}
}
