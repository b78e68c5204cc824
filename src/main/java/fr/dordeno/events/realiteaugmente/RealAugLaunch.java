/*
 * Runs a camera-based augmented reality screen over a full-screen FrameLayout. It shows one
 * clickable label per place row read from the database, together with a radar compass, a distance
 * bar, a description panel and a movable mascot image. A GPS listener keeps the last fix accurate
 * to 20 m or better in myLocation. The sensor listener turns accelerometer and magnetic data into
 * a pitch, the orientation sensor into a heading and gyroscope rates into a choice of which
 * margins to move. For every place it then computes a bearing, a relative angle, a distance, a
 * radar point and screen margins through moveSpot. Static fields carry the mascot size and
 * position, the previous angles and the moving-average buffers, and onCreate must size the
 * per-place arrays before onStart registers the sensors.
 */
package fr.dordeno.events.realiteaugmente;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import org.osmdroid.util.GeoPoint;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The activity is itself the click listener of every place label and the change listener of the
 * distance bar.
 */
public class RealAugLaunch extends Activity implements OnClickListener, OnSeekBarChangeListener {
	/**
	 * True in photo mode and false in orientation mode; it is public and static, so it is readable
	 * without an instance.
	 */
	public static boolean modephoto = false;

	/**
	 * Language column name that is concatenated into the SQL column lists as n.<langue> and
	 * d.<langue>.
	 */
	private String langue = "";
	
	/**
	 * Stays null until a fix with accuracy of 20 m or better arrives, or until the provider is
	 * enabled; while it is null every place label is hidden.
	 */
	private Location myLocation;
	private static LocationManager lm;
	private LocationListener locListener;

	private CameraView viewCam;
	private CompassView compassView;

	private SensorManager sensorMngr;
	private SensorEventListener sensorLstr;
	Sensor magnetic, accelerometer, orient, gyros;

	/**
	 * Radar coordinates for each place, allocated again on every sensor event that has a location.
	 */
	float X[];
	float Y[];

	private TextView[] distance;

	private ImageView img_photo;
	private ImageView img_gps;
	ImageView img_signal;

	private FrameLayout FrameDescription;
	public static FrameLayout fra_perso;
	private static ImageView img_perso;

	private FrameLayout FrameDistance;
	private ImageView panneauDesc;
	private ImageView ImgDescription;
	private TextView TextDescription;
	private ScrollView scrollDescrip;

	/**
	 * Row of the last clicked place: localized name, French description and logo.
	 */
	private ArrayList<ArrayList<Object>> sqlRep2;
	/**
	 * One row per place, with columns id, localized name, localized description, French name,
	 * French description, logo, latitude and longitude in that order.
	 */
	private ArrayList<ArrayList<Object>> sqlRep;
	private ArrayList<ArrayList<Object>> picto;

	private TextView dist;
	private TextView TextDist;
	private TextView affAngle_d;
	private TextView affAngle_g;
	private TextView affDist;
	private SeekBar bar_distance;
	
	/**
	 * Window length of both moving averages.
	 */
	private static int nbVAL = 10;
	/**
	 * Mascot position in pixels, used as margins by setParam and reset to 0 in onStop.
	 */
	public static float b_image;
	public static float a_image;
	/**
	 * Mascot height and width; 0 means not sized yet, which makes setParam and setHW fall back to
	 * the default size.
	 */
	private static float h = 0;
	private static float w = 0;

	/**
	 * pitch is in whole degrees from getOrientation, and pitch_old is the pitch used by the
	 * previous CalculMarginTop call; x and y take the first finger position passed to setParam.
	 */
	static float pitch, pitch_old, x, y;
	private float xGyroscope, yGyroscope;
	static int marginTop = 0;
	private static float acceleromterOri;
	static int marginLeft = 0;
	private static FrameLayout.LayoutParams lp;
	private static FrameLayout.LayoutParams lpmasc;

	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Parallel arrays indexed by the row position of each place in sqlRep.
	 */
	private GeoPoint[] locs;
	private LinearLayout[] lin;
	private static ImageView[] img;
	private Drawable d;

	private Context mContext;
	/**
	 * Relative angle of each place at its previous horizontal margin update.
	 */
	static float[] angle_old;
	/**
	 * Last bearing and distance seen for each place, compared across places to spot labels that
	 * would overlap.
	 */
	static float[] bearing_tab;
	static float[] distance_tab;
	static float delta_angle;
	static float delta_pitch;

	static int valeur_moy = 0;
	static int valeur_moy2 = 0;
	/**
	 * Shift buffers for the two moving averages: one for pitch changes and one for angle changes.
	 */
	private static int[] valeur_moyTab;
	private static int[] valeur_moyTab2;

	private static FrameLayout.LayoutParams paramPOI;
	private TextView text[];

	public static int screenH;
	public static int screenW;
	
	/**
	 * Only row 1 holds a wrapper frame for each place label; frame2[0][0] is created again on each
	 * loop pass and never added to a view.
	 */
	private FrameLayout[][] frame2;
	private static FrameLayout frame1;

	/**
	 * Device heading in degrees within -180 to 180, derived from the orientation sensor.
	 */
	float azimut_ori = 0;
	float[] vals;

	/**
	 * 999 means that no place is selected; otherwise this holds the sqlRep row index of the
	 * clicked label.
	 */
	int POISelect = 999;
	/**
	 * Maximum distance in meters for showing a label, which is also the distance drawn at the
	 * radar radius.
	 */
	private int bar_progress = 400;
	
	/**
	 * Module flags, of which entries 0 and 1 must both be 1 for the mode menu; list_Style[12] is
	 * the fallback drawable.
	 */
	private int[] list_Module;
	private Object[] list_Style;

