/*
 * Shows the event programme as an expandable list under a banner, with a date label and the
 * current programme name read from the local database. onCreate picks one of two adapters by
 * XmlParser2.CONNECTION and hands it, with the list, to a HandlerHoraire. It then starts a timer
 * that re-parses the alteration feed every 20 seconds and messages that handler, and builds the
 * screen through getView. onDestroy cancels the timer and clears the static frame_fin.
 */
package fr.dordeno.events.programme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class Mod_Programme extends Activity {
	private ExpandableListView expList;
	/**
	 * StyleManager styles; getView uses index 0 as the banner drawable and index 4 as the list
	 * background.
	 */
	private Object[] list_Style;
	private ImageView img_banniere;
	private LinearLayout lin_list;
	/**
	 * Static root built by getView; it is null after onDestroy.
	 */
	public static FrameLayout frame_fin;
	private TextView txt_date;
	private TextView txt_programme;
	private MyExpandableListAdapter mAdapter;
	/**
	 * Static, so each onCreate overwrites the reference with a new timer.
	 */
	public static Timer time;
	private MyExpandableListAdapterAltere mAdapterAltere;
	Thread maj;
	Object[][] temps_comp = null;
	int[] list_Module;
	HandlerHoraire hand;
	ArrayList<ModifHoraire> modif_hor;
	ArrayList<ArrayList<Object>> rep;
	ArrayList<ArrayList<Object>> rep_temp;
	ArrayList<ArrayList<Object>> rep_temp2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFullScreen
		setFullScreen(this);
		time = new Timer();
		list_Style = StyleManager.getStyle();
		frame_fin = new FrameLayout(this);
		img_banniere = new ImageView(this);
		txt_date = new TextView(this);
		txt_programme = new TextView(this);
		lin_list = new LinearLayout(this);
		list_Module = ModulesManager.getModule();
		// Retour de demarrage d'activité
		try {
			// Tells MenuPrincipal the activity has started; any exception, such as an unset
			// handler, is swallowed so startup goes on.
			MenuPrincipal.openact.sendEmptyMessage(1);
		} catch (Exception e) {
		}
		try {

			// If adapter construction throws, the error is logged and that field stays null.
			if (XmlParser2.CONNECTION) {
				mAdapterAltere = new MyExpandableListAdapterAltere(this, this, HandlerHoraire.getTabCroisAltere(HandlerHoraire.PROGRAMME));
			} else {
				 mAdapter = new MyExpandableListAdapter(this, this, HandlerHoraire.getTabCrois());
			}
		} catch (Exception e) {
			Log.e("events", "Adapter creation failed", e);
		}
		// setup expandable listview
		expList = new ExpandableListView(this);
		expList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==SCROLL_STATE_IDLE)
				{
					expList.requestFocusFromTouch();
				}
			}
		});

		modif_hor = new ArrayList<ModifHoraire>();
		// Same flag test as above, so hand gets whichever adapter was built.
		if (XmlParser2.CONNECTION) {
			hand = new HandlerHoraire(this, mAdapterAltere, expList, this);
		}else{
			hand = new HandlerHoraire(this, mAdapter, expList, this);
		}
		// The first run is immediate, then it repeats 20000 ms after each run on the timer's own
		// thread.
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i("events", "MAJ PARSE");
				try {
					XmlParser2
					.parse("http://www.events-server.example/events-v2/alteration.php?evt=demov3");
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("events", "IOException");
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					Log.e("events", "XmlPullParserException");
				}
					// Reached whether or not the parse threw, so hand is messaged on every tick.
					hand.sendMessageAtTime(new Message(), 0);
			}
		}, new Date(), 20000);
		setContentView(getView());
	}
	@Override
	protected void onDestroy() {
		// Stops further ticks, so no parse or message to hand happens after the activity is gone.
		time.cancel();
		frame_fin = null;
		super.onDestroy();
	}

	public View getView() {
		
			// The adapter that onCreate made: mAdapter, or mAdapterAltere once the feed was read.
			expList.setAdapter(mAdapter != null ? mAdapter : mAdapterAltere);
		
		lin_list.setBackgroundDrawable((Drawable) list_Style[4]);
		expList.setCacheColorHint(Color.alpha(0));
		img_banniere.setBackgroundDrawable((Drawable) list_Style[0]);
		// Banner height scales with screen width at 150/320, e.g. width 480 gives 225 px; the
		// list, date and programme labels use the same value as their top margin so they sit below
		// it.
		FrameLayout.LayoutParams param_ban = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(MenuPrincipal.width * 150 / 320));
		param_ban.gravity = Gravity.TOP;
		FrameLayout.LayoutParams param_pub = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(int) (MenuPrincipal.height * 0.084));
		param_pub.gravity = Gravity.BOTTOM;
		FrameLayout.LayoutParams param_list = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		param_list.gravity = Gravity.TOP;
		param_list.setMargins(0, (MenuPrincipal.width * 150 / 320), 0,
				0);
		FrameLayout.LayoutParams param_heure = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(int) (MenuPrincipal.height * 0.2));
		param_heure.gravity = Gravity.TOP;
		param_heure.setMargins((int) (MenuPrincipal.width * 0.45), 0, 0,
				0);
		LinearLayout.LayoutParams param_lin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams param_date = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		param_date.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		param_date.setMargins(0, (MenuPrincipal.width * 150 / 320),
				0, 0);
		FrameLayout.LayoutParams param_programme = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_programme.gravity = Gravity.TOP | Gravity.RIGHT;
		param_programme.setMargins(0, (MenuPrincipal.width * 150 / 320), 0, 0);
		expList.setPadding(0, (int) (MenuPrincipal.height * 0.04), 0, 0);

		// Holds at most ten characters of the stored last-connection date; if the file can't be
		// read, data stays null and the date label is left unset.
		char[] inputBuffer = new char[10];
		String data = null;

		try {
			FileInputStream fIn = openFileInput("date_dernier_connexion.txt");
			InputStreamReader isr = new InputStreamReader(fIn);
			isr.read(inputBuffer);
			data = new String(inputBuffer);

			isr.close();
			fIn.close();
		} catch (Exception e) {
			Log.e("events", e.getLocalizedMessage());
		}
		if (data != null) {

			// Label prefix is column 0 of the first row, or column 1 when column 0 is empty.
			String programme_du = (String) SQLManager
					.readBDD(RequetesManager.TexteBouton(80), 0, false).get(0)
					.get(0);
			if (programme_du.equals("")) {
				txt_date.setText((String) SQLManager
						.readBDD(RequetesManager.TexteBouton(80), 0, false)
						.get(0).get(1)
						+ " " + data);
			} else {
				txt_date.setText(programme_du + " " + data);
			}
		}
		
		// Zero-padded yyyy-MM-dd strings sort in date order, so the query gets the latest
		// calendrier row on or before today; with no row, the index exception leaves the label
		// empty.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			txt_programme.setText((String) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"+dateFormat.format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0));
		} catch (IndexOutOfBoundsException e) {
		}
		txt_programme.setTextColor(Color.BLACK);
		txt_date.setTextColor(StyleManager.getTitreColor());
		txt_date.setTypeface(StyleManager.getFont());

		lin_list.addView(expList, param_lin);

		// Child order sets drawing order: the list first, then the banner and both labels drawn
		// over it.
		frame_fin.addView(lin_list, 0, param_list);
		frame_fin.addView(img_banniere, 1, param_ban);
		frame_fin.addView(txt_date, 2, param_date);
		frame_fin.addView(txt_programme,3,param_programme);
		
		return frame_fin;
	}


	private void setFullScreen(Activity context) {
		// Only the title bar is removed; the status bar stays.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	// gestion des bouton physique
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			finish();
			break;

		default:
			break;
		}

		// Returns false for every key, the back key included after finish(), so the key is
		// reported as unhandled.
		return false;

	}
}
