/*
 * Shows an event site as an OpenGL map, either on a design picture with zones placed by their
 * zone_design X/Y, or on a scale map with zones placed by latitude and longitude, the user's GPS
 * position and a walking route. onCreate reads the static BoiteDial to choose which dialog to
 * reopen, and start() loads the map image and its four corner coordinates from the database,
 * builds OpenglesView, adds bridge edges, places zones and starts GPS. The search dialogs (name,
 * keyword, proximity, category, hours) and the category filter end in calls on OpenglesView.render
 * that centre the map, mark a zone or draw a route from render.getPath. Many fields are static, so
 * a new instance of the activity sees the position, route, map mode, first-fix flag and
 * open-dialog code left by the previous one. Touch handling turns one-finger drags into pans and
 * two-finger moves into zoom steps, and turns short taps into zone hits after undoing the map
 * rotation.
 */
package fr.dordeno.events.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.HandlerWait;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.aproposde.Mod_Aproposde;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AdapterListeResultatNom;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.panierdocument.Mod_PanierDoc;
import fr.dordeno.events.recherche.AdapterListeCategorie;
import fr.dordeno.events.recherche.AdapterListeProximite;
import fr.dordeno.events.recherche.AdapterListeRecherche;
import fr.dordeno.events.recherche.RechercheHoraire;
import fr.dordeno.events.recherche.RechercheProximite;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventOpenGl extends Activity
implements TextToSpeech.OnInitListener
{
	public static Button btn;
	/**
	 * The GL view created inside start(). Proximity search reads zones from it, and the touch
	 * handlers pan and zoom through it, so it must exist before any of them run.
	 */
	public OpenglesView view;
	/**
	 * JPEG bytes of whichever map image start() picks (design or scale), passed to the
	 * OpenglesView constructor.
	 */
	byte[] imageBytes;
	Dialog dialog;
	ImageView img;
	private Typeface font;
	/**
	 * Style entries from StyleManager.getStyle(); by index they are cast to Drawable,
	 * BitmapDrawable or an int layout id, so an index must be used only with the type that its
	 * callers already cast it to.
	 */
	private Object[]list_Style;
	public LayoutInflater inflater2;
	private ListView lView;
	private ListView lView2;
	private ListView lView3;
	private ListView lView4;
	private AdapterListeCategorie adpt;
	/**
	 * True while the category dialog shows its top level and false once the user has drilled down;
	 * the back button reads it to choose between closing at once and resetting to the top list
	 * first.
	 */
	private Boolean bool;
	/**
	 * Two rows of parallel columns: row 0 holds display names and row 1 holds ids as text.
	 * getSCat, getSCat2, getSCat3 and getZone each replace it, and each reads
	 * tabZones[1][position] from the previous list first, so a position is only valid against the
	 * list shown last.
	 */
	private String[][] tabZones;
	public int IDAffichage;

	/**
	 * Module flags from ModulesManager. Index 6 equal to 1 turns on the GPS side of the screen:
	 * bridge edges, the GPS-off prompt, routing on search results, and the switch to the scale
	 * map.
	 */
	private int[]list_Module;
	/**
	 * Last GPS fix, written by both location listeners. It stays 0 until a fix arrives, and
	 * rechercheproximite leaves distances empty while either part is 0.
	 */
	private static double latitude;
	private static double longitude;
	private LocationManager lm;
	private LocationListener ecouteurPosition;
	private LocationListener ecouteurGPS;
	/**
	 * Route returned by render.getPath, with the next vertex at index 0. The GPS listener trims it
	 * from the front as the user passes vertices, and replaces it when the nearest vertex is not
	 * on it.
	 */
	private static List<Vertex> path = new ArrayList<Vertex>();
	/**
	 * Set when a route is started (proximity, name or keyword result, "go"). From then on every GPS
	 * fix recentres the map and trims or recomputes the path.
	 */
	private static boolean guidage = false;
	/**
	 * True until ecouteurGPS receives its first fix. While true, start() and passerModeEchelle
	 * centre on the user and may show the "not on the map" toast; the first fix centres once and
	 * clears it.
	 */
	private static boolean premier = true;
	/**
	 * Destination of the current route, kept so the route can be recomputed from a new position in
	 * start(), passerModeEchelle and the GPS listener.
	 */
	private static double latitude_cible;
	private static double longitude_cible;
	/**
	 * Screen size in pixels from DisplayMetrics; the touch code subtracts half of each to get
	 * offsets from the screen centre.
	 */
	private int largeurEcran;
	private int hauteurEcran;
	/**
	 * Applied to the renderer at the end of start() only when non-zero, so 0 leaves the renderer's
	 * own zoom in place.
	 */
	public static float zoom = 0;
	/**
	 * Colour components passed to the renderer at the end of every start() call.
	 */
	private static float rouge=0.1f;
	private static float vert=0.1f;
	private static float bleu=1f;
	public static int style;
	/**
	 * Codes stored in the static BoiteDial to record which dialog is open; onCreate switches on it
	 * to reopen the same one when the activity is created again.
	 */
	public static final int AUCUNE =0;
	public static final int ZONE = 1;
	public static final int MENURECHERCHE = 2;
	public static final int RECHERCHENOM = 3;
	public static final int RECHERCHEPROX = 4;
	public static final int RECHERCHECATEGORIE = 5;
	public static final int RECHERCHEHORAIRE = 6;
	public static final int RECHERCHEMOTCLE = 7;

	/**
	 * True while the scale map is shown (zones placed by GPS coordinates) and false for the design
	 * picture. start() also sets it when the design image is empty, and onDestroy resets it so the
	 * next instance starts on the design picture.
	 */
	private static boolean placerZone = false; 
	/**
	 * Row 0 of the map query: column 0 is the design image, column 1 the scale image, and columns
	 * 2 to 9 are the four corners as latitude/longitude pairs in the order GH, DB, DH, GB.
	 */
	public static ArrayList<ArrayList<Object>> cartePosition;
	/**
	 * One entry per filter checkbox, 1 for checked and 0 for not. It is created on the first
	 * opening of menufiltre and then kept, so later openings of the filter dialog in the same
	 * instance restore the previous choice.
	 */
	int[] check_memory;

	/**
	 * Code of the dialog now open, one of the constants above; dialogs set it when opening and
	 * reset it to AUCUNE when closing.
	 */
	public static int BoiteDial;
	ArrayList<ArrayList<Object>> rep;
	/**
	 * Finger positions from the previous two-pointer move. All four at 0.0 means no pinch is in
	 * progress, which is the state onTouchUp restores.
	 */
	private double X1;
	private double X2;
	private double Y1;
	private double Y2;
	private double X1p;
	private double X2p;
	private double Y1p;
	private double Y2p;
	/**
	 * Lets onTouchMove measure the starting finger distance d1 only on the first pinch move of a
	 * gesture; onTouchUp sets it back to true.
	 */
	private boolean once = true;
	public static final int TRIEZ = 7;
	/**
	 * d1 is the finger distance at the start of a pinch and d2 the current one; their ratio picks
	 * the zoom direction. Both return to 1 on finger up.
	 */
	private double d1 = 1;
	private double d2 = 1;
	/**
	 * Bounding box of the four map corners, filled in start() and used by testPresence to decide
	 * whether the user is on the map.
	 */
	private double maxLat;
	private double minLat;
	private double maxLon;
	private double minLon;
	/**
	 * Graph vertices read in start() and passed to OpenglesView; the bridge loop in start() adds
	 * edges to the renderer's copy of them.
	 */
	private List<Vertex> points = new ArrayList<Vertex>();
	/**
	 * Map corners, each as {latitude, longitude}, read from cartePosition columns 2 to 9.
	 */
	private double[] GH = {0,0};
	private double[] DB = {0,0};
	private double[] DH = {0,0};
	private double[] GB = {0,0};
	/**
	 * Language code from StyleManager, pasted into SQL as a column name of the nom and description
	 * tables and used by onInit to pick the speech locale.
	 */
	private String langue = "";
	private int zoomMax=-70;
	private TextToSpeech mTts;
	/**
	 * onTouchUp tests taps against zones only while this is true; its else branch sets it back to
	 * true.
	 */
	private boolean voirZone = true;
	private BitmapDrawable draw = null;
	/**
	 * Passed to AdapterListeRecherche when the search menu is built.
	 */
	private int MAPS = 1;
	private ArrayList<ArrayList<Object>> picto;
	/**
	 * Parallel arrays from creerListesOptions: option names, category ids and checked flags.
	 * placerZones places a zone only when its category id appears in csid with the matching csbool
	 * set.
	 */
	private String[] cs;
	private int[] csid;
	private boolean[] csbool;
	private DialogInterface.OnMultiChoiceClickListener omcl;
	/**
	 * Logo drawable for the zone being placed at the moment, reset before each zone so that a
	 * failed load cannot reuse the previous zone's logo.
	 */
	private Drawable drawZone;
	/**
	 * False from the first move of a gesture until finger up, so onSimpleTouch records a new tap
	 * origin only for a fresh touch.
	 */
	boolean cliquable = true;
	private Bitmap pictoZone;
	HandlerWait open;
	/**
	 * World units per screen pixel, |zoom| / (2 × val × 0.90625). For example, in portrait with
	 * val = 720 and zoom -70, it is 70 / 1305 ≈ 0.0536. It is recomputed before each tap test and
	 * each keyboard zoom.
	 */
	private double ratio;
	/**
	 * Offset of the last touch-down from the screen centre in pixels; onTouchUp compares the up
	 * offset with it to tell a tap from a drag.
	 */
	double x;
	double y;
	/**
	 * Pointer position of the previous event, so each move pans by the change since the last event
	 * rather than since the first touch.
	 */
	float xdown;
	float ydown;


	/**
	 * Checkboxes built by the last menufiltre call, in the same order as check_memory.
	 */
	private ArrayList<CheckBox> tab_cb; // TABLEAU DES CB


	/**
	 * Sets up the managers, opens the map through start() and reopens the dialog that BoiteDial
	 * records. Some branches build their dialog before start() and others after it, because those
	 * dialogs need the view. It then registers a second location listener that only stores
	 * coordinates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		font = Typeface.createFromAsset(this.getAssets(),"pdf_titreBtn.TTF");
		// Both managers must be ready before start() runs, since start() and every dialog read
		// through SQLManager and StyleManager.
		SQLManager.init(this);
		StyleManager.init(this);
		list_Style = StyleManager.getStyle();
		// Android accepts window features only before content is set, and setContentView happens
		// later inside start().
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		// Fetched before start() because start() calls initGPS, which registers and removes
		// listeners on lm.
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		switch(BoiteDial){
		case AUCUNE:
			start();
			break;
		// rechercheproximite reads zones from view, so start() has to run first here, while the
		// name, hours and search-menu dialogs are built before the map and still appear over it.
		case RECHERCHEPROX:
			start();
			rechercheproximite();
			break;
		case MENURECHERCHE :
			menurecherche();

			start();
			break;
		case RECHERCHENOM :
			menurecherchenom();
			start();
			break;
		case RECHERCHEHORAIRE :
			recherchehoraire();
			start();
			break;
		// The map is rebuilt first, then the filter dialog.
		case TRIEZ:
			start();
			menufiltre();

			break;
		}



		// Only copies the fix into the static latitude and longitude, without redrawing; all map
		// updates come from ecouteurGPS in initGPS.
		ecouteurPosition = new LocationListener(){



			@Override
			public void onLocationChanged(Location location) {


				double lat;
				double longit;
				lat = location.getLatitude();
				longit = location.getLongitude();
				EventOpenGl.latitude = lat;

				EventOpenGl.longitude = longit;
			}


			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}
		};
		// Asks the "gps" provider for fixes at most every 5000 ms with no minimum distance. This
		// runs after start(), so start() worked with whatever position the static fields already
		// held.
		lm.requestLocationUpdates("gps", 5000, 0, ecouteurPosition);



	}

	/**
	 * Builds the whole map screen. It reads settings and intent extras, picks the map image and
	 * corners, creates OpenglesView, adds bridge edges, then places zones either for the scale map
	 * (with user marker, route and GPS) or for the design picture with the default filter. It
	 * finishes by applying zoom and colours. Everything after the runOnUiThread block uses
	 * OpenglesView.render.
	 */
	private void start(){
		inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list_Module = ModulesManager.getModule();
		style = StyleManager.getStyleDef();
		langue = StyleManager.getLangue();
		try{
			// Sends message 1 to the handlers of the main menu and of the description screen. Any
			// exception is ignored, and when the first call throws, the second call is skipped.
			MenuPrincipal.openact.sendEmptyMessage(1);
			AfficheDescription2Beta.openact_AD.sendEmptyMessage(1);
		}catch(Exception e){

		}
		zoomMax = StyleManager.getZoomMax();
		String _latitudeCible = "";
		String _longitudeCible = "";
		String _idobt = "";
		// Optional extras: "latitudeCible", "longitudeCible" and "id" as strings. Each stays ""
		// when absent, and the branches below test for "".
		if(getIntent() != null && getIntent().getExtras() != null){
			if(getIntent().getExtras().getString("latitudeCible") != null)
				_latitudeCible = getIntent().getExtras().getString("latitudeCible");
			if(getIntent().getExtras().getString("longitudeCible") != null)
				_longitudeCible = getIntent().getExtras().getString("longitudeCible");
			if(getIntent().getExtras().getString("id") != null)
				_idobt = getIntent().getExtras().getString("id");
		}
		// The speech engine calls onInit later, which reads langue, so langue is set above before
		// this line.
		mTts = new TextToSpeech(this, this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		largeurEcran = metrics.widthPixels;
		hauteurEcran = metrics.heightPixels;
		try{
			// When the read fails, only a log line is written and cartePosition keeps its previous
			// static value.
			cartePosition = SQLManager.readBDD(RequetesManager.RecupImgPos,0,false);
		}catch(Exception e){
			Log.e("events",e.getLocalizedMessage());
		}
		imageBytes = null;
		try{
			// The design image (column 0) is used unless the scale map is already active; the
			// scale image is column 1.
			if(!placerZone){
				draw = (BitmapDrawable) cartePosition.get(0).get(0);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				draw.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, baos);
				imageBytes = baos.toByteArray();
				// Pas d'image design : on bascule sur la carte a l'echelle
				if(imageBytes.length <= 5){
					draw = (BitmapDrawable) cartePosition.get(0).get(1);
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					draw.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, baos1);
					imageBytes = baos1.toByteArray();
					placerZone = true;
				}
				else
					Log.i("IMAGE DESIGN NON NULL","charge design");
			}
			else{
				draw = (BitmapDrawable) cartePosition.get(0).get(1);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				draw.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, baos);
				imageBytes = baos.toByteArray();
			}
			// Columns 2 to 9 are the corner pairs. Any exception above or here is swallowed, and
			// corners not yet read keep the values they had.
			GH[0] = (Double)cartePosition.get(0).get(2);
			GH[1] = (Double)cartePosition.get(0).get(3);
			DB[0] = (Double)cartePosition.get(0).get(4);
			DB[1] = (Double)cartePosition.get(0).get(5);
			DH[0] = (Double)cartePosition.get(0).get(6);
			DH[1] = (Double)cartePosition.get(0).get(7);
			GB[0] = (Double)cartePosition.get(0).get(8);
			GB[1] = (Double)cartePosition.get(0).get(9);
		}catch(Exception e){

		}
		int larguerImg = draw.getBitmap().getWidth();
		int hauteurImg = draw.getBitmap().getHeight();
		// Width-to-height ratio of the chosen image; for example, 2000 × 1000 pixels gives 2.0.
		final double coefImg = (double)larguerImg/((double)hauteurImg);
		Log.i("events","EventOpenGl :Coeficient de l'image : "+coefImg);
		// Bounding box over all four corners, so it holds however the picture is rotated against
		// north.
		minLat = Math.min(GH[0], Math.min(DH[0], Math.min(GB[0], DB[0])));
		minLon = Math.min(GH[1], Math.min(DH[1], Math.min(GB[1], DB[1])));
		maxLat = Math.max(GH[0], Math.max(DH[0], Math.max(GB[0], DB[0])));
		maxLon = Math.max(GH[1], Math.max(DH[1], Math.max(GB[1], DB[1])));
		// Each row gives a vertex from columns 0 to 4: an integer id followed by four doubles.
		ArrayList<ArrayList<Object>> point = SQLManager.readBDD(RequetesManager.RecupPoint,2,false);
		for(int i = 0; i<point.size();i++){
			points.add(new Vertex((Integer)point.get(i).get(0),
					(Double)point.get(i).get(1), (Double)point.get(i).get(2),
					(Double)point.get(i).get(3), (Double)point.get(i).get(4)));
		}
		// runOnUiThread runs the block at once when called on the UI thread, as here from
		// onCreate, so the view exists before the bridge loop and the placing code below reach
		// OpenglesView.render.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view = new OpenglesView(EventOpenGl.this, largeurEcran, hauteurEcran, imageBytes, GH, DB, DH, GB, points, coefImg, zoomMax);
				setContentView(view);
				Button btn_legende = new Button(EventOpenGl.this);
				// A 75 × 75 pixel button fixed to the right edge opens the category filter over
				// the map.
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(75, 75);
				param.gravity = Gravity.RIGHT;
				btn_legende.setBackgroundResource(R.drawable.btn_ouvrir_legend);
				btn_legende.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						menufiltre();
					}
				});
				addContentView(btn_legende, param);
			}
		});
		// Each bridge row joins the vertices whose ids are in columns 1 and 2, with the weight in
		// column 3. Edges are added in both directions so a route can cross either way. The result
		// of placePoints is used as the index into getPoints().
		if(list_Module[6] == 1){
			ArrayList<ArrayList<Object>> reppont = SQLManager.readBDD(RequetesManager.RecupPont,2,true);
			for(int i = 0; i<reppont.size();i++){
				Edge pont = new Edge(OpenglesView.render.getPoints().get(OpenglesView.render.placePoints((Integer)reppont.get(i).get(2))), (Double)reppont.get(i).get(3));
				OpenglesView.render.getPoints().get(OpenglesView.render.placePoints((Integer)reppont.get(i).get(1))).adjacencies.add(pont);
				Edge pont2 = new Edge(OpenglesView.render.getPoints().get(OpenglesView.render.placePoints((Integer)reppont.get(i).get(1))), (Double)reppont.get(i).get(3));
				OpenglesView.render.getPoints().get(OpenglesView.render.placePoints((Integer)reppont.get(i).get(2))).adjacencies.add(pont2);
			}
		}
		// Must run before placerZones, which reads csid and csbool.
		creerListesOptions();
		if(placerZone){
			verifGPSactif();
			placerZones();
			// On the scale map with the user inside the box: place the marker, centre on the user
			// before the first fix, and redraw any existing route from the current position to the
			// stored target. The new route goes into a local list, so the static path keeps its
			// earlier vertices.
			if(testPresence()){
				OpenglesView.render.placerUtilisateur(longitude,latitude);
				if(premier)
					OpenglesView.render.centrer(longitude, latitude);
				if(EventOpenGl.path.size()>0){
					OpenglesView.render.initPoints();
					List<Vertex> path = OpenglesView.render.getPath(latitude, longitude, latitude_cible, longitude_cible,getApplicationContext());
					OpenglesView.render.getChemin().clear();
					OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
					for(int i = 0; i<path.size();i++){
						double _lat = path.get(i).latitude;
						double _long = path.get(i).longitude;
						String _nom = path.get(i).name;
						OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
					}
				}
			}
			else if(premier && list_Module[6] == 1){
				Toast.makeText(getApplicationContext(), "Vous n'êtes plus sur la carte.", Toast.LENGTH_LONG).show();
			}
			try{
				// Any exception while registering the GPS listener is ignored, and the map stays
				// usable without live updates.
				initGPS();
			}catch(Exception e){

			}
			// Coordinates passed in the intent take priority: with module 6 on, a route to them is
			// drawn when the user is on the map; otherwise an id selects that zone on the map.
			if(_latitudeCible != null && _longitudeCible != null && !_latitudeCible.equals("") && !_longitudeCible.equals("")){
				Log.i("events","EventOpenGl :Coordonnées en paramètres : "+_latitudeCible+", "+_longitudeCible);
				if(list_Module[6] == 1){
					if(testPresence()){
						try{
							// A malformed coordinate throws NumberFormatException, caught below,
							// and no route is drawn.
							double _latCible = Double.valueOf(_latitudeCible);
							double _longCible = Double.valueOf(_longitudeCible);
							// An earlier route is cleared first so its vertices are not drawn
							// under the new one. This route is kept only in a local list, and
							// guidage is not set.
							if(EventOpenGl.path.size()>0){
								EventOpenGl.path.clear();
								OpenglesView.render.initPoints();
								OpenglesView.render.getChemin().clear();
							}
							List<Vertex> path = OpenglesView.render.getPath(latitude, longitude, _latCible, _longCible,getApplicationContext());
							int taillePath = path.size();
							for(int i = 0; i<taillePath;i++){
								double _lat = path.get(i).latitude;
								double _long = path.get(i).longitude;
								String _nom = path.get(i).name;
								OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
							}
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
				}
				else if(!_idobt.equals("")){
					// Centres on the intent coordinates and marks the zone at the X/Y that RecupXY
					// returns for the id.
					ArrayList<ArrayList<Object>> rep = SQLManager.readBDD(RequetesManager.RecupXY(_idobt),0,false);
					OpenglesView.render.centrer(Double.valueOf(_longitudeCible), Double.valueOf(_latitudeCible));
					OpenglesView.render.placerSelectionZone((Double)rep.get(0).get(0), (Double)rep.get(0).get(1));
				}
			}
		}
		else{
			// On the design picture the zones shown at first are those under the three default
			// tags from getTag.
			placerZonesFiltre(getTag());
			try{
				// An id in the intent centres on that zone's design coordinates and marks it. Any
				// failure, such as an id with no row, is swallowed.
				if(!_idobt.equals("")){
					ArrayList<ArrayList<Object>> rep = SQLManager.readBDD(RequetesManager.RecupXY(_idobt),0,false);
					OpenglesView.render.centrer_design((Double)rep.get(0).get(0), (Double)rep.get(0).get(1));
					OpenglesView.render.placerSelectionZone((Double)rep.get(0).get(0), (Double)rep.get(0).get(1));
					placerzoneselectionnee(Integer.parseInt(_idobt));
				}
			}catch(Exception e){

			}
		}
		if(zoom != 0)
			OpenglesView.render.setZoom(zoom);
		OpenglesView.render.setRouge(rouge);
		OpenglesView.render.setBleu(bleu);
		OpenglesView.render.setVert(vert);
	}

	/**
	 * Shows the about/contact view from Mod_Aproposde in a title-less dialog sized to 80% of
	 * MenuPrincipal.width and 55% of MenuPrincipal.height, passing the current coordinates.
	 */
	public void nouscontacter() {
		Dialog dialog;
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.addContentView(Mod_Aproposde.getView(this, latitude, longitude, 0, dialog), new ViewGroup.LayoutParams(
				(int) (MenuPrincipal.width * 0.8),
				(int) (MenuPrincipal.height * 0.55)));		
		dialog.show();
	}
	
	/**
	 * Opens the system location-source settings screen in a new task with request code 0.
	 */
	private void lancerGPSOptions() {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 0);

	}

	/**
	 * Strict comparisons, so a position exactly on the box edge counts as outside. For example,
	 * with latitudes 48.10 to 48.12, a fix at 48.11 is inside and one at 48.10 is not. Before any
	 * fix, (0, 0) is outside unless the box contains it.
	 */
	public boolean testPresence(){
		Log.i("events","EventOpenGl :Coords Minimum : " +minLat+","+minLon);
		Log.i("events","EventOpenGl :Coords Maximum : " +maxLat+","+maxLon);
		Log.i("events","EventOpenGl :Coordonnées user : "+latitude+", "+longitude);
		if((latitude>minLat && latitude<maxLat) && (longitude>minLon && longitude<maxLon))
			return true;
		else
			return false;
	}

	/**
	 * Places one zone on the design picture by its arbo id. It reads names, logo, design X/Y and
	 * coordinates, falls back to the fr columns for empty texts and to the default logo, and walks
	 * up parent zones to find a picto. Unlike placerZonesFiltre it does not clear the existing
	 * zones.
	 */
	public void placerzoneselectionnee(int tag){

		String requete = "SELECT n."+langue+", d."+langue+", z.level, z.logo, n.fr, d.fr,z.id,zd.X, zd.Y, z.latitude,z.longitude FROM arbo z, nom n, description d ,zone_design zd WHERE z.nom = n.id AND z.description = d.id AND z.id = zd.zone AND z.id = '"+tag+"'"; 
		Log.e("events","placerzoneselectionnee");
		ArrayList<ArrayList<Object>> resultatBaseTemp=SQLManager.readBDD(requete,0,true);
		String nom = (String)resultatBaseTemp.get(0).get(0);
		String desc = (String)resultatBaseTemp.get(0).get(1);
		double XZoneDesign = (Double)resultatBaseTemp.get(0).get(7);
		double YZoneDesign = (Double)resultatBaseTemp.get(0).get(8);
		double lat_zone = (Double)resultatBaseTemp.get(0).get(9);
		double long_zone = (Double)resultatBaseTemp.get(0).get(10);
		// Category index passed to the renderer is the zone level minus one.
		int idcat = (Integer)resultatBaseTemp.get(0).get(2)-1;
		int numero = 0;
		int id = (Integer) resultatBaseTemp.get(0).get(6);
		if(nom.equals("")){
			nom = (String)resultatBaseTemp.get(0).get(4);
		}
		if(desc.equals("")){
			desc = (String)resultatBaseTemp.get(0).get(5);			
		}	 
		if(drawZone != null)
			drawZone = null;
		try{
			try{
				Drawable d = (BitmapDrawable)resultatBaseTemp.get(0).get(3);
				// A logo whose state array has length 5 is replaced by the default in
				// list_Style[12]. A null or non-bitmap value throws inside the inner try and gets
				// the same default.
				if (d.getState().length != 5){
					drawZone = d;
				}
				else{
					drawZone = (BitmapDrawable) list_Style[12];
				}
			}catch(Exception e){
				drawZone = (BitmapDrawable) list_Style[12];
			}	
		}catch(OutOfMemoryError e){

		}

		float red = 0.6f;
		float green = 0.549f;
		float blue = 0.529f;
		// Options used only when the app icon has to be decoded as the fallback picto.
		BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();

		bitmapoptions.inPurgeable = true;

		bitmapoptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// Limits the walk up the tree. Each ancestor without a picto lowers it by one, and at 0
		// the app icon is used. For a level-3 zone it starts at 2: a parent without a picto makes
		// it 1, and a grandparent without one makes it 0, so the icon is used.
		int nblvl_test = (Integer)SQLManager.readBDD("SELECT level FROM arbo z WHERE z.id = "+id,0,false).get(0).get(0)-1;
		boolean continu = true;
		Log.i("events", "nblvl_test : " + nblvl_test);
		picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id = "+id,0,false);
		Bitmap imgPicto =((BitmapDrawable)picto.get(0).get(0)).getBitmap();
		int id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id,0,false).get(0).get(0);
		// Sans picto propre, on remonte les parents jusqu'a en trouver un
		if(imgPicto == null){
			while (continu){
				picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id="+id_parent,0,false);
				imgPicto = ((BitmapDrawable)picto.get(0).get(0)).getBitmap();
				if(imgPicto == null){
					nblvl_test--;
					id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id_parent,0,false).get(0).get(0);
				}
				else{
					continu = false;
				}
				if(nblvl_test == 0){
					Log.i("events", "NULL");
					imgPicto = BitmapFactory.decodeResource(getResources(),R.drawable.icon,bitmapoptions);
					continu = false;
				}
			}
		}
		if(pictoZone != null)
			pictoZone = null;

		// Places the zone at its design X/Y and also passes its latitude and longitude to the
		// renderer.
		OpenglesView.render.placerZoneDesign(XZoneDesign,YZoneDesign,1,2, nom, desc,idcat,drawZone,red,green,blue,numero,imgPicto,id,lat_zone,long_zone);		


		Log.i("INFOS ZONES DESIGN",""+XZoneDesign+","+YZoneDesign);		

	}

	/**
	 * Replaces the design-map zones with those under the given tag ids. For each tag, it takes the
	 * zones whose parent_id is the tag; when there are none, it takes the tag's own zone and every
	 * zone whose localised name matches it. Each row is then placed like in
	 * placerzoneselectionnee. An empty list removes every zone.
	 */
	public void placerZonesFiltre(ArrayList<Integer> tag){
		// Removes any selection marker before the zones are rebuilt.
		OpenglesView.render.supprimerSelectionZone();

			String requete = "";
			ArrayList<ArrayList<Object>> resultatBase = new ArrayList<ArrayList<Object>>();
			
			for(int i=0;i<tag.size();i++){
			Log.e("events",tag.get(i) + "");
				requete = "SELECT n."+langue+", d."+langue+", z.level, z.logo, n.fr, d.fr,z.id,zd.X, zd.Y, z.latitude,z.longitude FROM arbo z, nom n, description d ,zone_design zd WHERE z.nom = n.id AND z.description = d.id AND z.id = zd.zone AND z.parent_id = '"+tag.get(i)+"'";
				ArrayList<ArrayList<Object>> resultatBaseTemp=SQLManager.readBDD(requete,0,true);
				if(resultatBaseTemp.size() != 0){
					for(int j = 0; j<resultatBaseTemp.size();j++){
						resultatBase.add(resultatBaseTemp.get(j));
					}
				}
				else{
					
					requete = "SELECT n."+langue+", d."+langue+", z.level, z.logo, n.fr, d.fr,z.id,zd.X, zd.Y, z.latitude,z.longitude FROM arbo z, nom n, description d ,zone_design zd WHERE z.nom = n.id AND z.description = d.id AND z.id = zd.zone AND z.id = '"+tag.get(i)+"'"; 
					ArrayList<ArrayList<Object>> resultatBaseTemp2=SQLManager.readBDD(requete,0,true);
					for(int j = 0;j<resultatBaseTemp2.size();j++){	
					resultatBase.add(resultatBaseTemp2.get(j));
						// Single quotes in the name are doubled so they stay inside the SQL
						// literal. With no % or _ in the pattern, LIKE matches whole names only,
						// and this result includes the zone that was just added.
						requete = "SELECT n."+langue+", d."+langue+", z.level, z.logo, n.fr, d.fr,z.id,zd.X, zd.Y, z.latitude,z.longitude FROM arbo z, nom n, description d ,zone_design zd WHERE z.nom = n.id AND z.description = d.id AND z.id = zd.zone AND n."+langue +" LIKE '"+String.valueOf(resultatBaseTemp2.get(j).get(0)).replace("'", "''")+"'";
						ArrayList<ArrayList<Object>> resultatBaseTemp3=SQLManager.readBDD(requete,0,true);
					Log.e("events","SIZE 3 : "+resultatBaseTemp3.size());
					for(int k = 0; k<resultatBaseTemp3.size();k++)
						resultatBase.add(resultatBaseTemp3.get(k));
					}
				}
			}
				
			Log.e("events","SIZE :: "+resultatBase.size());
			// The zones are cleared only after all queries have run, so a query that throws leaves
			// the previous zones on the map.
			OpenglesView.render.getZones().clear();
			for(int j =0;j<resultatBase.size();j++){

				String nom = (String)resultatBase.get(j).get(0);
				String desc = (String)resultatBase.get(j).get(1);
				double XZoneDesign = (Double)resultatBase.get(j).get(7);
				double YZoneDesign = (Double)resultatBase.get(j).get(8);
				double lat_zone = (Double)resultatBase.get(j).get(9);
				double long_zone = (Double)resultatBase.get(j).get(10);
				int idcat = (Integer)resultatBase.get(j).get(2)-1;
				int numero = 0;
				int id = (Integer) resultatBase.get(j).get(6);
				if(nom.equals("")){
					nom = (String)resultatBase.get(j).get(4);
				}
				if(desc.equals("")){
					desc = (String)resultatBase.get(j).get(5);			
				}	 
				if(drawZone != null)
					drawZone = null;
				try{
					try{
						Drawable d = (BitmapDrawable)resultatBase.get(j).get(3);
						if (d.getState().length != 5){
							drawZone = d;
						}
						else{
							drawZone = (BitmapDrawable) list_Style[12];
						}
					}catch(Exception e){
						drawZone = (BitmapDrawable) list_Style[12];
					}	
				}catch(OutOfMemoryError e){

				}

				float red = 0.6f;
				float green = 0.549f;
				float blue = 0.529f;
				BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();

				bitmapoptions.inPurgeable = true;

				bitmapoptions.inPreferredConfig = Bitmap.Config.RGB_565;
				// Same bounded walk up the parents as in placerzoneselectionnee, here repeated for
				// each row.
				int nblvl_test = (Integer)SQLManager.readBDD("SELECT level FROM arbo z WHERE z.id = "+id,0,false).get(0).get(0)-1;
				boolean continu = true;
				Log.i("events", "nblvl_test : " + nblvl_test);
				picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id = "+id,0,false);
				Bitmap imgPicto =((BitmapDrawable)picto.get(0).get(0)).getBitmap();
				int id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id,0,false).get(0).get(0);
				if(imgPicto == null){
					while (continu){
						picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id="+id_parent,0,false);
						imgPicto = ((BitmapDrawable)picto.get(0).get(0)).getBitmap();
						if(imgPicto == null){
							nblvl_test--;
							id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id_parent,0,false).get(0).get(0);
						}
						else{
							continu = false;
						}
						if(nblvl_test == 0){
							Log.i("events", "NULL");
							imgPicto = BitmapFactory.decodeResource(getResources(),R.drawable.icon,bitmapoptions);
							continu = false;
						}
					}
				}
				if(pictoZone != null)
					pictoZone = null;

				OpenglesView.render.placerZoneDesign(XZoneDesign,YZoneDesign,1,2, nom, desc,idcat,drawZone,red,green,blue,numero,imgPicto,id,lat_zone,long_zone);		
				Log.i("INFOS ZONES DESIGN",""+XZoneDesign+","+YZoneDesign);		
			}
		}


	/**
	 * Places GPS-positioned zones for the scale map. Column layout differs from the design
	 * queries: 2 longitude, 3 latitude, 4 category, 5 logo, 7 number, 8-9 fr fallbacks, 10 id.
	 * The query holds no hours.
	 */
	private void placerZones(){
		// The result replaces all zones on the renderer.
		ArrayList<ArrayList<Object>> resultat = SQLManager.readBDD(RequetesManager.RecupInfoPlacerZone,0,true);
		OpenglesView.render.getZones().clear();
		for(int j =0;j<resultat.size();j++){

			String nom = (String)resultat.get(j).get(0);
			String desc = (String)resultat.get(j).get(1);
			double longZ = (Double)resultat.get(j).get(2);
			double latZ = (Double)resultat.get(j).get(3);
			// Here column 4 is used directly as the category id that the option filter matches.
			int idcat = (Integer)resultat.get(j).get(4);
			int numero = (Integer)resultat.get(j).get(7);
			String heuredeb = null;
			String heurefin = null;
			int id = (Integer) resultat.get(j).get(10);
			if(nom.equals("")){
				nom = (String)resultat.get(j).get(8);
			}
			if(desc.equals("")){
				desc = (String)resultat.get(j).get(9);			
			}	 
			if(drawZone != null)
				drawZone = null;
			try{
				try{
					Drawable d = (BitmapDrawable)resultat.get(j).get(5);
					if (d.getState().length != 5){
						drawZone = d;
					}
					else{
						drawZone = (BitmapDrawable) list_Style[12];
					}
				}catch(Exception e){
					drawZone = (BitmapDrawable) list_Style[12];
				}	
			}catch(OutOfMemoryError e){

			}

			float red = 0.6f;
			float green = 0.549f;
			float blue = 0.529f;
			Bitmap imgPicto = null;
			Boolean bool_picto = true;
			int idSSCat = idcat;
			BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();

			bitmapoptions.inPurgeable = true;

			bitmapoptions.inPreferredConfig = Bitmap.Config.RGB_565;
			// Runs exactly once, since both branches clear bool_picto. A zone without its own
			// picto gets the app icon, with no walk up the parents.
			while(bool_picto){
				picto = SQLManager.readBDD("SELECT z.picto FROM arbo z WHERE z.id = "+id,0,false);

				if(((BitmapDrawable)picto.get(0).get(0)).getBitmap() == null){
					imgPicto = BitmapFactory.decodeResource(getResources(),R.drawable.icon,bitmapoptions);
					bool_picto = false;
				}
				else{
					imgPicto = ((BitmapDrawable)picto.get(0).get(0)).getBitmap();
					bool_picto = false;
				}
			}

			if(pictoZone != null)
				pictoZone = null;
			// Second fallback in case the stored bitmap is null after all.
			if(imgPicto == null)
				imgPicto = BitmapFactory.decodeResource(getResources(),R.drawable.icon,bitmapoptions);

			System.out.println("Placer Zones -> "+ nom +" : "+red+","+green+","+blue);
			// A zone is placed once for each csid entry equal to its category that is checked, and
			// only when both coordinates are non-zero. For example, category 12 unchecked hides
			// every zone of category 12, and a zone at latitude 0 is never placed.
			for(int y = 0 ; y < csid.length ; y++){
				
				if(csid[y]==idSSCat){
					if(csbool[y] && longZ !=0 && latZ != 0){

						OpenglesView.render.placerZone(longZ,latZ,1,3, nom, desc,idcat,drawZone,red,green,blue,numero,heuredeb, heurefin,imgPicto,id);
					}
					else{
						System.out.println(idcat+" à false.");
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the option arrays from RecupListeOption with every option checked, so each call
	 * resets any earlier choice. omcl and clicbox both flip csbool by row index.
	 */
	public void creerListesOptions(){
		ArrayList<ArrayList<Object>> listeOption = SQLManager.readBDD(RequetesManager.RecupListeOption,0,false);

		cs = new String[listeOption.size()];
		csid = new int[listeOption.size()];
		csbool = new boolean[listeOption.size()];
		for(int j =0;j<listeOption.size();j++){

			String nom = (String)listeOption.get(j).get(0);
			// An empty localised name falls back to column 2.
			if(nom.equals("")){
				nom = (String)listeOption.get(j).get(2);
			}		 
			int idcat = (Integer)listeOption.get(j).get(1);

			cs[j] = nom ;
			csbool[j] = true;
			csid[j] = idcat;

		}
		omcl = new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if(!isChecked)
					csbool[which] = false;
				else 
					csbool[which] = true;
			}
		};
	}

	/**
	 * Shows the options list with one checkbox per entry of cs. Confirming clears the zones and
	 * places them again for the current map mode, so unchecked categories disappear.
	 */
	public void menuoptions(){

		final Dialog dialog=new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout id comes from style entry 17.
		View layout = inflater.inflate((int) (list_Style[17]), null);
		dialog.setContentView(layout);
		FrameLayout fram = (FrameLayout) layout.findViewById(R.id.FrameLayout01);
		fram.setBackgroundDrawable( (Drawable) list_Style[4]);

		ListView lView = (ListView) layout.findViewById(R.id.listecategorie);

		AdapterListeOption adpt = new AdapterListeOption(this,cs,csbool);

		lView.setAdapter(adpt);
		final Button btn = (Button) layout.findViewById(R.id.validercat);
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0));

		btn.setBackgroundDrawable( (Drawable) list_Style[11]);
		btn.setTypeface(font);
		btn.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]));

		btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// Swaps the button background, then removes all zones before re-placing, so zones
				// now unchecked do not stay on the map.
				btn.setBackgroundDrawable( (Drawable) list_Style[10]);
				OpenglesView.render.supprimerZones();
				dialog.cancel();
				if(placerZone)
					placerZones();
				else{
					placerZonesFiltre(getTag());
				}
			}
		});

		dialog.show();

	}
	/**
	 * Asks for a name, then lists the zones that RecupPIRechercheNom returns. Choosing one closes
	 * both dialogs and either routes to the zone on the scale map (module 6) or centres and marks
	 * it on the design picture. With no results, only a toast is shown and the input dialog stays
	 * open.
	 */
	public void menurecherchenom(){
		Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;  
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout linearRechercheNom = new LinearLayout(this);
		linearRechercheNom.setOrientation(LinearLayout.VERTICAL);
		linearRechercheNom.setBackgroundDrawable((Drawable) list_Style[31]);
		LinearLayout.LayoutParams param_edit = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.7), (int)(MenuPrincipal.height*0.07));
		param_edit.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;
		final EditText edt = new EditText(this);
		edt.setTypeface(font);
		TextView tv = new TextView(this);
		String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(41),0,false).get(0).get(0);
		// An empty localised label falls back to column 1 of the same text row, as all text
		// lookups in this class do.
		if(text.equals("")){
			tv.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(41),0,false).get(0).get(1));
		}
		else
			tv.setText(text);
		tv.setTextColor(StyleManager.getDescripColor());
		tv.setTypeface(font);
		tv.setTextSize(20);
		final Button btn = new Button(this);
		btn.setBackgroundDrawable((Drawable) list_Style[23]);
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(6),0,false).get(0).get(0));
		btn.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
		btn.setTypeface(Typeface.createFromAsset(this.getAssets(),"pdf_titreBtn.TTF"));
		btn.setTextSize(17);

		linearRechercheNom.addView(tv, param_titre);
		linearRechercheNom.addView(edt, param_edit);
		linearRechercheNom.addView(btn, (LinearLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.height)[13]);
		dialog.setContentView(linearRechercheNom);
		// Returns true for every key, so the dialog consumes all keys; only back acts, closing the
		// dialog and clearing BoiteDial.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					BoiteDial = AUCUNE;  
				}
				return true;
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {			

			@Override

			public void onClick(View arg0) {
				btn.setBackgroundDrawable((Drawable) list_Style[24]);

				String nom = edt.getText().toString();
				Dialog dialogResultatsNom = new Dialog(EventOpenGl.this);
				// The attributes of the input dialog's window are reused for the results dialog,
				// so both share gravity and flags.
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.gravity = Gravity.CENTER;  
				lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				dialogResultatsNom.getWindow().setBackgroundDrawableResource(R.drawable.rien);
				dialogResultatsNom.getWindow().setAttributes(lp);
				dialogResultatsNom.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate((int) (list_Style[20]), null);
				dialogResultatsNom.setContentView(layout);
				FrameLayout rellay = (FrameLayout)  layout.findViewById(R.id.pro);
				rellay.setBackgroundDrawable((Drawable) list_Style[52]);
				ListView lView =  (ListView) layout.findViewById(R.id.listzoneproximite);
				FrameLayout.LayoutParams param_cat;
				LinearLayout.LayoutParams param_view;
				// Portrait uses fractions of width and height; any other rotation swaps the roles.
				// With width 720 and height 1280 in portrait, the frame is 576 × 896 and the list
				// 576 × 768.
				if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
					param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.70));
					param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.6));
					param_view.topMargin = 10;
				}else{
					param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.height*0.55), (int)(MenuPrincipal.width*0.75));
					param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.height*0.55),(int) (MenuPrincipal.width*0.65));
					param_view.topMargin = 10;
				}
				rellay.setLayoutParams(param_cat);
				lView.setLayoutParams(param_view);
				ArrayList<ArrayList<Object>> requeteZones2 = SQLManager.readBDD(RequetesManager.RecupPIRechercheNom(nom),0,false);

				// One row per result: name (falling back to column 6) and zone id as text; the
				// item listener reads the id back from column 1.
				String[][] resultatsNom = new String[requeteZones2.size()][2];
				int nbResultat = requeteZones2.size();
				if (nbResultat > 0){
					for (int i = 0; i<requeteZones2.size();i++){
						String nomZone = (String)requeteZones2.get(i).get(1);
						if(nomZone.equals("")){
							nomZone = (String)requeteZones2.get(i).get(6);
						}
						resultatsNom[i][0] = nomZone;
						resultatsNom[i][1]=requeteZones2.get(i).get(0)+"";
					}
				}
				lView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> arg0,View arg1,int arg2, long arg3) {
						dialog.cancel();
						BoiteDial = AUCUNE;
						ArrayList<ArrayList<Object>> requeteZones = SQLManager.readBDD("SELECT n."+StyleManager.getLangue()+", d."+StyleManager.getLangue()+", z.logo, z.latitude, z.longitude, n.fr, d.fr, zd.x, zd.y FROM arbo z, nom n, description d, zone_design zd WHERE z.id = zd.zone AND z.nom = n.id AND z.description = d.id AND z.id ="+resultatsNom[arg2][1],0,false);
						double _longitude = (Double)requeteZones.get(0).get(4);
						double _latitude = (Double)requeteZones.get(0).get(3);

						// With module 6 on, the map is switched to the scale image first if
						// needed, because routes are drawn in GPS coordinates.
						if(list_Module[6] == 1){
							if(!placerZone){
								passerModeEchelle();
								placerZone = true;
							}
							OpenglesView.render.initPoints();
							if(testPresence()){
								OpenglesView.render.setPreviousTransX(0);
								OpenglesView.render.setPreviousTransY(0);

								OpenglesView.render.placerUtilisateur(longitude,latitude);
								OpenglesView.render.initPoints();
								path.clear();
								// Replaces the static route and turns on guidance, so later GPS
								// fixes recentre the map and trim this path toward the stored
								// target.
								path = OpenglesView.render.getPath(latitude, longitude, _latitude, _longitude,getApplicationContext());
								guidage = true;
								latitude_cible = _latitude;
								longitude_cible = _longitude;
								OpenglesView.render.getChemin().clear();
								// The user marker is drawn first as "utilisateur", then each route
								// vertex in order.
								OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","desc",0,null);
								for(int i = 0; i<path.size();i++){
									double _lat = path.get(i).latitude;
									double _long = path.get(i).longitude;
									String _nom = path.get(i).name;
									OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
								}

							}
							else{
								OpenglesView.render.centrer(_longitude, _latitude);
							}
						}
						else{
							// Without module 6, the zone's design X/Y in columns 7 and 8 are used
							// to centre, mark and place the zone.
							OpenglesView.render.centrer_design(((Double)requeteZones.get(0).get(7)), (Double)requeteZones.get(0).get(8));
							OpenglesView.render.placerSelectionZone(((Double)requeteZones.get(0).get(7)), (Double)requeteZones.get(0).get(8));
							placerzoneselectionnee(Integer.parseInt(resultatsNom[arg2][1]));
						}


						dialogResultatsNom.cancel();
					}
				});
				final Button btn2 = (Button) layout.findViewById(R.id.retourproximite);
				// The results dialog is shown only when something was found; otherwise the text
				// row 60 is shown as a toast.
				if (nbResultat > 0){
					AdapterListeResultatNom adpt = new AdapterListeResultatNom(EventOpenGl.this,resultatsNom);
					lView.setAdapter(adpt);

					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					btn2.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0));
					btn2.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
					btn2.setTypeface(Typeface.createFromAsset(EventOpenGl.this.getAssets(),"pdf_titreBtn.TTF"));
					btn2.setTextSize(17);
					btn2.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]));

					btn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							btn2.setBackgroundDrawable((Drawable) list_Style[10]);
							dialogResultatsNom.cancel();
						}
					});
					dialogResultatsNom.show();
				}
				else{
					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(0);
					if(text.equals(""))
						text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(1);
					Toast.makeText(EventOpenGl.this, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as menurecherchenom, but the results come from RecupPIRechercheMotCle and the
	 * label is text 73. A chosen id with no zone row closes the results dialog without moving the
	 * map.
	 */
	protected void recherchemotcle(){
		Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;  
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout linearRechercheMotCle = new LinearLayout(this);
		linearRechercheMotCle.setOrientation(LinearLayout.VERTICAL);
		linearRechercheMotCle.setBackgroundDrawable((Drawable) list_Style[31]);
		LinearLayout.LayoutParams param_edit = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.7), (int)(MenuPrincipal.height*0.07));
		param_edit.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;
		final EditText edt = new EditText(this);
		edt.setTypeface(font);
		TextView tv = new TextView(this);
		String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0).get(0);
		if(text.equals("")){
			tv.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0).get(1));
		}
		else
			tv.setText(text);
		tv.setTextColor(StyleManager.getDescripColor());
		tv.setTypeface(font);
		tv.setTextSize(20);
		final Button btn = new Button(this);
		btn.setBackgroundDrawable((Drawable) list_Style[23]);
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(6),0,false).get(0).get(0));
		btn.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
		btn.setTypeface(Typeface.createFromAsset(this.getAssets(),"pdf_titreBtn.TTF"));
		btn.setTextSize(17);

		linearRechercheMotCle.addView(tv, param_titre);
		linearRechercheMotCle.addView(edt, param_edit);
		linearRechercheMotCle.addView(btn, (LinearLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.height)[13]);
		dialog.setContentView(linearRechercheMotCle);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();  
					BoiteDial = AUCUNE;  
				}
				return true;
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {			

			@Override

			public void onClick(View arg0) {
				btn.setBackgroundDrawable((Drawable) list_Style[24]);

				String nom = edt.getText().toString();
				Dialog dialogResultatsMC = new Dialog(EventOpenGl.this);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.gravity = Gravity.CENTER;  
				lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				dialogResultatsMC.getWindow().setBackgroundDrawableResource(R.drawable.rien);
				dialogResultatsMC.getWindow().setAttributes(lp);
				dialogResultatsMC.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate((int) (list_Style[20]), null);
				dialogResultatsMC.setContentView(layout);
				FrameLayout rellay = (FrameLayout)  layout.findViewById(R.id.pro);
				rellay.setBackgroundDrawable((Drawable) list_Style[52]);
				ListView lView =  (ListView) layout.findViewById(R.id.listzoneproximite);
				FrameLayout.LayoutParams param_cat;
				LinearLayout.LayoutParams param_view;
				if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
					param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.70));
					param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.6));
					param_view.topMargin = 10;
				}else{
					param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.height*0.55), (int)(MenuPrincipal.width*0.75));
					param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.height*0.55),(int) (MenuPrincipal.width*0.65));
					param_view.topMargin = 10;
				}
				rellay.setLayoutParams(param_cat);
				lView.setLayoutParams(param_view);
				ArrayList<ArrayList<Object>> requeteZones2 = SQLManager.readBDD(RequetesManager.RecupPIRechercheMotCle(nom),0,false);
				String[][] resultatsNom = new String[requeteZones2.size()][2];
				int nbResultat = requeteZones2.size();
				if (nbResultat > 0){
					for (int i = 0; i<requeteZones2.size();i++){
						String nomZone = (String)requeteZones2.get(i).get(1);
						if(nomZone.equals("")){
							nomZone = (String)requeteZones2.get(i).get(6);
						}
						resultatsNom[i][0] = nomZone;
						resultatsNom[i][1]=requeteZones2.get(i).get(0)+"";
					}
				}
				lView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> arg0,View arg1,int arg2, long arg3) {
						dialog.cancel();
						BoiteDial = AUCUNE;  
						ArrayList<ArrayList<Object>> requeteZones = SQLManager.readBDD("SELECT n."+StyleManager.getLangue()+", d."+StyleManager.getLangue()+", z.logo, z.latitude, z.longitude, n.fr, d.fr, zd.x, zd.y FROM arbo z, nom n, description d, zone_design zd WHERE z.id = zd.zone AND z.nom = n.id AND z.description = d.id AND z.id ="+resultatsNom[arg2][1],0,false);
						// Guard for an id with no matching zone, which would otherwise fail on
						// get(0).
						if(requeteZones.isEmpty()){
							dialogResultatsMC.cancel();
							return;
						}
						double _longitude = (Double)requeteZones.get(0).get(4);
						double _latitude = (Double)requeteZones.get(0).get(3);

						if(list_Module[6] == 1){
							if(!placerZone){
								passerModeEchelle();
								placerZone = true;
							}
							OpenglesView.render.initPoints();
							if(testPresence()){
								OpenglesView.render.setPreviousTransX(0);
								OpenglesView.render.setPreviousTransY(0);

								OpenglesView.render.placerUtilisateur(longitude,latitude);
								OpenglesView.render.initPoints();
								path.clear();
								path = OpenglesView.render.getPath(latitude, longitude, _latitude, _longitude,getApplicationContext());
								guidage = true;
								latitude_cible = _latitude;
								longitude_cible = _longitude;
								OpenglesView.render.getChemin().clear();
								OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","desc",0,null);
								for(int i = 0; i<path.size();i++){
									double _lat = path.get(i).latitude;
									double _long = path.get(i).longitude;
									String _nom = path.get(i).name;
									OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
								}
							}
							else{
								OpenglesView.render.centrer(_longitude, _latitude);
							}
						}
						else{
							OpenglesView.render.centrer_design(((Double)requeteZones.get(0).get(7)), (Double)requeteZones.get(0).get(8));
							OpenglesView.render.placerSelectionZone(((Double)requeteZones.get(0).get(7)), (Double)requeteZones.get(0).get(8));
							placerzoneselectionnee(Integer.parseInt(resultatsNom[arg2][1]));
						}

						dialogResultatsMC.cancel();
					}
				});
				final Button btn2 = (Button) layout.findViewById(R.id.retourproximite);
				if (nbResultat > 0){
					AdapterListeResultatNom adpt = new AdapterListeResultatNom(EventOpenGl.this,resultatsNom);
					lView.setAdapter(adpt);

					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					btn2.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0));
					btn2.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
					btn2.setTypeface(Typeface.createFromAsset(EventOpenGl.this.getAssets(),"pdf_titreBtn.TTF"));
					btn2.setTextSize(17);
					btn2.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]));

					btn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							btn2.setBackgroundDrawable((Drawable) list_Style[10]);
							dialogResultatsMC.cancel();
						}
					});
					dialogResultatsMC.show();
				}
				else{
					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(0);
					if(text.equals(""))
						text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(1);
					Toast.makeText(EventOpenGl.this, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}


	/**
	 * Loads the zones under the id at the given position of the current tabZones. cat 0, 1 and 2
	 * pick the level-2, level-3 or level-4 query. It replaces tabZones with the zones found, with
	 * names falling back to column 2, and returns it. For example, getZone(3, 1) reads
	 * tabZones[1][3] as the parent id before tabZones is overwritten.
	 */
	public String[][] getZone(int position, int cat){
		ArrayList<ArrayList<Object>> requeteZones=null;
		switch(cat){
		case 0 : requeteZones = SQLManager.readBDD(RequetesManager.RecupZoneNiv2(tabZones[1][position]),0,false);
		break;
		case 1 : requeteZones = SQLManager.readBDD(RequetesManager.RecupZoneNiv3(tabZones[1][position]),0,false);
		break;
		case 2 : requeteZones = SQLManager.readBDD(RequetesManager.RecupZoneNiv4(tabZones[1][position]),0,false);
		}

		tabZones = new String[2][requeteZones.size()];
		Log.i("events","EventOpenGl :NB :"+requeteZones.size());
		for(int i = 0; i<requeteZones.size();i++){
			tabZones[0][i] = (String)requeteZones.get(i).get(0);	
			if(tabZones[0][i].equals(""))
				tabZones[0][i] = (String)requeteZones.get(i).get(2);
			tabZones[1][i] = requeteZones.get(i).get(1)+"";
		}
		return tabZones;
	}

	/**
	 * Opens the description dialog of one zone. It reads name, description and image through
	 * RequetesManager.AffZone and falls back to the fr texts and the default image. It also
	 * records the zone as shown in StyleManager and BoiteDial = ZONE.
	 */
	public void affzone(int position){

		Button button = (Button) findViewById(R.id.btn_doc);
		ArrayList<ArrayList<Object>> rep =SQLManager.readBDD(RequetesManager.AffZone(position),0,false);
		String nomZone =(String)rep.get(0).get(1);
		String description =(String)rep.get(0).get(2);
		if(nomZone.equals("")){
			nomZone = (String)rep.get(0).get(4);
		}
		if(description.equals("")){
			description = (String)rep.get(0).get(5);
		}
		// Column 7 is longitude and column 6 latitude; here they are only logged.
		double _longitude = (Double)rep.get(0).get(7);
		double _latitude = (Double)rep.get(0).get(6);
		Log.i("events","EventOpenGl :_longitude"+_longitude);
		Log.i("events","EventOpenGl :_latitude"+_latitude);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Button btn = new Button(this);
		btn.setTypeface(StyleManager.getFont());
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BoiteDial = AUCUNE;
				dialog.cancel();
			}
		});

		AfficheDescription2Beta aff;
		// If the dialog cannot be built with the zone's own image (for example, a cast failure),
		// it is rebuilt with the default image.
		try{
			aff = new AfficheDescription2Beta(1,
					this, this, nomZone, description,
					(Drawable) rep.get(0).get(3), position, btn, omcl,
					inflater2, getWindowManager().getDefaultDisplay()
					.getRotation());
		}catch(Exception e){
			aff = new AfficheDescription2Beta(1,
					this, this, nomZone, description,
					(Drawable) list_Style[12], position, btn, omcl,
					inflater2, getWindowManager().getDefaultDisplay()
					.getRotation());
		}
		ScrollView scroll = new ScrollView(this);

		StyleManager.setIdaAff(position);
		BoiteDial = ZONE;
		scroll.addView(aff.getLayout());
        try{
            // The scroll view is as tall as MenuPrincipal.height; a failure while adding it is
            // ignored and the dialog shows without content.
            dialog.addContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MenuPrincipal.height));
        }catch(Exception e){
        }
		dialog.onBackPressed();
		dialog.show();
	}

	/**
	 * Fills tabZones with the top-level categories from RecupCat, with names falling back to
	 * column 2, so that the next drill-down can read their ids.
	 */
	public String[][] getSCat(){
		ArrayList<ArrayList<Object>> requeteSsCat = SQLManager.readBDD(RequetesManager.RecupCat,0,false);
		tabZones = new String[2][requeteSsCat.size()];
		for(int i = 0; i<requeteSsCat.size();i++){
			tabZones[0][i] = (String)requeteSsCat.get(i).get(0);
			if(tabZones[0][i].equals(""))
				tabZones[0][i] = (String)requeteSsCat.get(i).get(2);
			tabZones[1][i] = requeteSsCat.get(i).get(1)+"";
		}
		return tabZones;
	}
	/**
	 * Subcategories of the category at position in the current tabZones, which must be the list
	 * from getSCat.
	 */
	public String[][] getSCat2(int position){
		ArrayList<ArrayList<Object>> requeteSsCat2 = SQLManager.readBDD(RequetesManager.RecupCat2(tabZones[1][position]),0,false);
		tabZones = new String[2][requeteSsCat2.size()];
		for(int i = 0; i<requeteSsCat2.size();i++){
			tabZones[0][i] = (String)requeteSsCat2.get(i).get(0);
			if(tabZones[0][i].equals(""))
				tabZones[0][i] = (String)requeteSsCat2.get(i).get(2);
			tabZones[1][i] = requeteSsCat2.get(i).get(1)+"";
		}
		return tabZones;
	}
	/**
	 * Next level down, reading the id at position from the list getSCat2 left in tabZones.
	 */
	public String[][] getSCat3(int position){
		ArrayList<ArrayList<Object>> requeteSsCat3 = SQLManager.readBDD(RequetesManager.RecupCat3(tabZones[1][position]),0,false);
		tabZones = new String[2][requeteSsCat3.size()];
		for(int i = 0; i<requeteSsCat3.size();i++){
			tabZones[0][i] = (String)requeteSsCat3.get(i).get(0);
			if(tabZones[0][i].equals(""))
				tabZones[0][i] = (String)requeteSsCat3.get(i).get(2);
			tabZones[1][i] = requeteSsCat3.get(i).get(1)+"";
		}
		return tabZones;
	}
	/**
	 * Drill-down browser on a single ListView: each click swaps in the next level's adapter and a
	 * new click listener. Categories lead to level-3 subcategories when any exist, then to level-4
	 * ones when any exist, then to zones. A zone click opens its description on the scale map
	 * (module 6) or centres it on the design picture.
	 */
	public void recherchecategorie(){
		bool = true;

		Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;  
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[52]);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate((int) (list_Style[28]), null);
		FrameLayout lcat = (FrameLayout) layout.findViewById(R.id.lcat);
		ListView lview = (ListView) layout.findViewById(R.id.listcategorie);
		FrameLayout.LayoutParams param_cat;
		LinearLayout.LayoutParams param_view;
		if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
			param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.57));
			param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.height*0.57));
			param_view.topMargin = 10;
		}else{
			param_cat = new FrameLayout.LayoutParams((int)(MenuPrincipal.height*0.55), (int)(MenuPrincipal.width*0.62));
			param_view = new LinearLayout.LayoutParams((int)(MenuPrincipal.height*0.55),(int) (MenuPrincipal.width*0.62));
			param_view.topMargin = 10;
		}
		lcat.setLayoutParams(param_cat);
		lview.setLayoutParams(param_view);

		dialog.setContentView(layout);
		lView2 = (ListView) layout.findViewById(R.id.listcategorie);
		lView2.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bool = false;
				int requete = 0;
				try{
					// Probe that counts the level-3 subcategories of the clicked category. Any
					// exception leaves the count at 0, and the list jumps straight to the zones of
					// that category.
					ArrayList<ArrayList<Object>> requeteSsCat2 = SQLManager.readBDD("SELECT n."+langue+", ss.id, n.fr FROM nom n, niveau3 ss WHERE ss.nom = n.id AND id_categorie = "+tabZones[1][arg2],0,false);
					requete = requeteSsCat2.size();
				}catch(Exception e){

				}

				if(requete != 0){
					lView3 = (ListView) layout.findViewById(R.id.listcategorie);
					lView3.setOnItemClickListener(new OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Probe of the level-4 subcategories of the clicked subcategory, run
							// before tabZones is replaced so arg2 still refers to the list just
							// clicked.
							ArrayList<ArrayList<Object>> requeteSsCat3 = SQLManager.readBDD("SELECT n."+langue+", ss.id FROM nom n, niveau4 ss WHERE ss.nom = n.id AND id_categorie = "+tabZones[1][arg2],0,false);

							if(requeteSsCat3.size() != 0){
								lView4 = (ListView) layout.findViewById(R.id.listcategorie);
								lView4.setOnItemClickListener(new OnItemClickListener(){

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										lView = (ListView) layout.findViewById(R.id.listcategorie);
										lView.setOnItemClickListener(new OnItemClickListener(){

											@Override
											public void onItemClick(AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {

												// Switches to the scale map before opening the
												// description, since the zone dialog's route button
												// works in GPS coordinates.
												if(list_Module[6] == 1){
													if(!placerZone){
														passerModeEchelle();
														placerZone = true;
													}
													OpenglesView.render.initPoints();
													affzone(Integer.parseInt(tabZones[1][arg2]));
												}else{
													ArrayList<ArrayList<Object>> rep =SQLManager.readBDD("SELECT z.latitude, z.longitude, zd.x, zd.y FROM zone z, zone_design zd WHERE zd.zone = z.id AND z.id ="+Integer.parseInt(tabZones[1][arg2]),0,false);
													OpenglesView.render.centrer_design(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
													OpenglesView.render.placerSelectionZone(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
													placerzoneselectionnee(Integer.parseInt(tabZones[1][arg2]));
												}
												dialog.cancel();

											}
										});
										// getZone(arg2, 2) reads the level-4 id from the tabZones
										// left by getSCat3.
										adpt = new AdapterListeCategorie (EventOpenGl.this,getZone(arg2,2));
										lView.setAdapter(adpt);
									}
								});
								adpt = new AdapterListeCategorie (EventOpenGl.this,getSCat3(arg2));
								lView4.setAdapter(adpt);

							}
							else{
								lView = (ListView) layout.findViewById(R.id.listcategorie);
								lView.setOnItemClickListener(new OnItemClickListener(){

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										if(list_Module[6] == 1){
											if(!placerZone){
												passerModeEchelle();
												placerZone = true;
											}

											OpenglesView.render.initPoints();
											Log.i("events","EventOpenGl : TAB : "+tabZones[1][arg2]);
											affzone(Integer.parseInt(tabZones[1][arg2]));
										}else{
											ArrayList<ArrayList<Object>> rep =SQLManager.readBDD("SELECT z.latitude, z.longitude, zd.x, zd.y FROM zone z, zone_design zd WHERE zd.zone = z.id AND z.id ="+Integer.parseInt(tabZones[1][arg2]),0,false);
											OpenglesView.render.centrer_design(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
											OpenglesView.render.placerSelectionZone(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
										}
										dialog.cancel();
									}
								});
								// No level-4 subcategories: the zones are loaded directly under
								// the clicked level-3 subcategory.
								adpt= new AdapterListeCategorie (EventOpenGl.this,getZone(arg2,1));
								lView.setAdapter(adpt);
							}
						}
					});
					adpt = new AdapterListeCategorie (EventOpenGl.this,getSCat2(arg2));
					lView3.setAdapter(adpt);
				}
				else{
					lView = (ListView) layout.findViewById(R.id.listcategorie);
					lView.setOnItemClickListener(new OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if(list_Module[6] == 1){
								if(!placerZone){
									passerModeEchelle();
									placerZone = true;
								}
								OpenglesView.render.initPoints();
								Log.i("events","EventOpenGl : TAB : "+tabZones[1][arg2]);
								affzone(Integer.parseInt(tabZones[1][arg2]));
							}else{
								ArrayList<ArrayList<Object>> rep =SQLManager.readBDD("SELECT z.latitude, z.longitude, zd.x, zd.y FROM zone z, zone_design zd WHERE zd.zone = z.id AND z.id ="+Integer.parseInt(tabZones[1][arg2]),0,false);
								OpenglesView.render.centrer_design(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
								OpenglesView.render.placerSelectionZone(((Double)rep.get(0).get(2)), (Double)rep.get(0).get(3));
							}
							dialog.cancel();
						}
					});
					// No subcategories at all: the zones are loaded directly under the clicked
					// top-level category.
					adpt= new AdapterListeCategorie (EventOpenGl.this,getZone(arg2,0));

					lView.setAdapter(adpt);
				}

			}
		});

		// The first list also fills tabZones, which the first click reads.
		AdapterListeCategorie adpt = new AdapterListeCategorie (this,getSCat());
		lView2.setAdapter(adpt);
		Button btn = (Button) layout.findViewById(R.id.retourcategorie);
		btn.setBackgroundDrawable( (Drawable) list_Style[11]);
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0));
		btn.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
		btn.setTypeface(Typeface.createFromAsset(this.getAssets(),"pdf_titreBtn.TTF"));
		btn.setTextSize(17);
		btn.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]));

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both branches close the dialog; the second first resets the list to the top
				// level and sets bool back to true.
				if(bool){
					btn.setBackgroundDrawable( (Drawable) list_Style[10]);
					dialog.cancel();
					BoiteDial = AUCUNE;
				}
				else{
					dialog.hide();
					bool = true;
					AdapterListeCategorie adpt = new AdapterListeCategorie (EventOpenGl.this,getSCat());
					lView2.setAdapter(adpt);
					dialog.cancel();
				}
			}
		});
		dialog.show();
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();  
					BoiteDial = AUCUNE;  
				}
				return true;
			}
		});

	}

	/**
	 * Sorts the rows in place by the integer in column 2, ascending, using bubble passes. Rows
	 * swap only when strictly greater, so rows with equal values keep their order. For example,
	 * values 14, 9, 12 end as 9, 12, 14. A non-integer in column 2 throws NumberFormatException.
	 */
	public static void trierTableauHor(String[][]tbl){
		String[] tmp;
		for(int taille=tbl.length;taille>1;taille--){
			for(int i=0;i<taille-1;i++){

				int d1 = Integer.parseInt(tbl[i][2]);
				int d2 = Integer.parseInt(tbl[i+1][2]);
				if(d1 > d2){
					tmp=tbl[i];
					tbl[i]=tbl[i+1];
					tbl[i+1]=tmp;
				}
			}
		}
	}

	/**
	 * The hours search is handled entirely by RechercheHoraire, which receives this activity, the
	 * style array and the ZONE code.
	 */
	public void recherchehoraire(){
		new RechercheHoraire(this,this,list_Style,ZONE);
	}

	/**
	 * Latitude/longitude in degrees to earth-centred X, Y and Z on an ellipsoid with semi-major
	 * axis a and eccentricity e. N is the prime-vertical radius.
	 */
	public static double[] geo2cartesien(double _lat, double _long){
		double lambda = (Math.PI*_long)/180;
		double phi = (Math.PI*_lat)/180;
		// Height above the ellipsoid is 0, so every point lies on its surface. At latitude 0 and
		// longitude 0, N equals a, giving X = 6378388, Y = 0 and Z = 0.
		double He = 0;
		double a=6378388;
		double e=0.08199189;

		double N = a/(Math.sqrt( (1-(e*e)*Math.sin(phi)*Math.sin(phi)) ) );
		double X = (N+He)*Math.cos(phi)*Math.cos(lambda);
		double Y = (N+He)*Math.cos(phi)*Math.sin(lambda);
		double Z = (N*(1-e*e)+He)*Math.sin(phi);
		double[] tab = new double[3];
		tab[0]=X;
		tab[1]=Y;
		tab[2]=Z;
		return tab;
	}

	/**
	 * Haversine central angle between two points. The inputs go straight into sin and cos, so they
	 * must already be in radians, and the angle is scaled by 6366. For example, two points on the
	 * equator 0.01 radian apart give 0.01 × 6366 = 63.66.
	 */
	public static double distanceCAC(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.asin( Math.sqrt( Math.pow(Math.sin((lat1 - lat2) / 2), 2)  +  Math.cos(lat1) *  Math.cos(lat2)  * Math.pow(Math.sin(theta / 2), 2))) * 2;
		dist =dist*6366;
		return dist;
	}

	/**
	 * Same bubble sort as trierTableauHor, but column 2 is compared as a double, so "2.5" sorts
	 * before "10".
	 */
	public static void trierTableau(String[][]tbl){
		String[] tmp;
		for(int taille=tbl.length;taille>1;taille--){
			for(int i=0;i<taille-1;i++){
				double d1=Double.parseDouble(tbl[i][2]);
				double d2=Double.parseDouble(tbl[i+1][2]);
				if(d1>d2){
					tmp=tbl[i];
					tbl[i]=tbl[i+1];
					tbl[i+1]=tmp;
				}
			}
		}
	}

	/**
	 * Lists the zones now on the map, sorted by straight-line distance from the user, in a dialog.
	 * Choosing one on the scale map (module 6) with the user inside draws a route, turns on
	 * guidance and toasts the length and walking time. Outside the map it centres on the zone; on
	 * the design picture it marks the zone's design position.
	 */
	public void rechercheproximite(){

		String[][] tabZones = new String[view.getZones().size()][3];
		Group zone = view.getZones();
		int tailleZone = zone.size();
		double longZone;
		double latZone;
		for(int i = 0 ; i < tailleZone;i++){
			tabZones[i][0] =zone.get(i).getNom();
			// Column 1 keeps each zone's index in view.getZones(), so a click still finds the
			// right zone after the rows are sorted.
			tabZones[i][1] =i+"";
			longZone = zone.get(i).getLongitude();
			latZone = zone.get(i).getLatitude();

			// Without a fix, column 2 stays null for every row.
			if(latitude != 0 && longitude != 0){

				double[] xyzone = geo2cartesien(latZone,longZone);
				double[] xytel = geo2cartesien(latitude,longitude);
				
				double diffX = xyzone[0] - xytel[0];
				double diffY = xyzone[1] - xytel[1];
				double diffZ = xyzone[2] - xytel[2];
				
				// Straight-line distance, truncated to an int before being stored as text.
				double distance = Math.sqrt(Math.pow(diffX, 2)+Math.pow(diffY, 2)+Math.pow(diffZ, 2));
				// For example, a distance of 12.9 is stored as "12".
				tabZones[i][2] = (int)distance+"";
			}

		}
		
		try{
			// If sorting throws, the list is shown in zone order and the first row's distance is
			// logged.
			RechercheProximite.triProxCroissant(tabZones);
		}catch(Exception e){
			Log.i("events","tabZones [i] [2] : "+tabZones[0][2]);
		}

		Dialog dialog=new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;  
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[52]);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate((int) (list_Style[20]), null);
		dialog.setContentView(layout);
		LinearLayout.LayoutParams param_list;
		FrameLayout.LayoutParams param_rellay;
		if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
			param_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MenuPrincipal.height*0.8));
			param_list.topMargin = (int) (MenuPrincipal.width*0.07);
			param_list.bottomMargin = (int) (MenuPrincipal.width*0.09);
			param_rellay =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (MenuPrincipal.height*0.85));
		}else{
			param_list = new LinearLayout.LayoutParams((int) (MenuPrincipal.height*0.75), (int) (MenuPrincipal.width*0.85));
			param_list.topMargin = (int) (MenuPrincipal.width*0.05);
			param_list.bottomMargin = (int) (MenuPrincipal.width*0.13);
			param_rellay =  new FrameLayout.LayoutParams((int) (MenuPrincipal.height*0.75), (int) (MenuPrincipal.width*0.85));
		}
		FrameLayout rellay = (FrameLayout)  layout.findViewById(R.id.pro);
		rellay.setLayoutParams(param_rellay);
		ListView lView =  (ListView) layout.findViewById(R.id.listzoneproximite);

		lView.setLayoutParams(param_list);
		AdapterListeProximite adpt = new AdapterListeProximite(this,tabZones);
		lView.setAdapter(adpt);
		lView.setOnItemClickListener(new OnItemClickListener(){

			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if(list_Module[6]==1){
					int position = Integer.parseInt(tabZones[arg2][1]);
					System.out.println(view.getZones().get(position).getNom());
					Drawable dr = view.getZones().get(position).getImage();
					String nomZone = view.getZones().get(position).getNom();
					String description = view.getZones().get(position).getDescription();
					double _longitude = view.getZones().get(position).getLongitude() ;
					double _latitude = view.getZones().get(position).getLatitude();
					if(!placerZone){
						passerModeEchelle();
						placerZone = true;
					}
					OpenglesView.render.initPoints();
					if(testPresence()){
						guidage = true;
						Log.i("events","EventOpenGl : Arrivée à "+_latitude + ", "+_longitude);
						OpenglesView.render.setPreviousTransX(0);
						OpenglesView.render.setPreviousTransY(0);
						latitude_cible = _latitude;
						longitude_cible = _longitude;
						OpenglesView.render.initPoints();
						path.clear();
						path = OpenglesView.render.getPath(latitude, longitude, _latitude, _longitude,getApplicationContext());
						OpenglesView.render.getChemin().clear();
						OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","desc",0,null);
						int taillePath = path.size();
						for(int i = 0; i<taillePath;i++){
							double _lat = path.get(i).latitude;
							double _long = path.get(i).longitude;
							String _nom = path.get(i).name;
							OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
						}
						dialog.cancel();
						BoiteDial = AUCUNE;
						if(path.size()>0){
							// Only a finite positive distance on the first route vertex is
							// announced; 0 or infinity gives no toast.
							if(path.get(0).minDistance>0 && path.get(0).minDistance<Double.POSITIVE_INFINITY){
								double dist = path.get(0).minDistance;
								dist = (int)(dist*100)/100.0; //distance en m
								double vitesse = 83.333; // 5 km/h, en m par minute
								// For example, 200 / 83.333 = 2.4, giving 2 minutes and 0.4 × 60 =
								// 24 seconds, shown as "Temps estimé : 2min 24s.".
								int tmp_min = (int)(dist/vitesse);
								int tmp_sec = (int)((dist/vitesse-tmp_min)*60);
								String txt = "Temps estimé : ";
								if(tmp_min > 0){
									txt+=tmp_min+"min ";
								}
								if(tmp_sec < 10)
									txt+="0"+tmp_sec;
								else
									txt+=tmp_sec;
								txt+="s.";		
								Toast.makeText(getApplicationContext(), "Vous devez parcourir "+dist+"m.\n" +txt, Toast.LENGTH_LONG).show();
							}
						}
						return;
					}
					else{				
						OpenglesView.render.centrer(_longitude, _latitude);
						dialog.cancel();
						BoiteDial = AUCUNE;
					}
				}else{
					dialog.cancel();
					BoiteDial = AUCUNE;
					// On the design picture the zone's design X/Y are looked up by its id and
					// marked.
					ArrayList<ArrayList<Object>> rep =SQLManager.readBDD("SELECT zd.x, zd.y FROM zone z, zone_design zd WHERE zd.zone = z.id AND z.id ="+view.getZones().get(Integer.parseInt(tabZones[arg2][1])).getid(),0,false);
					SelectZone(((Double)rep.get(0).get(0)), (Double)rep.get(0).get(1));
				}
			}
		});

		Button btn = (Button) layout.findViewById(R.id.retourproximite);
		btn.setBackgroundDrawable( (Drawable) list_Style[11]);
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0));
		btn.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
		btn.setTypeface(Typeface.createFromAsset(this.getAssets(),"pdf_titreBtn.TTF"));
		btn.setTextSize(17);
		btn.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]));

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn.setBackgroundDrawable((Drawable) list_Style[10]);
				dialog.cancel();
				BoiteDial = AUCUNE;
			}
		});
		dialog.show();
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();  
					BoiteDial = AUCUNE;  
				}
				return true;
			}
		});

		return;
	}

	/**
	 * Centres the design picture on X/Y and draws the selection marker there.
	 */
	public void SelectZone(Double _x, Double _y){
		OpenglesView.render.centrer_design(_x, _y);
		OpenglesView.render.placerSelectionZone(_x, _y);
	}

	/**
	 * The clicked view's tag must hold the row index as text; that entry of csbool is flipped.
	 */
	public void clicbox(View v){

		int position = Integer.parseInt(""+v.getTag());
		if(csbool[position])
			csbool[position] = false;
		else
			csbool[position] = true;

	}

	/**
	 * Same toggle on the document checks of AfficheDescription2Beta, indexed by the view's tag.
	 */
	public void clicbox2(View v){

		int position = Integer.parseInt(""+v.getTag());
		if(AfficheDescription2Beta.doc_check[position])
			AfficheDescription2Beta.doc_check[position] = false;
		else
			AfficheDescription2Beta.doc_check[position] = true;
	}

	/**
	 * Same toggle on the basket checks of Mod_PanierDoc.
	 */
	public void clicbox3(View v){

		int position = Integer.parseInt(""+v.getTag());
		if(Mod_PanierDoc.check[position])
			Mod_PanierDoc.check[position] = false;
		else
			Mod_PanierDoc.check[position] = true;
	}

	/**
	 * Search menu with four entries; its position numbers map to name, proximity, hours and
	 * keyword search, and BoiteDial is set to the chosen search before it opens.
	 */
	public void menurecherche(){
		BoiteDial = MENURECHERCHE;
		Dialog dialog=new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;  
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[31]);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate((int) (list_Style[18]), null);
		LinearLayout rellay = (LinearLayout) layout.findViewById(R.id.FrameLayout01);

		// In portrait the layout's own size is kept; in any other rotation the frame becomes a
		// square of 80% of the width.
		if(getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_0){
			LinearLayout.LayoutParams param_rellay = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.8), (int)(MenuPrincipal.width*0.8));
			rellay.setLayoutParams(param_rellay);
		}

		dialog.setContentView(layout);

		TextView tViewtitre = (TextView) layout.findViewById(R.id.menurecherchetitre);
		String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0).get(0);
		if(text.equals(""))
			tViewtitre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0).get(1));
		else
			tViewtitre.setText(text);
		tViewtitre.setTypeface(font);
		tViewtitre.setTextSize(22);
		tViewtitre.setTextColor(Color.BLACK);

		ListView list =(ListView) layout.findViewById(R.id.list);
		// Each label gets three leading spaces, so "   " alone means the localised text was empty
		// and the fr column is used.
		String nom = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,true).get(0).get(0);
		if(nom.equals("   "))
			nom = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,true).get(0).get(1);

		String prox = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,true).get(0).get(0);
		if(prox.equals("   "))
			prox = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,true).get(0).get(1);

		String cat = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(45),0,false).get(0).get(0);
		if(cat.equals("   "))
			cat = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(45),0,true).get(0).get(1);

		String hor = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,true).get(0).get(0);
		if(hor.equals("   "))
			hor = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,true).get(0).get(1);

		String mot = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,true).get(0).get(0);
		if(mot.equals("   "))
			mot = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,true).get(0).get(1);

		// The order of this array fixes the positions 0 to 3 in the click switch below; changing
		// one requires changing the other.
		String[] resultatsRecherche = {nom,prox,hor,mot};
		AdapterListeRecherche adpt = new AdapterListeRecherche(this, resultatsRecherche, MAPS);		
		list.setAdapter(adpt);
		LinearLayout.LayoutParams list_param = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.6),LinearLayout.LayoutParams.WRAP_CONTENT);
		list_param.gravity = Gravity.CENTER_HORIZONTAL;
		list.setLayoutParams(list_param);
		list.setCacheColorHint(Color.alpha(0));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch(position){
				case 0 :

					dialog.cancel();
					BoiteDial = RECHERCHENOM ;
					menurecherchenom();
					break;


				case 1 :
					dialog.cancel();
					BoiteDial = RECHERCHEPROX ;
					rechercheproximite();
					break;

				case 2 : 
					dialog.cancel();
					BoiteDial = RECHERCHEHORAIRE ;
					recherchehoraire();
					break;

				case 3 : 
					dialog.cancel();
					BoiteDial = RECHERCHEMOTCLE ;
					recherchemotcle();
					break;       

				default:

					break;

				}
			}
		});	

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();  
					BoiteDial = AUCUNE;  
				}
				return true;
			}
		});

		dialog.show();
	}

	/**
	 * Category filter anchored to the right at 80% of the width. It shows one checkbox for each of
	 * a fixed set of level-3 categories in a fixed order. Validating places the zones of the
	 * checked categories through placerZonesFiltre and remembers the choice in check_memory.
	 */
	protected void menufiltre(){
		BoiteDial = TRIEZ;
		Dialog dialog=new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.RIGHT;
		lp.width = (int)(MenuPrincipal.width*0.80); 
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.fond_legende);
		dialog.getWindow().setAttributes(lp);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout ;

		if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
		{
			layout = inflater.inflate(R.layout.linear_maps_filtre, null);	    	
		}
		else
		{
			layout = inflater.inflate(R.layout.linear_maps_filtre_rot, null);
		}
		dialog.setContentView(layout);
		TextView tViewtitre = (TextView) layout.findViewById(R.id.menufiltretitre);
		String text = "Catégories :";
		if(text.equals(""))
			tViewtitre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0).get(1));
		else
			tViewtitre.setText(text);

		tViewtitre.setTypeface(font);
		tViewtitre.setTextSize(22);
		tViewtitre.setTextColor(Color.WHITE);


		// Every level-3 category with its localised name and arbo id.
		ArrayList<ArrayList<Object>> categorie = SQLManager.readBDD("SELECT n."+langue+" , a.id FROM nom n, arbo a WHERE n.id = a.nom AND level = '3'" ,0,true);
		ArrayList<ArrayList<Object>> categorie_filtre = new ArrayList<ArrayList<Object>>(); 
		ArrayList<ArrayList<Object>> categorie_filtre_trie = new ArrayList<ArrayList<Object>>(); 
		// Fixed category ids; their order here sets the order of the checkboxes.
		int [] tab = new int[15];
		tab[0] = 45;
		tab[1] = 67;
		tab[2] = 68;	
		tab[3] = 69;
		tab[4] = 96;
		tab[5] = 113;

		tab[6] = 52;
		tab[7] = 58;
		tab[8] = 97;
		tab[9] = 98;
		tab[10] = 118;
		tab[11] = 119;
		tab[12] = 120;
		tab[13] = 121;
		
		tab[14] = 66;
		
		// Keeps only the categories whose id is one of the same 15 ids as in tab.
		for(int i = 0 ; i<categorie.size() ; i ++){
			if((Integer)categorie.get(i).get(1) == 45 ||
				(Integer)categorie.get(i).get(1) == 67 ||
				(Integer)categorie.get(i).get(1) == 68 ||
				(Integer)categorie.get(i).get(1) == 69 ||
				(Integer)categorie.get(i).get(1) == 96 ||
				(Integer)categorie.get(i).get(1) == 113||
				
				(Integer)categorie.get(i).get(1) == 52 ||	
				(Integer)categorie.get(i).get(1) == 58 ||
				(Integer)categorie.get(i).get(1) == 97 ||
				
				(Integer)categorie.get(i).get(1) == 98 ||
				(Integer)categorie.get(i).get(1) == 118||
				(Integer)categorie.get(i).get(1) == 119||
				(Integer)categorie.get(i).get(1) == 120||
				
				(Integer)categorie.get(i).get(1) == 121||
				(Integer)categorie.get(i).get(1) == 66)
				categorie_filtre.add(categorie.get(i));
		}
		
		// Reorders the kept rows to follow tab. A category that has no row is simply skipped.
		for (int i = 0; i<tab.length ; i++){
			for(int j = 0 ; j<categorie_filtre.size(); j++){
				if(tab[i] == (Integer)categorie_filtre.get(j).get(1))
				categorie_filtre_trie.add(categorie_filtre.get(j));
			}
		}
		
		LinearLayout linearGauche = (LinearLayout) layout.findViewById(R.id.linearGauche);
		
		// On the first opening, the first three boxes start checked. When all three rows exist,
		// these are the ids 45, 67 and 68 that getTag also returns, so the boxes match the zones
		// that start() shows by default.
		if(check_memory == null){
			check_memory = new int[categorie_filtre_trie.size()];
			for(int i = 0 ; i <categorie_filtre_trie.size() ; i++){
				if (i<=2){
					check_memory[i] = 1;
				}
				else{
					check_memory[i] = 0;
				}
			}
		}
		tab_cb = new ArrayList<CheckBox>();
		for(int i = 0 ; i< categorie_filtre_trie.size() ; i++){
			CheckBox cb = new CheckBox(this);
			cb.setText(""+categorie_filtre_trie.get(i).get(0));
			cb.setTypeface(StyleManager.getFont());
			cb.setTextColor(Color.WHITE);
			if(check_memory[i] == 1)
				cb.setChecked(true);
			else
				cb.setChecked(false);
			// The category id is stored as the tag text and parsed back on validation.
			cb.setTag(""+categorie_filtre_trie.get(i).get(1));
			tab_cb.add(cb);
			linearGauche.addView(cb);
		}
		
		Button btn_val = (Button) layout.findViewById(R.id.btn_val);
		btn_val.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_val.setTypeface(StyleManager.getFont());
		
		btn_val.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ArrayList<Integer> Tag = new ArrayList<Integer>();
				// Index i lines up each checkbox with its check_memory entry. Only checked boxes
				// add their id, so no checked box means an empty list and a map with no zones.
				for(int i = 0 ; i< tab_cb.size() ; i++){
					if(tab_cb.get(i).isChecked()) {
						check_memory[i] = 1;
						Tag.add(Integer.parseInt((String)tab_cb.get(i).getTag()));
						}
					else
						check_memory[i] = 0;
				}
				
				placerZonesFiltre(Tag);
				// dismiss() closes the dialog and releases its window.
				dialog.dismiss();
				BoiteDial = AUCUNE;
			}
		});
		
		Button btn_ret = (Button) layout.findViewById(R.id.btn_annuler);
		btn_ret.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_ret.setTypeface(StyleManager.getFont());
		
		btn_ret.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BoiteDial = AUCUNE;
			}
		});
		
		dialog.show();

		}
	
	/**
	 * Default category ids for the design picture, used by start(), menuoptions and
	 * passerModeDesign; they match the first three entries of the filter's list.
	 */
	protected ArrayList<Integer> getTag() {
		
		ArrayList<Integer> Tag = new ArrayList<Integer>();
		Tag.add(45);
		Tag.add(67);
		Tag.add(68);
		return Tag;
	
	}

	/**
	 * Places every zone that has design coordinates, with no category filter, using the same
	 * per-zone logo and picto rules as placerZonesFiltre.
	 */
	private void placerZonesDesign(){
		ArrayList<ArrayList<Object>> resultatBase=SQLManager.readBDD("SELECT n."+langue+", d."+langue+", z.level, z.logo, n.fr, d.fr,z.id,zd.X, zd.Y, z.latitude,z.longitude FROM arbo z, nom n, description d ,zone_design zd WHERE z.nom = n.id AND z.description = d.id AND z.id = zd.zone",0,false);
		OpenglesView.render.getZones().clear();
		for(int j =0;j<resultatBase.size();j++){

			String nom = (String)resultatBase.get(j).get(0);
			String desc = (String)resultatBase.get(j).get(1);
			double XZoneDesign = (Double)resultatBase.get(j).get(7);
			double YZoneDesign = (Double)resultatBase.get(j).get(8);
			double lat_zone = (Double)resultatBase.get(j).get(9);
			double long_zone = (Double)resultatBase.get(j).get(10);
			int idcat = (Integer)resultatBase.get(j).get(2)-1;
			int numero = 0;
			int id = (Integer) resultatBase.get(j).get(6);
			if(nom.equals("")){
				nom = (String)resultatBase.get(j).get(4);
			}
			if(desc.equals("")){
				desc = (String)resultatBase.get(j).get(5);			
			}	 
			if(drawZone != null)
				drawZone = null;
			try{
				try{
					Drawable d = (BitmapDrawable)resultatBase.get(j).get(3);
					if (d.getState().length != 5){
						drawZone = d;
					}
					else{
						drawZone = (BitmapDrawable) list_Style[12];
					}
				}catch(Exception e){
					drawZone = (BitmapDrawable) list_Style[12];
				}	
			}catch(OutOfMemoryError e){

			}

			float red = 0.6f;
			float green = 0.549f;
			float blue = 0.529f;
			BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();

			bitmapoptions.inPurgeable = true;

			bitmapoptions.inPreferredConfig = Bitmap.Config.RGB_565;
			int nblvl_test = (Integer)SQLManager.readBDD("SELECT level FROM arbo z WHERE z.id = "+id,0,false).get(0).get(0)-1;
			boolean continu = true;
			Log.i("events", "nblvl_test : " + nblvl_test);
			picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id = "+id,0,false);
			Bitmap imgPicto =((BitmapDrawable)picto.get(0).get(0)).getBitmap();
			int id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id,0,false).get(0).get(0);
			if(imgPicto == null){
				while (continu){
					picto = SQLManager.readBDD("SELECT picto FROM arbo WHERE id="+id_parent,0,false);
					imgPicto = ((BitmapDrawable)picto.get(0).get(0)).getBitmap();
					if(imgPicto == null){
						nblvl_test--;
						id_parent = (Integer)SQLManager.readBDD("SELECT parent_id FROM arbo WHERE id="+id_parent,0,false).get(0).get(0);
					}
					else{
						continu = false;
					}
					if(nblvl_test == 0){
						Log.i("events", "NULL");
						imgPicto = BitmapFactory.decodeResource(getResources(),R.drawable.icon,bitmapoptions);
						continu = false;
					}
				}
			}
			if(pictoZone != null)
				pictoZone = null;

			OpenglesView.render.placerZoneDesign(XZoneDesign,YZoneDesign,1,2, nom, desc,idcat,drawZone,red,green,blue,numero,imgPicto,id,lat_zone,long_zone);		

			Log.i("INFOS ZONES DESIGN",""+XZoneDesign+","+YZoneDesign);		
		}
	}

	/**
	 * Returns to the design picture. It clears the static route, the drawn route, the user marker
	 * and the zones, loads evenement.image_design with its aspect ratio, and places the default
	 * filtered zones. placerZone is cleared before placing, so later code sees design mode.
	 */
	private void passerModeDesign() {
		path.clear();
		OpenglesView.render.getChemin().clear();
		OpenglesView.render.getMonUtilisateur().clear();
		OpenglesView.render.getZones().clear();
		ArrayList<ArrayList<Object>> resEvenement = SQLManager.readBDD("SELECT image_design FROM evenement",0,false);
		int larguerImg = ((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap().getWidth();
		int hauteurImg = ((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap().getHeight();

		double coefImg = (double)larguerImg/((double)hauteurImg);
		placerZone = false;
		OpenglesView.render.changerMapEchelle(((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap(),coefImg);
		placerZonesFiltre(getTag());
	}

	/**
	 * Switches the renderer to carte.image_echelle and sets placerZone. It prompts for GPS when it
	 * is off, places the option-filtered zones, then shows the user and redraws any route as
	 * start() does. Finally it registers a fresh GPS listener.
	 */
	public void passerModeEchelle() {
		OpenglesView.render.getZones().clear();

		ArrayList<ArrayList<Object>> resEvenement = SQLManager.readBDD("SELECT image_echelle FROM carte",0,false);
		int larguerImg = ((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap().getWidth();
		int hauteurImg = ((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap().getHeight();

		double coefImg = (double)larguerImg/((double)hauteurImg);
		placerZone = true;
		OpenglesView.render.changerMapEchelle(((BitmapDrawable)resEvenement.get(0).get(0)).getBitmap(),coefImg);
		verifGPSactif();

		placerZones();
		if(testPresence()){
			OpenglesView.render.placerUtilisateur(longitude,latitude);
			if(premier)
				OpenglesView.render.centrer(longitude, latitude);
			if(path.size()>0){
				OpenglesView.render.initPoints();
				// As in start(), the recomputed route goes into a local list and the static path
				// is left as it was.
				List<Vertex> path = OpenglesView.render.getPath(latitude, longitude, latitude_cible, longitude_cible,getApplicationContext());
				OpenglesView.render.getChemin().clear();
				OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
				for(int i = 0; i<path.size();i++){
					double _lat = path.get(i).latitude;
					double _long = path.get(i).longitude;
					String _nom = path.get(i).name;
					OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
				}
			}

		}
		else{
			if(premier && list_Module[6] == 1)
				Toast.makeText(getApplicationContext(), "Vous n'êtes plus sur la carte.", Toast.LENGTH_LONG).show();
		}
		// Each call replaces the previous listener with a new one.
		initGPS();
		if(list_Module[6] == 1){
			Toast.makeText(this, "Le module de précision est en cours de développement", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the allowed-providers system setting, treating null as none, and checks whether it
	 * contains "gps". With module 6 on and GPS off, a dialog that cannot be dismissed by back or
	 * outside touch offers the location settings (text 9) or closes (text 10).
	 */
	private void verifGPSactif() {
		String allowedLocationProviders =
				Settings.System.getString(getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);

		if (allowedLocationProviders == null) {
			allowedLocationProviders = "";
		}

		boolean gpsActivated = allowedLocationProviders.contains("gps");
		if (!gpsActivated) {
			Log.i("events","EventOpenGl : GPS pas activé!");
			if(list_Module[6] == 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage((String) SQLManager.readBDD(RequetesManager.TexteBouton(34),0,false).get(0).get(0))
				.setCancelable(false)
				.setPositiveButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(9),0,false).get(0).get(0), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						lancerGPSOptions();
					}
				})
				.setNegativeButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(10),0,false).get(0).get(0), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Replaces the GPS listener with a new one that fires at most every 2000 ms. Each fix updates
	 * the static position, moves the user marker and, before the first fix is handled, centres
	 * once. During guidance it also recentres and trims or recomputes the route.
	 */
	private void initGPS() {
		Criteria locationCritera = new Criteria();
		locationCritera.setAccuracy(Criteria.ACCURACY_FINE);

		// Removing the old listener first keeps at most one ecouteurGPS registered, however often
		// initGPS is called.
		if(ecouteurGPS != null)
			lm.removeUpdates(ecouteurGPS);
		ecouteurGPS = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				Toast.makeText(EventOpenGl.this, ""+latitude, Toast.LENGTH_SHORT).show();

				OpenglesView.render.setPreviousTransX(0);
				OpenglesView.render.setPreviousTransY(0);
				OpenglesView.render.placerUtilisateur(longitude,latitude);
				if(premier){ 
					OpenglesView.render.centrer(longitude, latitude);
					premier = false;
				}
				if(guidage){
					OpenglesView.render.centrer(longitude, latitude);					
					int taillePath = path.size();
					if(taillePath>0){
						if(taillePath > 2){
							double Xi = path.get(0).getX();
							double Yi = path.get(0).getY();
							double Xi_1 = path.get(1).getX();
							double Yi_1 = path.get(1).getY();
							double dist= Math.sqrt(Math.pow(Xi-Xi_1,2)+Math.pow(Yi-Yi_1,2));
						}
						// Finds the graph vertex nearest the fix and its index in the route. For
						// example, with route ids [12, 15, 20, 22]: nearest 20 gives index 2 and
						// leaves [20, 22]; nearest 12 gives index 0 and drops the head, leaving
						// [15, 20, 22]; nearest 7 gives -1 and the route is recomputed to the
						// target.
						int idpp = OpenglesView.render.pointleplusproche(latitude, longitude);
						int indice = presencePath(idpp);
						if(indice != -1){
							Log.i("events","EventOpenGl :calcul chemin -> point à l'indice : "+indice);
							// The vertices before the nearest one are dropped and the route is
							// redrawn. The return skips the head removal below, which applies only
							// when the user is at index 0.
							if(indice>0){
								SupprimerPointsPath(indice);
								OpenglesView.render.getChemin().clear();
								OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
								for(int i = 0; i<path.size();i++){
									double _lat = path.get(i).latitude;
									double _long = path.get(i).longitude;
									String _nom = path.get(i).name;
									OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
								}
								return;
							}
							Log.i("events","EventOpenGl :supprimer indice 0 : "+path.get(0).identifiant);
							SupprimerPoint0();
							OpenglesView.render.getChemin().clear();
							OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
							for(int i = 0; i<path.size();i++){
								double _lat = path.get(i).latitude;
								double _long = path.get(i).longitude;
								String _nom = path.get(i).name;
								OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
							}
						}
						else{
							Log.i("events","EventOpenGl :calcul chemin -> point absent du chemin");
							OpenglesView.render.initPoints();
							path = OpenglesView.render.getPath(latitude, longitude, latitude_cible, longitude_cible,getApplicationContext());
							OpenglesView.render.getChemin().clear();
							OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
							for(int i = 0; i<path.size();i++){
								double _lat = path.get(i).latitude;
								double _long = path.get(i).longitude;
								String _nom = path.get(i).name;
								OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
							}
						}
					}
					else{
						// With an empty route only the user marker is drawn, since the loop runs
						// zero times.
						OpenglesView.render.initPoints();
						OpenglesView.render.getChemin().clear();
						OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","",0,null);
						for(int i = 0; i<taillePath;i++){
							double _lat = path.get(i).latitude;
							double _long = path.get(i).longitude;
							String _nom = path.get(i).name;
							int identifiant = path.get(i).identifiant;
							OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
						}
					}
				}else if(path.size()>0){
					// A route that remains without guidance is no longer drawn, and the renderer
					// rotation is negated.
					OpenglesView.render.initPoints();
					OpenglesView.render.getChemin().clear();	
					OpenglesView.render.setRotation(OpenglesView.render.getRotation()*-1);
				}	

			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.e("events","EventOpenGl :GPS provider disabled "+provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.e("events","EventOpenGl :GPS provider enabled "+provider);
			}

			@Override
			public void onStatusChanged(String provider, int status,Bundle extras) {
				Log.e("events","EventOpenGl :GPS status changed to " + provider + "-" + status + "-");
			}
		};
		lm.requestLocationUpdates("gps", 2000, 0, ecouteurGPS);
	}

	/**
	 * Returns the index of the first route vertex whose identifiant equals _id, or -1 when none
	 * does.
	 */
	public int presencePath(int _id){
		Log.i("events","EventOpenGl : Calcul du Path : Id à chercher -> "+_id);
		for(int i = 0;i<path.size();i++){
			Log.i("events","EventOpenGl : Path : "+path.get(i).identifiant);
			int identifiant = path.get(i).identifiant;
			if(identifiant == _id)
				return i;
		}
		return -1;
	}
	/**
	 * Removes the head of the route; the route must not be empty.
	 */
	public void SupprimerPoint0() {
		path.remove(0);
	}

	/**
	 * Removes the first _id vertices, so _id is a count here: 2 turns [12, 15, 20] into [20]. It
	 * must not exceed the route's length.
	 */
	public void SupprimerPointsPath(int _id) {
		for(int i = 0 ; i<_id;i++){
			path.remove(0);
		}
	}

	/**
	 * Menu opens the search menu, back clears BoiteDial and finishes, and 7 and 9 step the zoom
	 * after refreshing the renderer's ratio. Every key is also passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_MENU){
			menurecherche();
		}
		if(keyCode == KeyEvent.KEYCODE_BACK){
			BoiteDial = AUCUNE;
			this.finish();

		}
		if(keyCode==KeyEvent.KEYCODE_7){
			// In landscape the width used is the height divided by the aspect ratio. For example,
			// with 1280 × 720, ratioDiag ≈ 1.78 and val = 720 / 1.78 ≈ 405; in portrait val is
			// simply the width.
			double ratioDiag = (double)largeurEcran/hauteurEcran;
			double val;
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
				val = hauteurEcran/ratioDiag;	
			else
				val=largeurEcran;

			ratio=(1*Math.abs(view.getZoom()))/(2*val*0.90625);
			OpenglesView.render.setRatio(ratio);
			// Zoom(0) is the same step a spreading pinch triggers, and Zoom(1) the one a closing
			// pinch triggers.
			view.Zoom(0);
		}
		if(keyCode==KeyEvent.KEYCODE_9){
			double ratioDiag = (double)largeurEcran/hauteurEcran;
			double val;
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
				val = hauteurEcran/ratioDiag;	
			else
				val=largeurEcran;
			ratio=(1*Math.abs(view.getZoom()))/(2*val*0.90625);
			OpenglesView.render.setRatio(ratio);
			view.Zoom(1);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Time of the last ACTION_DOWN; onTouchUp handles a tap only when more than 100 ms have passed
	 * since then.
	 */
	long time=0;
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN)
			time = System.currentTimeMillis();
		if(event.getAction()==MotionEvent.ACTION_UP){
			Log.i("events","EventOpenGl : up");
			onTouchUp(event);
		}
		if(event.getPointerCount()<2){
			Log.i("events","EventOpenGl : simple");
			onSimpleTouch(event);
		}

		if(event.getAction()==MotionEvent.ACTION_MOVE){
			Log.i("events","EventOpenGl : move");
			onTouchMove(event);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Marks the gesture as a drag so no new tap origin is recorded. One finger pans by the change
	 * in pixels divided by 15, with Y negated; for example, 30 pixels right gives deplacerX(2).
	 * Two fingers compare the current finger distance with the one at the start of the pinch.
	 */
	private void onTouchMove(MotionEvent event){
		cliquable = false;
		if(event.getPointerCount()==1){
			float deplacementX = (event.getX()-xdown);
			float deplacementY = (event.getY()-ydown);
			float deplX = deplacementX/15;
			float deplY = deplacementY/15;
			view.deplacerX(deplX);
			view.deplacerY(deplY*-1);
			xdown = event.getX();
			ydown = event.getY();
		}
		else{
			// Zoom a deux doigts : compare l'ecart entre les pointeurs
			if(X1!=0.0&&X2!=0.0&&Y1!=0.0&&Y2!=0.0){
				// Only runs once the previous positions are set; a coordinate of exactly 0.0
				// counts as unset, so that move only stores positions.
				X1p=event.getX(0);
				X2p=event.getX(1);
				Y1p=event.getY(0);
				Y2p=event.getY(1);
				if(once){
					d1=Math.sqrt(Math.pow((X2-X1), 2)+Math.pow((Y2-Y1), 2));
					once=false;
				}
				d2=Math.sqrt(Math.pow((X2p-X1p), 2)+Math.pow((Y2p-Y1p), 2));
				// For example, fingers moving from 200 to 260 pixels apart give 1.3 and Zoom(0);
				// equal distances give 1 and no zoom step.
				double scale=d2/d1;
				if(scale>1){
					view.Zoom(0);
				}
				else{
					if(scale<1){
						view.Zoom(1);
					}
				}

			}
			else{
				X1=event.getX(0);
				X2=event.getX(1);
				Y1=event.getY(0);
				Y2=event.getY(1);
				X1p=event.getX(0);
				X2p=event.getX(1);
				Y1p=event.getY(0);
				Y2p=event.getY(1);
			}
			// The current positions become the previous ones for the next move; d1 stays fixed
			// until finger up.
			X1=X1p;
			X2=X2p;
			Y1=Y1p;
			Y2=Y2p;
		}
	}

	/**
	 * Acts only on touch-down: stores the pointer for panning and, unless a drag is in progress,
	 * the tap origin relative to the screen centre along with a fresh ratio.
	 */
	private void onSimpleTouch(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			xdown = event.getX();
			ydown = event.getY();
			if (cliquable)
			{
				x=xdown-(largeurEcran/2);
				y=ydown-(hauteurEcran/2);
				double ratioDiag = (double)largeurEcran/hauteurEcran;
				double val;
				if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
					val = hauteurEcran/ratioDiag;	
				else
					val=largeurEcran;
				ratio=(1*Math.abs(view.getZoom()))/(2*val*0.90625);
				OpenglesView.render.setRatio(ratio);
			}
		}
	}

	/**
	 * Ends a gesture by resetting the pinch state and re-enabling taps. It then treats the touch
	 * as a tap when it lasted over 100 ms and the finger moved less than 50 pixels on each axis
	 * between down and up. The first zone hit opens its description dialog with a route button.
	 */
	private void onTouchUp(MotionEvent event){
		once=true;
		cliquable = true;
		X1=0.0;
		X2=0.0;
		Y1=0.0;
		Y2=0.0;
		d1=1;
		d2=1;
		double xup = event.getX();
		double yup = event.getY();
		xup=xup-(largeurEcran/2);
		yup=yup-(hauteurEcran/2);
		double ratioDiag = (double)largeurEcran/hauteurEcran;
		double val;
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			val = hauteurEcran/ratioDiag;	
		else
			val=largeurEcran;
		ratio=(1*Math.abs(view.getZoom()))/(2*val*0.90625);
		OpenglesView.render.setRatio(ratio);

		double diffUpDown = 50;
		if(voirZone && System.currentTimeMillis()-time>100){
			if(Math.max(xup, x)-Math.min(xup, x)<diffUpDown && Math.max(yup, y)-Math.min(yup, y)<diffUpDown){	
				Group zones = view.getZones();
				boolean trouve = false;
				// The offset is rotated by the renderer angle and scaled to map units. For
				// example, at 90° with ratio 0.05, a tap 100 pixels right of centre maps to x1 = 0
				// and y1 = 5.
				double alpha = OpenglesView.render.getRotation()/180*Math.PI;
				System.out.println("Angle : "+OpenglesView.render.getRotation());
				// Coordonnees du clic ramenees dans le repere de la carte tournee
				double x1 = x*ratio*Math.cos(alpha) - y*ratio*Math.sin(alpha);
				double y1 = y*ratio*Math.cos(alpha) + x*ratio*Math.sin(alpha);
				for(int i = 0; i<zones.size()&&!trouve; i++){
					// The map translation is removed before the hit test, with X subtracted and Y
					// added.
					if(zones.get(i).dansZone(x1-OpenglesView.render.getTransXfond(),y1+OpenglesView.render.getTransYfond())){
						dialog=new Dialog(this);
						WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
						lp.gravity = Gravity.CENTER;  
						lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
						dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[3]);
						dialog.getWindow().setAttributes(lp);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						Button btn = new Button(this);
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BoiteDial = AUCUNE;
								dialog.cancel();
							}
						});

						// Latitude and longitude of the hit zone, read from arbo for the route
						// button.
						Double lat = (Double)SQLManager.readBDD("SELECT latitude,longitude FROM arbo WHERE id ="+zones.get(i).getid(),0,false).get(0).get(0);
						Double longi = (Double)SQLManager.readBDD("SELECT latitude,longitude FROM arbo WHERE id ="+zones.get(i).getid(),0,false).get(0).get(1);

						AfficheDescription2Beta aff = new AfficheDescription2Beta(AfficheDescription2Beta.MAP,
								this, this, zones.get(i).getNom(), zones.get(i)
								.getDescription(), zones.get(i)
								.getImage(), zones.get(i).getid(),
								btn, omcl, inflater, getWindowManager()
								.getDefaultDisplay().getRotation());
						BoiteDial = ZONE;
						StyleManager.setIdaAff(zones.get(i).getid());
						dialog.setContentView(aff.getLayout());
						dialog.onBackPressed();

						dialog.setOnKeyListener(new Dialog.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.cancel();  
									BoiteDial = AUCUNE;  
								}
								return true;
							}
						});


						dialog.show();
						trouve = true;
						// The route button belongs to AfficheDescription2Beta, so it is set up
						// only after the dialog that creates it; its tag is the zone index.
						AfficheDescription2Beta.yaller.setTag(i);
						AfficheDescription2Beta.yaller.setBackgroundDrawable((Drawable) list_Style[25]);
						String text = "Y aller";
						// "Y aller" stays when the text query throws; an empty localised text
						// falls back to column 1.
						try{
							text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(2),0,false).get(0).get(0);
						}catch(Exception e){

						}
						AfficheDescription2Beta.yaller.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0)));
						AfficheDescription2Beta.yaller.setTextSize(17);
						AfficheDescription2Beta.yaller.setTypeface(font);
						if(text.equals("")){
							AfficheDescription2Beta.yaller.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(2),0,false).get(0).get(1));
						}
						else
							AfficheDescription2Beta.yaller.setText(text);

						AfficheDescription2Beta.yaller.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();							

								// On the design picture it first switches to the scale map. Then,
								// with the user inside the map, it replaces the route and turns on
								// guidance; otherwise it only centres on the zone.
								if(!placerZone){
									passerModeEchelle();
									placerZone = true;
									OpenglesView.render.initPoints();
									double _latitude = lat;
									double _longitude = longi;									
									if(testPresence()){
										OpenglesView.render.setPreviousTransX(0);
										OpenglesView.render.setPreviousTransY(0);

										OpenglesView.render.placerUtilisateur(longitude,latitude);
										OpenglesView.render.initPoints();
										path.clear();
										path = OpenglesView.render.getPath(latitude, longitude, _latitude, _longitude,getApplicationContext());
										guidage = true;
										latitude_cible = _latitude;
										longitude_cible = _longitude;
										OpenglesView.render.getChemin().clear();
										OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","desc",0,null);
										for(int i = 0; i<path.size();i++){
											double _lat = path.get(i).latitude;
											double _long = path.get(i).longitude;
											String _nom = path.get(i).name;
											OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
										}
										return;
									}
									else{
										OpenglesView.render.centrer(_longitude, _latitude);
									}
								}
								else{
									double _latitude = lat;
									double _longitude = longi;
									if(testPresence()){
										OpenglesView.render.setPreviousTransX(0);
										OpenglesView.render.setPreviousTransY(0);
										OpenglesView.render.placerUtilisateur(longitude,latitude);
										OpenglesView.render.initPoints();
										path.clear();
										path = OpenglesView.render.getPath(latitude, longitude, _latitude, _longitude,getApplicationContext());
										guidage = true;
										latitude_cible = _latitude;
										longitude_cible = _longitude;
										OpenglesView.render.getChemin().clear();
										OpenglesView.render.placerChemin(longitude, latitude, 4,4, "utilisateur","desc",0,null);

										for(int i = 0; i<path.size();i++){
											double _lat = path.get(i).latitude;
											double _long = path.get(i).longitude;
											String _nom = path.get(i).name;
											OpenglesView.render.placerChemin(_long, _lat, 4,4, _nom,"desc",0,null);
										}
									}	
									else
										OpenglesView.render.centrer(_longitude, _latitude);		
								}								
							}
						});
					}
				}
			}
		}
		else
			voirZone=true;

	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onDestroy() {

		placerZone = false;
		if(ecouteurPosition != null)
			lm.removeUpdates(ecouteurPosition);
		if(ecouteurGPS != null)
			lm.removeUpdates(ecouteurGPS);
		if(OpenglesView.render.getBitmapZoneCouleur() != null)
			OpenglesView.render.getBitmapZoneCouleur().recycle();
		if(OpenglesView.render.getNewbitmap() != null)
			OpenglesView.render.getNewbitmap().recycle();
		if(OpenglesView.render.getBitmapPlan() != null)
			OpenglesView.render.getBitmapPlan().recycle();
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		System.gc();
		super.onDestroy();

	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onPause() {
		if(OpenglesView.render.getBitmapZoneCouleur() != null)
			OpenglesView.render.getBitmapZoneCouleur().recycle();
		if(OpenglesView.render.getNewbitmap() != null)
			OpenglesView.render.getNewbitmap().recycle();
		if(OpenglesView.render.getBitmapPlan() != null)
			OpenglesView.render.getBitmapPlan().recycle();
		System.gc();

		super.onPause();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Locale lg = Locale.FRENCH;
			if(langue.equals("en"))
				lg = Locale.ENGLISH;
			else if(langue.equals("de"))
				lg =  Locale.GERMAN;
			else if(langue.equals("it"))
				lg = Locale.ITALIAN;

			int result = mTts.setLanguage(lg);
			mTts.setPitch(0.9f);
			mTts.setSpeechRate(1f);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("events","EventOpenGl : Language is not available.");
			}
		} else {
			Log.e("events","EventOpenGl : Could not initialize TextToSpeech.");
		}
	}

	/**
	 * Speaks the text, dropping anything still queued; mTts must have been created in start()
	 * first.
	 */
	private void parler(String _texte) {
		Log.i("events","EventOpenGl : texte à dire : "+_texte);
		mTts.speak(_texte,
				TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
				null);
	}
}