	/**
	 * These start as zero vectors rather than null, so the null check in the listener passes from
	 * the first event on.
	 */
	float[] acceleromterVector = new float[3];
	float[] magneticVector = new float[3];

	/**
	 * Buffers reused on every sensor event for the rotation matrix and the azimuth, pitch and roll
	 * angles.
	 */
	final float[] resultMatrix = new float[9];
	final float[] values = new float[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		list_Module = ModulesManager.getModule();
		list_Style = StyleManager.getStyle();

		// The layout XML is read only to build an attribute set for the CameraView constructor.
		XmlPullParser ma_vue;
		ma_vue = getResources().getXml(R.layout.main_real_aug);
		AttributeSet attributs = Xml.asAttributeSet(ma_vue);
		viewCam = new CameraView(this, attributs, getWindow());

		TextDescription = new TextView(this);
		ImgDescription = new ImageView(this);

		img_signal = new ImageView(this);


		fleche_d = new ImageView(this);
		fleche_g = new ImageView(this);
		affAngle_d = new TextView(this);
		affAngle_g = new TextView(this);
		affDist = new TextView(this);

		// Both buffers start at zero, so early averages are pulled toward 0 until nbVAL values
		// have been pushed.
		valeur_moyTab = new int[nbVAL];
		valeur_moyTab2 = new int[nbVAL];


		fleche_d.setBackgroundResource(R.drawable.fleche_droit);
		fleche_g.setBackgroundResource(R.drawable.fleche_gauche);

		fleche_d.setVisibility(View.INVISIBLE);
		fleche_g.setVisibility(View.INVISIBLE);

		affAngle_d.setVisibility(View.INVISIBLE);
		affAngle_g.setVisibility(View.INVISIBLE);

		// The arrows are 70 by 45 px and sit one third of MenuPrincipal.width from the top, on
		// opposite edges.
		LayoutParams param_fle_d = new LayoutParams(70, 45);
		param_fle_d.gravity = Gravity.RIGHT;
		param_fle_d.topMargin = MenuPrincipal.width / 3;

		fleche_d.setLayoutParams(param_fle_d);

		LayoutParams param_fle_g = new LayoutParams(70, 45);
		param_fle_g.gravity = Gravity.LEFT;
		param_fle_g.topMargin = MenuPrincipal.width / 3;

		fleche_g.setLayoutParams(param_fle_g);

		// The angle texts sit 10 px lower than the arrows and 33 px in from the edge, so they
		// overlap them.
		LayoutParams param_textAng = new LayoutParams(30, 30);
		param_textAng.gravity = Gravity.RIGHT;
		param_textAng.topMargin = 10 + MenuPrincipal.width / 3;
		param_textAng.rightMargin = 33;


		affAngle_d.setLayoutParams(param_textAng);
		affAngle_d.setTextColor(Color.WHITE);

		LayoutParams param_textAng_g = new LayoutParams(30, 30);
		param_textAng_g.gravity = Gravity.LEFT;
		param_textAng_g.topMargin = 10 + MenuPrincipal.width / 3;
		param_textAng_g.leftMargin = 33;

		affAngle_g.setLayoutParams(param_textAng_g);
		affAngle_g.setTextColor(Color.WHITE);

		LayoutParams param_text_dist = new LayoutParams(40, 40);

		param_text_dist.gravity = Gravity.RIGHT;
		param_text_dist.topMargin = (int) (MenuPrincipal.width / 1.48);
		param_text_dist.rightMargin = 15;


		affDist.setLayoutParams(param_text_dist);

		affDist.setTextColor(Color.WHITE);
		
		
		mContext = this;

		img_gps = new ImageView(this);

		img_gps.setBackgroundResource(R.drawable.no_gps);
		img_gps.setVisibility(View.INVISIBLE);

		img_photo = new ImageView(this);
		img_photo.setBackgroundResource(R.drawable.photo);

		fra_perso = new FrameLayout(this);
		img_perso = new ImageView(this);

		compassView = new CompassView(this);
		
		langue = StyleManager.getLangue();
		
		// The column order of this query fixes the get(n) indexes used throughout the class.
		sqlRep = SQLManager.readBDD("SELECT z.id, n."+langue+", d."+langue+", n.fr , d.fr , z.logo, z.latitude, z.longitude FROM nom n, description d, arbo z WHERE z.nom = n.id AND z.description = d.id", 0, false);

		// Every per-place array is sized to the row count before the loop fills it; with no rows
		// they are all empty and nothing is drawn.
		lin = new LinearLayout[sqlRep.size()];
		distance = new TextView[sqlRep.size()];
		img = new ImageView[sqlRep.size()];

		text = new TextView[sqlRep.size()];

		locs = new GeoPoint[sqlRep.size()];

		bearing_tab = new float[sqlRep.size()];
		distance_tab = new float[sqlRep.size()];
		angle_old = new float[sqlRep.size()];

		marginTop_nomove = new int[sqlRep.size()];
		marginLeft_nomove = new int[sqlRep.size()];

		frame1 = new FrameLayout(this);

		frame2 = new FrameLayout[2][sqlRep.size()];

		// Raw display size, which is used for the icon size, the vertical shift of overlapping
		// labels and the horizontal margin scale.
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		screenW = getWindowManager().getDefaultDisplay().getWidth();

		for (int i = 0; i < sqlRep.size(); i++) {
			lin[i] = new LinearLayout(this);
			lin[i].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			lin[i].setOrientation(LinearLayout.VERTICAL);

			text[i] = new TextView(this);
			text[i].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			text[i].setText((String) sqlRep.get(i).get(1));
			text[i].setTextColor(StyleManager.getTitreColor());
			text[i].setTypeface(StyleManager.getFont());

			distance[i] = new TextView(this);

			img[i] = new ImageView(this);

			// Each icon is a square with a side of one seventh of the screen height, for example
			// 114 px on an 800 px screen.
			paramPOI = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramPOI.gravity = Gravity.CENTER;
			paramPOI.height = screenH / 7;
			paramPOI.width = screenH / 7;

			img[i].setLayoutParams(paramPOI);

			// Any failure of the pictogram lookup or cast, such as a place with no pictogram row,
			// falls back to style entry 12.
			try {
				picto = SQLManager.readBDD("SELECT p.image FROM pictogramme p , arbo z  WHERE z.id = " + (Integer) sqlRep.get(i).get(0) + " AND z.picto = p.id", 0,
						false);
				d = (Drawable) picto.get(0).get(0);
			} catch (Exception e) {
				d = (Drawable) StyleManager.getStyle()[12];
			}

			img[i].setBackgroundDrawable(d);
			lin[i].removeAllViews();
			lin[i].addView(img[i]);
			lin[i].addView(text[i]);

			// The id carries the database id, which onClick uses in its query, and the tag carries
			// the row index, which becomes POISelect.
			lin[i].setId((Integer) sqlRep.get(i).get(0));
			lin[i].setTag(i);
			lin[i].setOnClickListener(this);

			// Coordinates are stored as integer microdegrees, so that 48.8566 becomes 48856600;
			// the digits past six decimals are truncated.
			double longitude = (Double) sqlRep.get(i).get(7) * 1E6;
			double latitude = (Double) sqlRep.get(i).get(6) * 1E6;

			locs[i] = new GeoPoint((int) latitude, (int) longitude);

			frame2[0][0] = new FrameLayout(this);
			frame2[1][i] = new FrameLayout(this);

			frame2[1][i].removeAllViews();
			frame2[1][i].addView(lin[i]);

			// Label i is inserted at child index i, so the labels keep the database order.
			frame1.addView(frame2[1][i], i);
		}
		
		// The camera preview is inserted at index 0 and is drawn first, behind the labels.
		frame1.addView(viewCam, 0);
		
		FrameLayout.LayoutParams Bous_param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Bous_param.gravity = Gravity.BOTTOM;
		frame1.addView(compassView, Bous_param);

		

		bar_distance = (SeekBar) findViewById(R.id.bar);

		bar_distance = new SeekBar(this);
		
		// The range runs from 0 to 1500 m.
		bar_distance.setMax(1500);
		// The listener is attached after this call, so onProgressChanged is not called for this
		// initial 400; bar_progress starts at the same 400.
		bar_distance.setProgress(400);
		bar_distance.setOnSeekBarChangeListener(this);
		
		FrameDistance = new FrameLayout(this);
		TextDist = new TextView(this);
		TextDist.setText("400m");
		dist = new TextView(this);
		dist.setTextColor(Color.BLACK);
		TextDist.setText("Distance max : ");

		FrameDistance.addView(TextDist, 0);
		FrameDistance.addView(bar_distance, 1);
		FrameDistance.addView(dist, 2);

		FrameLayout.LayoutParams BarDist_param = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The bar frame is one third of the display width, anchored to the right.
			BarDist_param.width = getWindowManager().getDefaultDisplay().getWidth() / 3;
			BarDist_param.gravity = Gravity.RIGHT;

		frame1.addView(FrameDistance, 2, BarDist_param);
		
		FrameDescription = new FrameLayout(this);

		panneauDesc = new ImageView(this);
		scrollDescrip = new ScrollView(this);

		TextDescription.setTextColor(Color.BLACK);
		TextDescription.setTypeface(StyleManager.getFont());
		TextDescription.setTextSize(15);
		
		FrameDescription.setVisibility(View.INVISIBLE);
		
		// The logo is 90 px wide at the left, and the scrolling text starts 125 px from the left
		// so that it clears the logo.
		LayoutParams ImgDescription_param = new LayoutParams(90, LayoutParams.WRAP_CONTENT);
		ImgDescription_param.gravity = Gravity.LEFT;
		ImgDescription_param.leftMargin = 10;
		ImgDescription_param.topMargin = 10;

		LayoutParams lin_dep_param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lin_dep_param.gravity = Gravity.TOP;
		lin_dep_param.leftMargin = 125;
		lin_dep_param.topMargin = 10;

		scrollDescrip.addView(TextDescription);

		FrameDescription.addView(panneauDesc);
		FrameDescription.addView(ImgDescription, ImgDescription_param);
		FrameDescription.addView(scrollDescrip, lin_dep_param);


		// The description panel is anchored at the bottom, starts a quarter of the screen width
		// from the left and is one third of the screen high.
		FrameLayout.LayoutParams LayoutParamsdesc = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParamsdesc.gravity = Gravity.BOTTOM;
		LayoutParamsdesc.leftMargin = getWindowManager().getDefaultDisplay().getWidth() / 4;
		LayoutParamsdesc.height = getWindowManager().getDefaultDisplay().getHeight() / 3;
		
		frame1.addView(FrameDescription, 1, LayoutParamsdesc);
			
		FrameLayout.LayoutParams photoParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		photoParam.gravity = Gravity.RIGHT;
		frame1.addView(img_photo, 4, photoParam);

		fra_perso.addView(img_perso, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		
		FrameLayout.LayoutParams photoPerso = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		photoPerso.gravity = Gravity.BOTTOM;
		// The mascot frame starts at the bottom; setParam later replaces its layout params with
		// absolute margins.
		frame1.addView(fra_perso, 5, photoPerso);

		frame1.addView(fleche_d);
		frame1.addView(fleche_g);
		frame1.addView(affAngle_d);
		frame1.addView(affAngle_g);
		frame1.addView(affDist);

		// The signal icon and the no-GPS icon share the same 70 by 70 top-left slot, so they are
		// drawn over each other.
		FrameLayout.LayoutParams GPS_Sign = new FrameLayout.LayoutParams(70, 70);
		GPS_Sign.gravity = Gravity.TOP | Gravity.LEFT;
		frame1.addView(img_signal, GPS_Sign);
		frame1.addView(img_gps, GPS_Sign);

		setContentView(frame1);

		// The handler is static and public, so code holding no reference to the activity can post
		// message 0 to open menuphoto with request code 2000.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 0:

					Intent intent = new Intent(RealAugLaunch.this, menuphoto.class);
					startActivityForResult(intent, 2000);

					break;

				default:
					break;
				}
			}
		};


		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// GPS updates arrive at most every 10 s, with no minimum distance.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, locListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location whereAMI) {

				// A fix without an accuracy value is ignored completely and changes neither the
				// icon nor myLocation.
				if (whereAMI.hasAccuracy()) {
					if (whereAMI.getAccuracy() <= 20)

					{

						// The branches are tested in order, so each one only takes what the
						// earlier ones leave: 8 to 20 m gives signal1, 6 to 8 gives signal2, 4 to
						// 6 gives signal3, 2 to 4 gives signal4 and 2 m or less gives signal5. An
						// accuracy of 7 m therefore shows signal2.
						if (whereAMI.getAccuracy() > 8 && whereAMI.getAccuracy() <= 20)
							img_signal.setBackgroundResource(R.drawable.signal1);
						else if (whereAMI.getAccuracy() > 6 && whereAMI.getAccuracy() <= 15)
							img_signal.setBackgroundResource(R.drawable.signal2);
						else if (whereAMI.getAccuracy() > 4 && whereAMI.getAccuracy() <= 8)
							img_signal.setBackgroundResource(R.drawable.signal3);
						else if (whereAMI.getAccuracy() > 2 && whereAMI.getAccuracy() <= 4)
							img_signal.setBackgroundResource(R.drawable.signal4);
						else
							img_signal.setBackgroundResource(R.drawable.signal5);

						myLocation = whereAMI;

						Log.i("events", "LATITUDE1 : " + myLocation.getLatitude());
						Log.i("events", "LONGITUDE1 : " + myLocation.getLongitude());
						
					} else {
						img_signal.setBackgroundResource(R.drawable.signal0);
					}
				}
			}

			@Override
			public void onProviderDisabled(String arg0) {
			}

			@Override
			public void onProviderEnabled(String provider) {
				img_signal.setBackgroundResource(R.drawable.signal0);
				// The last known location may be null, in which case labels stay hidden until a
				// precise fix arrives.
				myLocation = lm.getLastKnownLocation(provider);
				
				if (myLocation != null) {
					Log.i("events", "LATITUDE2 : " + myLocation.getLatitude());
					Log.i("events", "LONGITUDE2 : " + myLocation.getLongitude());
				}
			}

			@Override
			public void onStatusChanged(String _provider, int status, Bundle extras) {

			}
		});

		mScreenWidth = getScreenWidth(this);
		Log.i("events", "RealAugLaunch : ScreenWidth : " + mScreenWidth);
		mScreenHeight = getScreenHeight(this);
		Log.i("events", "RealAugLaunch : ScreenHeight : " + mScreenHeight);
		
		// The "choix" extra selects the starting mode; a value other than "photo" or "orientation"
		// leaves the default visibility of the views in place.
		String choixrealite = getIntent().getExtras().getString("choix");
		Log.i("events", "RealAugLaunch : choix realite : " + choixrealite);

		if (choixrealite.equals("photo")) {

			modephoto = true;

			img_gps.setVisibility(View.INVISIBLE);
			bar_distance.setVisibility(View.INVISIBLE);
			dist.setVisibility(View.INVISIBLE);
			TextDist.setVisibility(View.INVISIBLE);
			img_perso.setVisibility(View.VISIBLE);
			img_photo.setVisibility(View.VISIBLE);
			compassView.setVisibility(View.INVISIBLE);

			for (int i = 0; i < sqlRep.size(); i++) {
				lin[i].setVisibility(View.INVISIBLE);
			}

			ArrayList<ArrayList<Object>> photo = SQLManager.readBDD("SELECT image FROM mascotte", 6, false);
			img_perso.setBackgroundDrawable((Drawable) photo.get(0).get(0));
			
		} else if (choixrealite.equals("orientation")) {

			modephoto = false;

			img_gps.setVisibility(View.VISIBLE);
			bar_distance.setVisibility(View.VISIBLE);
			dist.setVisibility(View.VISIBLE);
			TextDist.setVisibility(View.VISIBLE);
			img_perso.setVisibility(View.INVISIBLE);
			img_photo.setVisibility(View.INVISIBLE);
			compassView.setVisibility(View.VISIBLE);

			for (int i = 0; i < sqlRep.size(); i++) {
				lin[i].setVisibility(View.VISIBLE);
			}
			
			panneauDesc.setBackgroundResource(R.drawable.panneau_description);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the cached drawings and stops the GPS listener registered in onCreate.
		for (int i = 0; i < sqlRep.size(); i++) {
			img[i].destroyDrawingCache();
		}
		img_perso.destroyDrawingCache();
		lm.removeUpdates(locListener);
		Log.i("events", "RealAugLaunch : destroy");
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Both menu items appear only when module flags 0 and 1 are both 1, and their titles come
		// from database texts 14 and 15.
		if(list_Module[0] == 1 && list_Module[1] == 1)
		{
			menu.add((String) SQLManager.readBDD(RequetesManager.TexteBouton(14), 0, false).get(0).get(0));
			menu.add((String) SQLManager.readBDD(RequetesManager.TexteBouton(15), 0, false).get(0).get(0));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Items are matched by comparing titles with the same database texts read again, and the
		// two branches repeat the photo and orientation setups of onCreate.
		if (item.getTitle().equals((String) SQLManager.readBDD(RequetesManager.TexteBouton(14), 0, false).get(0).get(0))) {

			modephoto = true;
			img_gps.setVisibility(View.INVISIBLE);
			bar_distance.setVisibility(View.INVISIBLE);
			dist.setVisibility(View.INVISIBLE);
			TextDist.setVisibility(View.INVISIBLE);
			img_perso.setVisibility(View.VISIBLE);
			img_photo.setVisibility(View.VISIBLE);
			compassView.setVisibility(View.INVISIBLE);

			for (int i = 0; i < sqlRep.size(); i++) {
				lin[i].setVisibility(View.INVISIBLE);
			}
						
			ArrayList<ArrayList<Object>> photo = SQLManager.readBDD("SELECT image FROM mascotte", 6, false);
			img_perso.setBackgroundDrawable((Drawable) photo.get(0).get(0));
		}
		

		if (item.getTitle().equals((String) SQLManager.readBDD(RequetesManager.TexteBouton(15), 0, false).get(0).get(0))) {

			modephoto = false;

			img_gps.setVisibility(View.VISIBLE);
			bar_distance.setVisibility(View.VISIBLE);
			dist.setVisibility(View.VISIBLE);
			TextDist.setVisibility(View.VISIBLE);
			img_perso.setVisibility(View.INVISIBLE);
			img_photo.setVisibility(View.INVISIBLE);
			compassView.setVisibility(View.VISIBLE);

			for (int i = 0; i < sqlRep.size(); i++) {
				lin[i].setVisibility(View.VISIBLE);
			}
			
			panneauDesc.setBackgroundResource(R.drawable.panneau_description);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("events", "RealAugLaunch : RETOUR Orientation");

		// A new listener is created and registered for all four sensors on every start; onStop
		// unregisters it from the same four sensors.
		sensorMngr = (SensorManager) getSystemService(SENSOR_SERVICE);

		sensorLstr = createListener();

		magnetic = sensorMngr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometer = sensorMngr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orient = sensorMngr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		gyros = sensorMngr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		sensorMngr.registerListener(sensorLstr, magnetic, SensorManager.SENSOR_DELAY_UI);
		sensorMngr.registerListener(sensorLstr, accelerometer, SensorManager.SENSOR_DELAY_UI);
		sensorMngr.registerListener(sensorLstr, orient, SensorManager.SENSOR_DELAY_UI);
		sensorMngr.registerListener(sensorLstr, gyros, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("events", "RealAugLaunch : Orientation");
		sensorMngr.unregisterListener(sensorLstr, magnetic);
		sensorMngr.unregisterListener(sensorLstr, accelerometer);
		sensorMngr.unregisterListener(sensorLstr, orient);
		sensorMngr.unregisterListener(sensorLstr, gyros);

		// Resets the mascot position and size, so the next setParam or setHW starts again from the
		// default size.
		a_image = 0;
		b_image = 0;
		CameraView.derniere_position_a = 0;
		CameraView.derniere_position_b = 0;
		w = 0;
		h = 0;
	}

	/**
	 * Converts the microdegrees back to degrees and returns Location.bearingTo from _me to the
	 * spot, in degrees east of true north within -180 to 180.
	 */
	public static final float getSpotAngle(Context _context, GeoPoint p, Location _me) {

		Location location = new Location("LOCATION_SERVICE");

		try {
			location.setLatitude(p.getLatitudeE6() / 1E6);
			location.setLongitude(p.getLongitudeE6() / 1E6);
		} catch (Exception e) {
		}
		return _me.bearingTo(location);
	}

	// Signed angle between the device heading and the bearing of the spot
	public static final double angleDirection(double spotAngle, double direction) {

		double t;

		if (spotAngle > 0) {
			if (direction < (spotAngle - 180)) {
				t = 360 - spotAngle + direction;
			} else {
				t = direction - spotAngle;
			}
		} else {
			if (direction > (spotAngle + 180)) {
				t = direction - spotAngle - 360;
			} else {
				t = direction - spotAngle;
			}
		}
		return t;

	}

	/**
	 * The gyroscope degree values are rotation rates in degrees per second. When both are 0 the
	 * stored margins are reused; at 30 or more on one axis, with at most 40 on the other, only
	 * that axis is recomputed; every other case recomputes both. For example, y = 20 and x = 0
	 * matches neither single-axis branch and recomputes both.
	 */
	public static final void moveSpot(LinearLayout tv, int screenWidth, int screenHeight, float pitch, int NumPOI, int yGyroscope_degree, int xGyroscope_degree,
			float acceleromterOri, float angle, boolean DEPLACER_DIST) {

		lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.CENTER;

		if (Math.abs(yGyroscope_degree) == 0 && Math.abs(xGyroscope_degree) == 0) {
			lp.setMargins(marginLeft_nomove[NumPOI], marginTop_nomove[NumPOI], 0, 0);
		} else if (Math.abs(yGyroscope_degree) >= 30 && Math.abs(xGyroscope_degree) <= 40) {
			lp.setMargins(marginLeft_nomove[NumPOI], CalculMarginTop(yGyroscope_degree, screenHeight, NumPOI, DEPLACER_DIST), 0, 0);
		} else if (Math.abs(yGyroscope_degree) <= 40 && Math.abs(xGyroscope_degree) >= 30) {
			lp.setMargins(CalculMarginLeft(xGyroscope_degree, screenHeight, NumPOI, angle), marginTop_nomove[NumPOI], 0, 0);
		} else {
			lp.setMargins(CalculMarginLeft(xGyroscope_degree, screenHeight, NumPOI, angle),
					CalculMarginTop(yGyroscope_degree, screenHeight, NumPOI, DEPLACER_DIST), 0, 0);
		}

		tv.setLayoutParams(lp);
	}

	/**
	 * Last margins computed for each place, reused while the device is not rotating; they stay 0
	 * until the first computation.
	 */
	private static int[] marginTop_nomove;
	private static int[] marginLeft_nomove;

	/**
	 * The base is minus the previous angle, adjusted by the averaged angle change in the direction
	 * of the x rotation, then scaled so that 90 degrees spans one screen width. A change of 10
	 * degrees or more is first divided by 5. For example, angle_old 30 with an average of 0 on a
	 * 480 px wide screen gives -30 × 480 / 90 = -160 px.
	 */
	private static int CalculMarginLeft(int xGyroscope_degree, int screenHeight, int nbpoi, float angle) {

		delta_angle = Math.abs(angle_old[nbpoi] - angle);

		if (delta_angle < 10) {
			if (Math.signum(xGyroscope_degree) == -1) {
				marginLeft = ((int) (-angle_old[nbpoi]) + getMOYENNEVall2(delta_angle));
			} else {
				marginLeft = ((int) (-angle_old[nbpoi]) - getMOYENNEVall2(delta_angle));
			}
		} else {
			delta_angle = delta_angle / 5;

			if (Math.signum(xGyroscope_degree) == -1) {
				marginLeft = ((int) (-angle_old[nbpoi]) + getMOYENNEVall2(delta_angle));
			} else {
				marginLeft = ((int) (-angle_old[nbpoi]) - getMOYENNEVall2(delta_angle));
			}
		}
		marginLeft = ((marginLeft * screenW) / 90);

		// The stored angle moves on only when this method runs, so a place that is not
		// repositioned keeps its older base angle.
		angle_old[nbpoi] = angle;

		marginLeft_nomove[nbpoi] = marginLeft;

		return marginLeft;
	}

	/**
	 * The base is |pitch_old| - 90, plus or minus the averaged pitch change, scaled so that 180
	 * degrees spans the screen height. For example, pitch_old -60 on an 800 px screen gives -30 ×
	 * 800 / 180 = -133 in integer division. The result is then multiplied by the sign of the z
	 * acceleration, so 0 acceleration gives a top margin of 0.
	 */
	private static int CalculMarginTop(float yGyroscope_degree, int screenHeight, int nbpoi, boolean DEPLACER_DIST) {

		delta_pitch = Math.abs(pitch_old - pitch);
		if (Math.signum(yGyroscope_degree) == -1) {
			marginTop = ((int) (Math.abs(pitch_old) - 90) - getMOYENNEVall(delta_pitch));
		} else {
			marginTop = ((int) (Math.abs(pitch_old) - 90) + getMOYENNEVall(delta_pitch));
		}
		marginTop = ((marginTop * screenHeight) / 180);

		marginTop = marginTop * (int) Math.signum(acceleromterOri);

		// shift the spot up when a closer spot has nearly the same bearing
		if (DEPLACER_DIST)
			marginTop -= (screenH / 6);

		marginTop_nomove[nbpoi] = marginTop;
		// pitch_old is a single value for all places, so within one sensor event only the first
		// place that reaches this method sees a nonzero pitch change.
		pitch_old = pitch;

		return marginTop;
	}

	public SensorEventListener createListener() {
		return new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor _sensor, int _accuracy) {
				Log.i("events", "onAccuracyChanged : " + _accuracy);
			}

			@Override
			public void onSensorChanged(SensorEvent evt) {

				switch (evt.sensor.getType()) {

				case Sensor.TYPE_ACCELEROMETER:
					// The values are cloned because the platform may reuse the event array.
					acceleromterVector = evt.values.clone();
					break;

				case Sensor.TYPE_MAGNETIC_FIELD:
					magneticVector = evt.values.clone();
					break;

				case Sensor.TYPE_ORIENTATION:

					vals = evt.values;
					// The orientation azimuth runs 0 to 360, so this heading runs from -270 up to
					// 90 and is brought into -180 to 180 before it is passed to angleDirection.
					azimut_ori = vals[0] - 270;
					if (azimut_ori < -180)
						azimut_ori += 360;
					break;
				case Sensor.TYPE_GYROSCOPE:
					// Rates are in radians per second; anything under 10 degrees per second is
					// zeroed, which moveSpot reads as no movement on that axis.
					xGyroscope = evt.values[0];
					yGyroscope = evt.values[1];
					// ignore small rotations
					if ((Math.toDegrees(yGyroscope)) < 10 && (Math.toDegrees(yGyroscope)) > -10)
						yGyroscope = 0;
					if ((Math.toDegrees(xGyroscope)) < 10 && (Math.toDegrees(xGyroscope)) > -10)
						xGyroscope = 0;
					break;
				}

				if (acceleromterVector != null && magneticVector != null)
				{

					// The rotation matrix is recomputed on every event of any of the four sensors,
					// with the latest stored accelerometer and magnetic vectors.
					SensorManager.getRotationMatrix(resultMatrix, null, acceleromterVector, magneticVector);

					// remap the rotation matrix to the current screen rotation
					final float[] outR = new float[9];
					switch (getWindowManager().getDefaultDisplay().getRotation()) {
					case Surface.ROTATION_90:
						SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR);
						break;
					case Surface.ROTATION_180:
						SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outR);
						break;
					case Surface.ROTATION_270:
						SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR);
						break;
					case Surface.ROTATION_0:
					default:
						SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, outR);

					}
					SensorManager.getOrientation(outR, values);

					// The pitch is truncated to whole degrees; the z acceleration only provides a
					// sign for CalculMarginTop.
					pitch = (int) Math.toDegrees(values[1]);
					acceleromterOri = acceleromterVector[2];

					float anglePOISelect = 0;

					// The angle and distance of the selected place are refreshed first, because
					// the arrow choice in the loop below depends on anglePOISelect.
					if (POISelect != 999 && myLocation != null) {
						anglePOISelect = (float) angleDirection(getSpotAngle(mContext, locs[POISelect], myLocation), azimut_ori);

						affAngle_d.setText(Math.abs((int) (anglePOISelect)) + "\u00b0");
						affAngle_g.setText(Math.abs((int) (anglePOISelect)) + "\u00b0");

						affDist.setText((int) getdistance(locs[POISelect], myLocation) + "m");
					}

					if (myLocation != null) {

						img_gps.setVisibility(View.INVISIBLE);

						if (POISelect != 999)
							compassView.setNorthOrientation((float) angleDirection(getSpotAngle(mContext, locs[POISelect], myLocation), azimut_ori));

						X = new float[sqlRep.size()];
						Y = new float[sqlRep.size()];

						for (int i = 0; i < sqlRep.size(); i++) {

							float bearing = getSpotAngle(mContext, locs[i], myLocation);
							float angle = (float) angleDirection(bearing, azimut_ori);
							float angle_radar = angle + 180;
							float distance = getdistance(locs[i], myLocation);
							// Scales the distance onto the radar: with a radius of 100 px, 200 m
							// and a bar value of 400, the point is 50 px from the centre.
							float dist = (CompassView.getRadius() * distance) / bar_progress;

							// position of the spot on the radar
							X[i] = (float) (dist * Math.sin(angle_radar * Math.PI / 180) + CompassView.getcenterX());
							Y[i] = (float) (dist * Math.cos(angle_radar * Math.PI / 180) + CompassView.getcenterX());

							compassView.setPositionPOI(X, Y);

							if (getdistance(locs[i], myLocation) <= bar_progress) {

								// Labels inside the range are shown only when the pitch is beyond
								// ±10 degrees.
								if (Math.abs(pitch) > 10) {
									lin[i].setVisibility(View.VISIBLE);

								} else {
									lin[i].setVisibility(View.INVISIBLE);
								}

								text[i].setText((String) sqlRep.get(i).get(1) + " : " + getdistance(locs[i], myLocation) + " m");

								// The threshold is getAPrim converted from radians to degrees,
								// plus 25. With 0.5 rad (28.6 degrees) it is ±53.6: below -53.6
								// the right arrow shows, above 53.6 the left arrow shows, and in
								// between neither does. This is evaluated only while at least one
								// place is within range.
								if (anglePOISelect < -(CompassView.getAPrim() * 180 / Math.PI) - 25 && POISelect != 999) {

									fleche_d.setVisibility(View.VISIBLE);
									fleche_g.setVisibility(View.INVISIBLE);

									affAngle_d.setVisibility(View.VISIBLE);
									affAngle_g.setVisibility(View.INVISIBLE);
								} else if (anglePOISelect > (CompassView.getAPrim() * 180 / Math.PI) + 25 && POISelect != 999) {
									fleche_d.setVisibility(View.INVISIBLE);
									fleche_g.setVisibility(View.VISIBLE);

									affAngle_d.setVisibility(View.INVISIBLE);
									affAngle_g.setVisibility(View.VISIBLE);
								} else {
									fleche_d.setVisibility(View.INVISIBLE);
									fleche_g.setVisibility(View.INVISIBLE);

									affAngle_d.setVisibility(View.INVISIBLE);
									affAngle_g.setVisibility(View.INVISIBLE);
								}

								boolean DEPLACER_DIST = false;

								bearing_tab[i] = bearing;
								distance_tab[i] = distance;
								// A place is shifted up when another place within 10 degrees of
								// its bearing is closer. Entries of places not yet handled in this
								// event hold values from earlier events, and places never in range
								// hold 0.
								for (int j = 0; j < bearing_tab.length; j++) {
									if (Math.abs(bearing_tab[j] - bearing) < 10 && i != j) {
										if (distance > distance_tab[j])
											DEPLACER_DIST = true;
									}
								}

								moveSpot(lin[i], mScreenWidth, mScreenHeight, pitch, i, (int) Math.toDegrees(yGyroscope), (int) Math.toDegrees(xGyroscope),
										acceleromterOri, angle, DEPLACER_DIST);
							} else {
								lin[i].setVisibility(View.INVISIBLE);
							}
						}
					} else {
						// Without a location every label is hidden and the no-GPS icon is shown.
						for (int i = 0; i < sqlRep.size(); i++) {
							lin[i].setVisibility(View.INVISIBLE);
						}
						img_gps.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}

	/**
	 * Arrow pointing right, shown when the selected place lies clockwise of the heading beyond the
	 * threshold.
	 */
	private ImageView fleche_d;
	/**
	 * Arrow pointing left, for the counter-clockwise case.
	 */
	private ImageView fleche_g;
	
	// Moving average over the last nbVAL values
	private static int getMOYENNEVall(float valeur) {
		
		valeur_moy = 0;

		for (int i = 0; i < nbVAL; i++) {

			if (nbVAL - 1 - i != 0) {
				valeur_moyTab[nbVAL - 1 - i] = valeur_moyTab[nbVAL - 1 - i - 1];
			} else {
				valeur_moyTab[0] = (int) valeur;
			}

			valeur_moy += valeur_moyTab[nbVAL - 1 - i];

		}
		valeur_moy = valeur_moy / nbVAL;

		return valeur_moy;
	}    
	
	/**
	 * Same shifting average as getMOYENNEVall, but with a separate buffer for the horizontal angle
	 * changes; one buffer is shared by all places.
	 */
	private static int getMOYENNEVall2(float valeur) {

		valeur_moy2 = 0;

		for (int i = 0; i < nbVAL; i++) {

			if (nbVAL - 1 - i != 0 ) {
				valeur_moyTab2[nbVAL - 1 - i] = valeur_moyTab2[nbVAL - 1 - i - 1];
			} else {
				valeur_moyTab2[0] = (int) valeur;
			}

			valeur_moy2 += valeur_moyTab2[nbVAL - 1 - i];

		}

		valeur_moy2 = valeur_moy2 / nbVAL;

		return valeur_moy2;
	}
	
	/**
	 * Returns Location.distanceTo in meters from me to the microdegree point; me must not be null.
	 */
	protected float getdistance(GeoPoint p, Location me) {

		Location me2, location2 = new Location("LOCATION_SERVICE");
		float x;

		try {

			location2.setLatitude(p.getLatitudeE6() / 1E6);
			location2.setLongitude(p.getLongitudeE6() / 1E6);
		} catch (Exception e) {
		}

		me2 = me;

		x = me2.distanceTo(location2);

		return x;

	}

	/**
	 * The context must be an Activity, because it is cast to one to reach the window manager.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;

	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;

	}
	
	@Override
	public void onClick(View v) {
	
		Log.i("events", "RealAugLaunch : ID : " + v.getId() + " LENGTH : " + sqlRep.size());
			
		// The tag gives the row index for the selection and the compass, and the view id gives the
		// database id for the query.
		FrameDescription.setVisibility(View.VISIBLE);
		
		POISelect = (Integer) v.getTag();
		CompassView.POISelect = (Integer) v.getTag();

		// The name comes from the language column but only the French description column is shown;
		// the logo in column 2 falls back to style entry 12 on any failure.
		sqlRep2 = SQLManager.readBDD("SELECT n."+langue+", d.fr , z.logo FROM nom n, description d, arbo z WHERE z.nom = n.id AND z.description = d.id AND z.id = "+v.getId(), 0, false );
				
		try {
			ImgDescription.setBackgroundDrawable((Drawable)sqlRep2.get(0).get(2));
		} catch (Exception e) {
			ImgDescription.setBackgroundDrawable((Drawable)list_Style[12]);
		}
		
		TextDescription.setText((String)sqlRep2.get(0).get(1));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The new value takes effect on the next sensor event, both for label visibility and for
		// the radar scale.
		dist.setText("Distance max : "+progress+"m");
		 bar_progress = progress;	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
 
	public static Handler handler;

	/**
	 * Places the mascot frame. With no size set yet, it uses the default size and puts it b_image
	 * plus that height from the top. Otherwise one finger places it at b_image + h and two fingers
	 * at b_image; any other count leaves both margins at 0.
	 */
	public static void setParam(float[] xt, float[] yt, int nbdoigt) {

		x = xt[0];
		y = yt[0];


		if ((int) getW() == 0) {
			lpmasc = new FrameLayout.LayoutParams((int) (MenuPrincipal.width * StyleManager.getRatio_view_perso()[1]),(int) (MenuPrincipal.width * StyleManager.getRatio_view_perso()[0]));
			hauteur_image = (int) (MenuPrincipal.width * StyleManager.getRatio_view_perso()[0]);
			lpmasc.setMargins((int) a_image, (int) (b_image + hauteur_image), 0, 0);
		} else {
			lpmasc = new FrameLayout.LayoutParams((int) getW(), (int) getH());
			if (nbdoigt == 1) {
				lpmasc.setMargins((int) a_image, (int) (b_image + (int) getH()), 0, 0);

			}
			if (nbdoigt == 2) {
				lpmasc.setMargins((int) a_image, (int) b_image, 0, 0);

			}
		}
		// Gravity 0 replaces the BOTTOM gravity set in onCreate, so the margins are measured from
		// the top-left corner.
		lpmasc.gravity = 0;
		fra_perso.setLayoutParams(lpmasc);
	}

	/**
	 * Default mascot height computed by setParam when no size is set.
	 */
	static int hauteur_image;

	public static float getW() {
		return w;
	}

	public static float getH() {
		return h;
	}

	/**
	 * The first call sets the default size. A negative dist then grows the mascot by 20 × ratio
	 * per call while w stays under 1.5 × screenW × ratio[1], and any other value shrinks it while
	 * w is above 80. With ratios of 0.5 and 0.4, each step changes h by 10 and w by 8.
	 */
	public static void setHW(float dist) {

		if (w == 0 && h == 0) {
			
			h = (float) (MenuPrincipal.width * StyleManager.getRatio_view_perso()[0]);
			w = (float) (MenuPrincipal.width * StyleManager.getRatio_view_perso()[1]);
		}

		if (dist < 0) {
			if (w < screenW * StyleManager.getRatio_view_perso()[1] * 1.5) {

				h += (StyleManager.getRatio_view_perso()[0])*20;
				w += (StyleManager.getRatio_view_perso()[1])*20;
			}
		} else {
			if (w > 80) {
				h -= (StyleManager.getRatio_view_perso()[0])*20;
				w -= (StyleManager.getRatio_view_perso()[1])*20;

			}
		}


	}
}
