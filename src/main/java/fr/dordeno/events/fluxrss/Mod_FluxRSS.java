/*
 * Shows a news feed screen built entirely in code: three buttons choose one of three feed
 * addresses, a list shows titles, descriptions and dates, and tapping an item opens its link.
 * Every load goes through downloadEpisodes, which checks the mobile and Wi-Fi state. When online,
 * an AsyncTask parses the feed off the UI thread, and displayEpisodes shows the result and
 * rewrites the fluxrss table. When offline, the lists are rebuilt from that table instead. The
 * rss_ lists are the state these steps share, and createList turns them into the adapter and hides
 * the progress bar.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;

import java.net.URL;
import java.util.ArrayList;

public class Mod_FluxRSS extends Activity {

	private Object[] list_Style;
	/**
	 * The rss_ lists are parallel, index i of each describing the same item, and createList and
	 * addEpisodeBDD rely on that.
	 */
	private ArrayList<String> rss_titles;
	private ArrayList<String> rss_description;
	private ArrayList<String> rss_dates;
	/**
	 * Set only by displayEpisodes, so it stays null until the first online load and the offline
	 * path never touches it.
	 */
	private ArrayList<URL> rss_link;

	private ListView list;
	private ProgressBar progress_bar;

	private final String CGR_FEED_URL = (String) SQLManager
			.readBDD("SELECT fluxrss FROM information", 0, false).get(0).get(0);
	private final String FLUXPARC = "http://www.parc.example/histoires-de-ouf/parc-de-ouf/feed/";
	private final String FLUXSPECT = "http://www.parc.example/histoires-de-ouf/spectacles-de-ouf/feed/";
	private final String FLUXTRUC = "http://www.parc.example/histoires-de-ouf/truc-de-ouf/feed/";
	/**
	 * These three values are the cases 0, 1 and 2 of the refresh switch and the values FLUX takes.
	 */
	int PARC = 0;
	int SPECTACLE = 1;
	int TRUC = 2;

	/**
	 * Current feed choice, read only by the refresh button, starting on the FLUXPARC feed that
	 * onCreate loads first.
	 */
	private int FLUX = PARC;
	/**
	 * Static, so the last offline read is shared by every instance of the activity, and each
	 * offline load replaces it.
	 */
	private static ArrayList<ArrayList<Object>> flux;
	private static WifiManager wifi;

	/**
	 * Set by each downloadEpisodes call, but when neither connectivity branch matches, it keeps
	 * its previous value.
	 */
	Boolean HORS_CONNEXION = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setFullScreen(this);
		list_Style = StyleManager.getStyle();
		// // creation des elements
		FrameLayout frame = new FrameLayout(this); // Layout global
		TextView titre = new TextView(this);
		Button valider = new Button(this);
		Button actualiser = new Button(this);
		Button parcouf = new Button(this);
		Button trucouf = new Button(this);
		Button spectacleouf = new Button(this);
		progress_bar = new ProgressBar(this);
		list = new ListView(this);

		// ajout des styles (fond, textes, background buttons...)
		frame.setBackgroundDrawable((Drawable) list_Style[4]);

		valider.setBackgroundDrawable((Drawable) list_Style[11]);
		actualiser.setBackgroundDrawable((Drawable) list_Style[11]);

		progress_bar.setVisibility(View.INVISIBLE);

		// Texte du bouton retour
		if (SQLManager.readBDD(
				RequetesManager.TexteBouton(1), 0, false).get(0).get(0).equals(
				"")) {
			// When column 0 of the button text row is empty, column 1 is used instead, and the
			// same query runs once for the test and again for the text.
			valider.setText((String) SQLManager.readBDD(
					RequetesManager.TexteBouton(1), 0, false).get(0).get(1));
		} else {
			valider.setText((String) SQLManager.readBDD(
					RequetesManager.TexteBouton(1), 0, false).get(0).get(0));
		}
		// Texte du bouton actualiser
		actualiser.setText("Actualiser");

		// creation de la taille
		// liste
		FrameLayout.LayoutParams param_list = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (MenuPrincipal.height * .78));
		// Sizes are fractions of MenuPrincipal.height: with a height of 1000 px the list is 780 px
		// tall with a 170 px top and 150 px bottom margin, leaving room for the title above and
		// the buttons below.
		param_list.gravity = Gravity.TOP;
		param_list.setMargins(0, (int) (MenuPrincipal.height * .17), 0,
				(int) (MenuPrincipal.height * .15));

		// // titre
		FrameLayout.LayoutParams param_titre = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (MenuPrincipal.height * .1));
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;

		// // bouton parc
		FrameLayout.LayoutParams param_parcouf = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param_parcouf.gravity = Gravity.LEFT;

		// // bouton spectacle
		FrameLayout.LayoutParams param_spectacleouf = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param_spectacleouf.gravity = Gravity.CENTER_HORIZONTAL;

		// // bouton truc
		FrameLayout.LayoutParams param_trucouf = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param_trucouf.gravity = Gravity.RIGHT;

		// // bouton valider
		FrameLayout.LayoutParams param_btnvalid = new FrameLayout.LayoutParams(
				(int) (MenuPrincipal.height * .15), (int) (MenuPrincipal.height * .06));
		param_btnvalid.gravity = Gravity.BOTTOM;
		// The back and refresh buttons share one size (150 by 60 px for a height of 1000) and sit
		// side by side on the bottom edge, offset by 25% and 55% of MenuPrincipal.width.
		param_btnvalid.setMargins((int) (MenuPrincipal.width * .25), 0, 0, 5);

		// // bouton actualiser
		FrameLayout.LayoutParams param_btnactual = new FrameLayout.LayoutParams(
				(int) (MenuPrincipal.height * .15), (int) (MenuPrincipal.height * .06));
		param_btnactual.gravity = Gravity.BOTTOM;
		param_btnactual.setMargins((int) (MenuPrincipal.width * .55), 0, 0, 5);

		// // progress bar
		FrameLayout.LayoutParams param_prog = new FrameLayout.LayoutParams(
				(int) (MenuPrincipal.height * .1), (int) (MenuPrincipal.height * .1));
		param_prog.gravity = Gravity.CENTER;

		// // REMPLISAGE
		// // ajout liste
		frame.addView(list, param_list);
		frame.addView(titre, param_titre);

		// // bouton parc
		parcouf.setBackgroundResource(R.drawable.parc_de_ouf);

		// // bouton truc
		trucouf.setBackgroundResource(R.drawable.trucs_de_ouf);

		// // bouton spect
		spectacleouf.setBackgroundResource(R.drawable.spectacle_de_ouf);

		frame.addView(parcouf, param_parcouf);
		frame.addView(spectacleouf, param_spectacleouf);
		frame.addView(trucouf, param_trucouf);
		frame.addView(valider, param_btnvalid);
		frame.addView(actualiser, param_btnactual);
		// Added last, so the frame draws the progress bar above the list and buttons.
		frame.addView(progress_bar, param_prog);

		setContentView(frame);

		rss_titles = new ArrayList<String>();
		rss_description = new ArrayList<String>();
		rss_dates = new ArrayList<String>();
		// Color.alpha(0) evaluates to 0, a fully transparent cache colour hint, so the frame
		// background stays visible behind the list while it scrolls.
		list.setCacheColorHint(Color.alpha(0));

		// Titre: le nom de la fonctionnalité
		titre.setText((String) SQLManager.readBDD(
				"Select Nom from information", 0, false).get(0).get(0));
		titre.setTypeface(StyleManager.getFont());
		titre.setTextColor(StyleManager.getTitreColor());
		titre.setTextSize(30);

		// // click
		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On crée l'action lors du clic du bouton
				finish();
			}
		});

		// click sur actualiser
		actualiser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads whichever feed FLUX names, and any value other than 0, 1 or 2 does
				// nothing.
				switch (FLUX) {
				case 0:
					downloadEpisodes(FLUXPARC);
					break;
				case 1:
					downloadEpisodes(FLUXSPECT);
					break;
				case 2:
					downloadEpisodes(FLUXTRUC);
					break;
				default:
					break;
				}
			}
		});

		// click sur parc
		parcouf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLUX is updated after the load starts, and it matters only for later refresh
				// presses.
				downloadEpisodes(FLUXPARC);
				FLUX = PARC;
				maj_btn(FLUX);
			}
		});

		// click sur spectacle
		spectacleouf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadEpisodes(FLUXSPECT);
				FLUX = SPECTACLE;
				maj_btn(FLUX);
			}
		});

		// click sur truc
		trucouf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadEpisodes(FLUXTRUC);
				FLUX = TRUC;
				maj_btn(FLUX);
			}
		});

		// ecouteur sur item
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null or too short rss_link, as after an offline load with no earlier download,
				// makes get throw, and the catch then reports offline mode.
				try {
					Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("" + rss_link.get(position)));
					startActivity(siteIntent);
				} catch (Exception e) {
					Toast.makeText(Mod_FluxRSS.this,
							"Attention, vous êtes en mode hors connexion.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// Start downloading Episode and populate ListView
		downloadEpisodes(FLUXPARC);
	}
	
	protected void maj_btn(int flux) {
		
	}


	private void downloadEpisodes(String Url) {
		/*
		 * Controle de la connexion internet
		 */
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Network type 0 is the mobile network. When it is down, Wi-Fi counts only when it is
		// enabled and connected.
		NetworkInfo mobile = connec.getNetworkInfo(0);
		if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile.getState() == NetworkInfo.State.CONNECTING)) {
			Log.i("events", "-> CONNECTED");
			HORS_CONNEXION = false;

		} else if (mobile == null || mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| mobile.getState() == NetworkInfo.State.DISCONNECTING) {
			wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled() && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				Log.i("events", "-> isWifiEnabled");
				HORS_CONNEXION = false;
			} else {
				Log.i("events", "-> else isWifiEnabled");
				HORS_CONNEXION = true;
			}

		}
		Log.i("events", "-> " + HORS_CONNEXION);

		// The progress bar shows from here until createList hides it, on both the offline and the
		// online path.
		progress_bar.setVisibility(View.VISIBLE);
		if (HORS_CONNEXION) {
			rss_titles = new ArrayList<String>();
			rss_description = new ArrayList<String>();
			rss_dates = new ArrayList<String>();

			// A CursorIndexOutOfBoundsException from readBDD counts as an empty cache, giving an
			// empty list rather than a crash.
			try {
				flux = SQLManager.readBDD(
						"SELECT titre,description,date,link FROM fluxrss", 0, false);
			} catch (CursorIndexOutOfBoundsException e) { // cache vide
				flux = new ArrayList<ArrayList<Object>>();
			}
			// Only title, description and date are copied; the link column is read but rss_link is
			// left as it was.
			for (int i = 0; i < flux.size(); i++) {
				rss_titles.add((String) flux.get(i).get(0));
				rss_description.add((String) flux.get(i).get(1));
				rss_dates.add((String) flux.get(i).get(2));
			}
			createList();
		} else {
			// Each call starts a new task and earlier ones are not cancelled, so the last to
			// finish sets the list and, from a complete download, the cache.
			new DownloadEpisodes().execute(Url);
		}
	}

	// ---------------Asyn Task To Download RSS Feed From Server---------
	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {

		@Override
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			ArrayList<Episode> episodes = new ArrayList<Episode>();
			// Runs on a worker thread, and the parser's result, null included, goes unchanged to
			// onPostExecute.
			episodes = parser.parse(url[0]);
			return episodes;
		}

		@Override
		protected void onPostExecute(ArrayList<Episode> episodes) {
			// onPostExecute runs on the UI thread, which lets the list and progress bar be updated
			// here.
			displayEpisodes(episodes);
		}

	}

	private void displayEpisodes(ArrayList<Episode> episodes) {
		ArrayList<String> episode_titles = new ArrayList<String>();
		ArrayList<String> episode_descrip = new ArrayList<String>();
		ArrayList<String> episode_dates = new ArrayList<String>();
		ArrayList<URL> episode_link = new ArrayList<URL>();

		// A failure, such as a null list from the parser, keeps the episodes gathered so far.
		// Those are still shown, the user is told, and the cache is kept.
		boolean erreur = false;
		try {
			for (Episode episode : episodes) {
				episode_titles.add(episode.getTitle());
				episode_descrip.add(episode.getDescription());
				episode_dates.add(episode.getDate());
				episode_link.add(episode.getLink());
			}
		} catch (Exception e) {
			erreur = true;
			Toast.makeText(Mod_FluxRSS.this, "Impossible de charger les actualités.", Toast.LENGTH_SHORT).show();
		}
		this.rss_titles = episode_titles;
		this.rss_description = episode_descrip;
		this.rss_dates = episode_dates;
		this.rss_link = episode_link;
		createList();
		// The cache is rewritten only after the list is shown, and only from a complete, non-empty
		// download, so the last good copy is kept.
		if (!erreur && !rss_titles.isEmpty())
			addEpisodeBDD(rss_titles, rss_description, rss_dates, rss_link);
	}

	private void createList() {
		Log.e("events", "rss_titles : " + rss_titles.size());
		for (int i = 0; i < rss_titles.size(); i++) {
			Log.e("events", "rss_titles : " + rss_titles.get(i));
		}
		// The adapter gets titles, descriptions and dates only, and item clicks find links through
		// rss_link by position instead.
		RSSAdapter adapter = new RSSAdapter(this, rss_titles, rss_description,
				rss_dates);

		list.setAdapter(adapter);
		progress_bar.setVisibility(View.INVISIBLE);
	}

	private void addEpisodeBDD(ArrayList<String> titres,
			ArrayList<String> description, ArrayList<String> dates,
			ArrayList<URL> links) {
		// The table is dropped and recreated before inserting, so afterwards it holds exactly the
		// downloaded items, with AUTOINCREMENT ids starting again from 1.
		SQLManager.supBDD("DROP table fluxrss", 0);
		SQLManager
				.addBDD(
						"CREATE TABLE fluxrss (id INTEGER PRIMARY KEY AUTOINCREMENT,titre TEXT NOT NULL,description TEXT NOT NULL,date TEXT NOT NULL, link TEXT NOT NULL);",
						0);
		// Indexes all four lists with j up to the size of titres, so the other lists must be at
		// least as long.
		for (int j = 0; j < titres.size(); j++) {
			SQLManager
					.addBDD(
							"INSERT INTO fluxrss (titre, description,date,link) VALUES (+@,+@,+@,+@)",
							0, titres.get(j), description.get(j),
							dates.get(j), links.get(j));
		}
	}

	// Masque la barre de titre
	private void setFullScreen(Activity context) {
		// The request takes effect only before setContentView, which onCreate ensures by calling
		// this first.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
