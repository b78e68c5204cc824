/*
 * Guides the user on foot to a destination over a graph of points and links read from the
 * database, with a camera preview behind an arrow and a destination marker. onCreate reads the
 * target coordinates and id from the intent extras, builds the views, loads the graph into the
 * static point list and creates three listeners. The accelerometer and magnetometer listeners fuse
 * their readings into a smoothed compass heading that turns the arrow, and the magnetometer
 * listener also refreshes the distance, travel time and arrival clock. Each GPS fix may retarget
 * to the nearest access point; the first also computes the shortest path and adds the marker
 * views, and later fixes move the current index along the path until the last vertex is within 15
 * m. Listeners are registered in onStart and removed in onStop.
 */
package fr.dordeno.events.realiteguidage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.Dijkstra;
import fr.dordeno.events.maps.Edge;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;
import fr.dordeno.events.realiteaugmente.Camera2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Mod_RealiteAugGuidage4 extends Activity {

	/**
	 * Latest raw reading from each sensor; processSensorData only fuses them when both are present
	 * and then clears both.
	 */
	private float[] mGravity = null;
	private float[] mGeomagnetic = null;

	/**
	 * Raw azimuth in 0..360 and the smoothed heading in -180..180 derived from it; the smoothed
	 * value carries over between readings and starts at 0.
	 */
	private float mAngle0_azimuth = 0.0f;
	private float mAngle0_filtered_azimuth = 0.0f;

	// Gestion de la cam
	private Camera2 cam;

	/**
	 * Work buffers reused by every call to processSensorData: rotation and inclination matrices,
	 * and the azimuth, pitch and roll result.
	 */
	private float[] Rmat = new float[9];
	private float[] Imat = new float[9];
	private float[] orientation = new float[3];

	private LocationManager lm;

	private SensorManager sensorManager;
	private AffichageFleche affFleche;

	/**
	 * Target coordinates stay 0 when the intent lacks them and can be overwritten by verif_acces
	 * on each fix.
	 */
	private double _latCible = 0; // latitude destination
	private double _longCible = 0;

	private ImageView img_signal;
	private TextView distance_total;
	private TextView temps_estime;
	private TextView heure_arr;
	private TextView Arrivee_txt;
	private ImageView Arrivee;
	private ImageView Arrivee_txt_fond;

	/**
	 * Static graph shared with the static placePoints; onCreate replaces it before any link is
	 * added.
	 */
	private static List<Vertex> points = new ArrayList<Vertex>();
	private List<Vertex> path;
	private Dijkstra dij = new Dijkstra();
	/**
	 * True until the first location fix has built the path and the marker views.
	 */
	private Boolean ALGO_init = true;
	private Boolean DERNIER_point = false;
	private Boolean ARRIVE = false;
	/**
	 * Index of the next vertex to reach, shared by path and loc_tab; only PlacementSurSegment
	 * increments it.
	 */
	private int indice_psuivant = 0;
	private static String langue;

	/**
	 * One Location per path vertex, in path order, so bearings and distances can use Location
	 * methods.
	 */
	private static Location[] loc_tab;

	private FrameLayout view;

	/**
	 * Most recent GPS fix; null until the first one arrives, which the magnetometer listener
	 * checks before it touches path.
	 */
	public Location MAPOSITION;

	private static Object[] list_Style;

	/**
	 * Speed in metres per second rounded to a tenth; 0 means stopped or under 0.5, and it keeps
	 * its last value when a fix carries no speed.
	 */
	private float vitesse;
	int i1, i2; // variable qui correspond aux indices du pont le plus
				// proche
	int i1_prim, i2_prim; // nécessaire pour la barrière de pont.

	/**
	 * Display size written on each accelerometer event and read for marker sizes and offsets.
	 */
	public static int width;
	public static int height;

	LayoutParams lp_orientation;
	LayoutParams lp_orientation2;
	LayoutParams lp_orientation3;

	private String _latitudeCible;
	private String _longitudeCible;
	private int _id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The language value is later used as a column name in the destination name query.
		langue = StyleManager.getLangue();
		list_Style = StyleManager.getStyle();

		/** recuperation des latitude et longitude ch1 de la page precedente */
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getString("latitudeCible") != null) {
					_latitudeCible = getIntent().getExtras().getString(
							"latitudeCible");
					// An absent extra leaves the target at 0; a value that is not a number makes
					// Double.valueOf throw NumberFormatException.
					_latCible = Double.valueOf(_latitudeCible);
				}
				if (getIntent().getExtras().getString("longitudeCible") != null) {
					_longitudeCible = getIntent().getExtras().getString(
							"longitudeCible");
					_longCible = Double.valueOf(_longitudeCible);
				}
				if (getIntent().getExtras().getString("id") != null) {
					_id = Integer.parseInt((getIntent().getExtras()
							.getString("id")));
				}
			}
			Log.e("events", _latCible + " " + _longCible);
		}

		// The content view is built before the graph is loaded, so view exists when the first fix
		// adds the marker views to it.
		setContentView(createView());

		try {
			// Any exception from this message send is ignored, so a failure here does not stop the
			// activity from starting.
			AfficheDescription2Beta.openact_RAG.sendEmptyMessage(1);
		} catch (Exception e1) {

		}
		// Points must be loaded before associationPointPont, which looks up both ends of each link
		// by identifier in this list.
		points = getPoint();
		associationPointPont();

		// Gestion de la géolocalisation

		lm = (LocationManager) getSystemService(LOCATION_SERVICE);

		Criteria critere = new Criteria();
		critere.setAccuracy(Criteria.ACCURACY_FINE);

		lm.getBestProvider(critere, true);

		// Magnetometer events drive both the heading update and the text refresh, so the distance
		// and time labels change at sensor rate rather than at GPS rate.
		mMagnetometerListener = new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent event) {

				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

					// The values array is cloned because the framework may reuse it for later
					// events.
					mGeomagnetic = event.values.clone();
					processSensorData();

					if (MAPOSITION != null) {

						// Remaining distance adds the minDistance Dijkstra stored on the next path
						// vertex to the straight line from the fix to that vertex, truncated to
						// whole metres.
						int distance_totale = (int) (path
								.get(indice_psuivant).minDistance + MAPOSITION
								.distanceTo(loc_tab[indice_psuivant]));
						// The marker follows the bearing to the last path vertex, not the next
						// one; angleDirection turns it into a signed angle in degrees against the
						// smoothed heading.
						float bearing = MAPOSITION.bearingTo(loc_tab[path
								.size() - 1]);
						float angle_totalrad = (float) angleDirection(bearing,
								mAngle0_filtered_azimuth);

						// Arrivee is created on the first fix, so the marker is not moved before
						// then.
						if (Arrivee != null)
							moveSpot(angle_totalrad);

						if (!ARRIVE) {

							distance_total.setText("Distance : "
									+ distance_totale + " m");
							int temps;
							if (vitesse != 0) {

								// temps is in milliseconds, with the seconds truncated before
								// multiplying. With 45 m at 1.5 m/s it is 30 s, and 30 / 60
								// truncates to 0, so the label shows 30 s; with 90 m it is 60 s
								// and shows 1 min.
								temps = ((int) (distance_totale / vitesse)) * 1000;
								if (((int) (distance_totale / vitesse / 60)) < 1) // Afficher
																					// en
																					// secondes
									temps_estime
											.setText("Temps estimé : "
													+ ((int) (distance_totale / vitesse))
													+ " s");
								else // afficher en minutes
									temps_estime
											.setText("Temps estimé : "
													+ ((int) (distance_totale
															/ vitesse / 60))
													+ " min");

							} else { // si vitesse Nulle on la considère à 1.1
										// (cad 2.46miles/h)
								temps = ((int) (distance_totale / 1.1)) * 1000;
								// Same rule with an assumed 1.1 m/s: 100 m gives 90.9 s, shown as
								// 1 min, and the arrival clock adds 90000 ms.
								if (((int) (distance_totale / 1.1 / 60)) < 1) // Afficher
																				// en
																				// secondes
									temps_estime.setText("Temps estimé : "
											+ ((int) (distance_totale / 1.1))
											+ " s");
								else // afficher en minutes
									temps_estime.setText("Temps estimé : "
											+ ((int) (distance_totale / 1.1 / 60))
											+ " min");
							}

							// Arrival time is the current clock plus temps, formatted as hours and
							// minutes in the device time zone.
							heure_arr
									.setText("Arrivé estimée à : "
											+ new SimpleDateFormat("HH:mm")
													.format(new Date(System
															.currentTimeMillis()
															+ temps)));

						} else { // ARRIVE
							// Once ARRIVE is set the arrow is hidden and the labels replaced;
							// ARRIVE is only ever set to true.
							affFleche.setVisibility(View.INVISIBLE);
							distance_total.setText("Vous êtes arrivé !");
							heure_arr.setText("");
							temps_estime.setText("");
						}
					} else
						Log.e("events", "erreur : null");
				}

			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		// Accelerometer events also refresh the static width and height from the default display
		// before fusing.
		mAccelerometerListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

					width = getWindow().getWindowManager().getDefaultDisplay()
							.getWidth();
					height = getWindow().getWindowManager().getDefaultDisplay()
							.getHeight();
					mGravity = event.values.clone();
					processSensorData();

				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		// Each fix updates speed and the signal icon, may retarget to the nearest access, builds
		// the route on the first fix, then moves along the path.
		locationlistener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {

				MAPOSITION = (location);

				// Speed is rounded to a tenth first: 0.46 m/s rounds to 0.5 and is kept, while
				// 0.44 m/s rounds to 0.4 and becomes 0.
				if (location.hasSpeed()) {

					// vitesse arrondie au dixième
					if ((Math.round(location.getSpeed() * 10) / 10f) >= 0.5)
						vitesse = Math.round(location.getSpeed() * 10) / 10f;
					else
						vitesse = 0;
				}

				if (location.hasAccuracy()) {

					img_signal.setBackgroundResource(R.drawable.signal0);

					// Between 2 and 10 m of accuracy radius, each 2 m band picks a drawable. A
					// smaller radius gives a higher number; beyond 10 m signal0 stays.
					if (location.getAccuracy() > 8 && location.getAccuracy() <= 10)
						img_signal.setBackgroundResource(R.drawable.signal1);
					else if (location.getAccuracy() > 6
							&& location.getAccuracy() <= 8)
						img_signal.setBackgroundResource(R.drawable.signal2);
					else if (location.getAccuracy() > 4
							&& location.getAccuracy() <= 6)
						img_signal.setBackgroundResource(R.drawable.signal3);
					else if (location.getAccuracy() > 2
							&& location.getAccuracy() <= 4)
						img_signal.setBackgroundResource(R.drawable.signal4);
					else if (location.getAccuracy() <= 2)
						img_signal.setBackgroundResource(R.drawable.signal5);

				}

				// Runs before the route is built, so the first path already aims at the nearest
				// access; any database or cast error keeps the current target.
				try {
					verif_acces(_id);
				} catch (Exception exc) {

				}

				if (ALGO_init) {

					// The path is computed once, from this first fix; later fixes only move
					// indice_psuivant along it.
					path = getPath(MAPOSITION.getLatitude(),
							MAPOSITION.getLongitude(), _latCible, _longCible,
							getApplicationContext());

					/** Tab de location */
					loc_tab = new Location[path.size()];
					// loc_tab must be sized before getAllLocation fills it in path order.
					getAllLocation(path.size(), path);
					affFleche = new AffichageFleche(
							Mod_RealiteAugGuidage4.this, path, getWindow()
									.getWindowManager().getDefaultDisplay()
									.getWidth(), getWindow()
									.getWindowManager().getDefaultDisplay()
									.getHeight());

					// Marker views are sized from width and height as last written by the
					// accelerometer listener; moveSpot replaces these layout params on each
					// magnetometer event.
					Arrivee_txt_fond = new ImageView(Mod_RealiteAugGuidage4.this);
					Arrivee_txt_fond.setLayoutParams(new FrameLayout.LayoutParams(
							width / 3, height / 7));
					view.addView(Arrivee_txt_fond, new FrameLayout.LayoutParams(
							width / 3, height / 7));
					Arrivee_txt_fond.setBackgroundResource(R.drawable.fondblanc_txt);

					Arrivee = new ImageView(Mod_RealiteAugGuidage4.this);
					Arrivee.setLayoutParams(new FrameLayout.LayoutParams(
							width / 6, height / 6));
					view.addView(Arrivee, new FrameLayout.LayoutParams(width / 6,
							height / 6));
					Arrivee.setBackgroundResource(R.drawable.damier);

					Arrivee_txt = new TextView(Mod_RealiteAugGuidage4.this);
					Arrivee_txt.setTypeface(StyleManager.getFont());
					// The destination label takes the first column of the first row of this query
					// for _id in the current language; an empty result makes get(0) throw.
					Arrivee_txt.setText((String) SQLManager
							.readBDD(
									"select n."
											+ langue
											+ " from nom n, arbo z where n.id = z.nom and z.id = "
											+ _id, 0, false).get(0).get(0));
					view.addView(Arrivee_txt, new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					FrameLayout.LayoutParams ParcoursParam = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					ParcoursParam.gravity = Gravity
							.getAbsoluteGravity(Gravity.CENTER, 0);
					FrameLayout.LayoutParams ParcoursParam2 = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ParcoursParam2.gravity = Gravity.TOP
							| Gravity.CENTER_HORIZONTAL;
					// Later children of a FrameLayout draw above earlier ones, so the arrow sits
					// over the camera and the marker views.
					view.addView(affFleche, ParcoursParam);

					try {
						// This placement check runs here and again in the block below for the same
						// fix, so the index can advance by up to two vertices on the first fix.
						PlacementSurSegment();
						i1 = path.get(indice_psuivant).identifiant;
						i2 = path.get(indice_psuivant + 1).identifiant;
					} catch (Exception e) {
						// Si le path ne peut pas chercher PCP qui n'existe pas
						// (cad le dernier)
						// alors on est au dernier point
						DERNIER_point = true;
					}

					ALGO_init = false;

				}

				// While vertices remain, each fix checks whether the next vertex has been passed;
				// the caught exception marks the last vertex.
				if (!DERNIER_point) {

					try {
						PlacementSurSegment();
						i1 = path.get(indice_psuivant).identifiant;
						i2 = path.get(indice_psuivant + 1).identifiant;

					} catch (Exception e) {
						// Si le path ne peut pas chercher PCP qui n'existe pas
						// (cad le dernier)
						// alors on est au dernier point
						DERNIER_point = true;
					}

					if (i1 != i1_prim && i2 != i2_prim) { // n'est valide que
															// si
						// les points d'intersection
						// entre le
						// pont le plus proche et le précédent est présent ds
						// le path
						// avec le PCP (indice i+1) ==> barrière de sécurité
						i1 = i1_prim;
						i2 = i2_prim;
					}

				} else { // vérifie que le dernier point est accessible
					// At the last vertex a straight line of 15 m or less counts as arrival; 15.9 m
					// truncates to 15 and counts too.
					int distance = (int) MAPOSITION.distanceTo(loc_tab[indice_psuivant]);
					if (distance <= 15) {
						ARRIVE = true;

					}
				}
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

		super.onCreate(savedInstanceState);
	}

	private LocationListener locationlistener;

	/**
	 * Shifts the marker and its label sideways by the signed angle from angleDirection, one full
	 * screen width per 90 degrees. With width 1080 and 45 degrees the marker margin is -540 px,
	 * and at 0 it stays centred. The label background sits width/4 + (width/7)/2 further right,
	 * 347 px for width 1080, and the text 10 px more.
	 */
	protected void moveSpot(float angle_totalrad) {

		lp_orientation = new LayoutParams(width / 7, height / 8);
		lp_orientation.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp_orientation.setMargins((int) (-angle_totalrad * width / 90),
				height / 10, 0, 0);
		Arrivee.setLayoutParams(lp_orientation);

		lp_orientation2 = new LayoutParams(width / 2, height / 12);
		lp_orientation2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp_orientation2.setMargins((int) (-angle_totalrad * width / 90)
				+ width / 4 + (width / 7) / 2, height / 12 + 10, 0, 0);
		Arrivee_txt_fond.setLayoutParams(lp_orientation2);

		lp_orientation3 = new LayoutParams(width / 2, height / 12);
		lp_orientation3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp_orientation3.setMargins((int) (-angle_totalrad * width / 90)
				+ width / 4 + (width / 7) / 2 + 10, height / 12 + 10, 0, 0);
		Arrivee_txt.setTextColor(Color.BLACK);
		Arrivee_txt.setTextSize(18);
		Arrivee_txt.setLayoutParams(lp_orientation3);
	}

	float bearing_placement[];
	float angle_cap2segments;

	/**
	 * Decides whether the user has passed the current path vertex. It compares the bearing from
	 * that vertex to the user with the bearing from that vertex to the next one. Both bearings are
	 * first shifted to 0..360 and their gap folded to 0..180. A gap under 120 degrees advances to
	 * the next vertex, e.g. bearings 100 and 30 give 70, and 356 and 0 give 4. At the last vertex,
	 * reading index + 1 throws IndexOutOfBoundsException, and the callers catch it to set
	 * DERNIER_point.
	 */
	protected void PlacementSurSegment() {

		bearing_placement = new float[2]; // angles du segment1 vers position et
											// segment1 vers segment2
		bearing_placement[0] = loc_tab[indice_psuivant]
				.bearingTo(MAPOSITION);
		bearing_placement[1] = loc_tab[indice_psuivant]
				.bearingTo(loc_tab[indice_psuivant + 1]);

		if (bearing_placement[0] < 0)
			bearing_placement[0] = bearing_placement[0] + 360;
		if (bearing_placement[1] < 0)
			bearing_placement[1] = bearing_placement[1] + 360;

		// angle formé par prise de mesure au point A par rapport à B soit le
		// prochain et le courant
		angle_cap2segments = Math.abs(bearing_placement[0]
				- bearing_placement[1]);
		angle_cap2segments = Math.min(angle_cap2segments, 360 - angle_cap2segments);

		if (angle_cap2segments < 120) {
			indice_psuivant++;
		}

		// i1_prim and i2_prim hold the identifiers of the current segment's ends, which the
		// location listener compares with i1 and i2.
		i1_prim = path.get(indice_psuivant).identifiant;
		i2_prim = path.get(indice_psuivant + 1).identifiant;

	}

	/**
	 * Arrow angle toward the next vertex, negated: bearing 30 with heading 10 gives angleDirection
	 * -20, so 20 is returned.
	 */
	private int getAngle() {

		float bearing = MAPOSITION.bearingTo(loc_tab[indice_psuivant]);

		int angle = (int) angleDirection(bearing, mAngle0_filtered_azimuth);
		return -1 * angle;
	}

	/**
	 * Décrit la view à passer
	 * 
	 * @return le layout
	 */
	private View createView() {
		// The layout XML is parsed only to give Camera2 an AttributeSet; the camera is added first
		// so every other view draws over it.
		XmlPullParser parser = getResources().getXml(R.layout.real_aug_guidage);
		AttributeSet attributes = Xml.asAttributeSet(parser);

		cam = new Camera2(this, attributes, getWindow());

		int wtmp = LayoutParams.FILL_PARENT;

		view = new FrameLayout(this);
		view.addView(cam);

		ImageView fond_information = new ImageView(this);
		fond_information.setBackgroundResource(R.drawable.fond_gps);
		// The bottom band is a quarter of MenuPrincipal.width tall; the three labels stack inside
		// it with bottom margins of 0, 8 and 16 percent of that width.
		LayoutParams param_fond = new LayoutParams(wtmp, MenuPrincipal.width / 4);
		param_fond.gravity = Gravity.BOTTOM;
		view.addView(fond_information, param_fond);

		img_signal = new ImageView(this);
		LayoutParams param_img_signal = new LayoutParams(
				MenuPrincipal.width / 10, MenuPrincipal.width / 10);
		param_img_signal.gravity = Gravity.RIGHT;
		param_img_signal.rightMargin=(int) (MenuPrincipal.height*0.02);
		view.addView(img_signal, param_img_signal);
		img_signal.setBackgroundResource(R.drawable.signal0);

		distance_total = new TextView(this);
		distance_total.setTextColor(Color.BLACK);
		distance_total.setTextSize(18);
		distance_total.setTypeface(StyleManager.getFont());

		LayoutParams param_dist = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param_dist.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		param_dist.bottomMargin=(int) (MenuPrincipal.width*0.16);
		view.addView(distance_total, param_dist);

		temps_estime = new TextView(this);
		temps_estime.setTextColor(Color.BLACK);
		temps_estime.setTextSize(18);
		temps_estime.setTypeface(StyleManager.getFont());
		LayoutParams param_temps = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param_temps.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		param_temps.bottomMargin=(int) (MenuPrincipal.width*0.08);
		view.addView(temps_estime, param_temps);

		heure_arr = new TextView(this);
		heure_arr.setTextColor(Color.BLACK);
		heure_arr.setTextSize(18);
		heure_arr.setTypeface(StyleManager.getFont());
		LayoutParams param_coordonnee = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param_coordonnee.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		view.addView(heure_arr, param_coordonnee);

		return view;
	}

	/**
	 * getPath trace un parcours entre deux points
	 * 
	 * @param _lat
	 * @param _long
	 * @param _latarr
	 * @param _logarr
	 * @param _c
	 * @return List<Vertex> path
	 */
	public List<Vertex> getPath(double _lat, double _long, double _latarr,
			double _logarr, Context _c) {

		// pointleplusproche returns an identifier and placePoints turns it into a list index.
		// Dijkstra is seeded with the vertex nearest the destination, and the path is requested to
		// the vertex nearest the fix.
		int idpp = placePoints(pointleplusproche(_latarr, _logarr));
		int idarrivee = placePoints(pointleplusproche(_lat, _long));

		dij.computePaths(points.get(idpp));
		Vertex v = points.get(idarrivee);
		List<Vertex> path = dij.getShortestPathTo(v);

		return path;

	}

	/**
	 * recupere le point le plus proche du point de la GPS
	 * 
	 * @param _lat
	 * @param _long
	 * @return le meilleur point selon la geolocalisation
	 */
	public int pointleplusproche(double _lat, double _long) {
		// Linear scan using the planar distance; ties keep the first point, and an empty list
		// returns 0.
		int idplusproche = 0;
		double distancemini = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size(); i++) {
			double disttmp = distance(_lat, _long, points.get(i).latitude,
					points.get(i).longitude);
			if (disttmp < distancemini) {
				idplusproche = points.get(i).identifiant;
				distancemini = disttmp;
			}
		}
		return idplusproche;
	}

	/**
	 * Implementation Pythagore
	 * 
	 * @param lat1
	 * @param long1
	 * @param lat2
	 * @param long2
	 * @return distance en metre
	 */

	public double distance(double lat1, double long1, double lat2, double long2) {
		// Coordinates pass through strings because convGeo2Plane takes strings; Double.toString
		// and Double.valueOf round-trip a double exactly. Altitude is fixed at 0, so only x and y
		// count.
		double[] xy1 = convGeo2Plane(long1 + "", lat1 + "", 0 + "");
		double[] xy2 = convGeo2Plane(long2 + "", lat2 + "", 0 + "");

		double diffX = xy1[0] - xy2[0];
		double diffY = xy1[1] - xy2[1];

		double distance = Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));

		return distance;
	}

	/**
	 * Convertit un point en cartesien en metres
	 * 
	 * @param lon
	 * @param lat
	 * @param alt
	 * @return tabDouble[x y z]
	 */
	public double[] convGeo2Plane(String lon, String lat, String alt) {
		double[] tabRetour = new double[3];
		// Each string must parse as a number or Double.valueOf throws NumberFormatException; the
		// returned array holds x, y and z in that order.
		GeopointCartesien geo = Conversion.geo2Lambert93cc(
				Double.valueOf(lon), Double.valueOf(lat),
				Double.valueOf(alt));
		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();
		return tabRetour;
	}

	/**
	 * permet de recuperer l'indice du point dans la liste
	 * 
	 * @param identifiant
	 * @return l'indice de l'identifiant dans la liste
	 */
	public static int placePoints(int identifiant) {
		// Linear search returning the first index with that identifier, or -1 when none matches;
		// callers pass the result straight to List.get.
		for (int i = 0; i < points.size(); i++) {
			if (points.get(i).identifiant == identifiant) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * @param latitude
	 * @param longitude
	 * @return les coordonnees necessaires à l'utilisation de la localisation
	 */
	private static Location getLocation(double latitude, double longitude) {
		// Only latitude and longitude are set, which is enough for distanceTo and bearingTo.
		Location location = new Location("loc");

		location.setLatitude(latitude);
		location.setLongitude(longitude);

		return location;
	}

	/**
	 * Algorithme de tri croissant
	 */
	public static void triBulleCroissant(Object[][] distance) {
		// Bubble sort on column 0 read as Float, swapping both cells of a row together and
		// repeating passes until none swaps. Equal keys never swap, so ties keep their order.
		// Example: keys 5, 2, 9 become 2, 5, 9 in one pass, and a second pass with no swap ends
		// the loop.
		boolean permut;
		Object[] tampon = new Object[2];
		do {
			permut = false;

			for (int i = 0; i < distance.length - 1; i++) {
				if ((Float) distance[i][0] > (Float) distance[i + 1][0]) {
					tampon[0] = distance[i][0];
					tampon[1] = distance[i][1];
					distance[i][0] = distance[i + 1][0];
					distance[i][1] = distance[i + 1][1];
					distance[i + 1][0] = tampon[0];
					distance[i + 1][1] = tampon[1];
					permut = true;
				}
			}

		} while (permut);
	}

	/**
	 * Fills the static loc_tab, which must already hold at least size slots.
	 */
	private static void getAllLocation(int size, List<Vertex> path) {
		for (int i = 0; i < size; i++) {

			loc_tab[i] = getLocation(path.get(i).latitude, path.get(i).longitude);

		}
	}

	/**
	 * Retargets to the closest access point of zone _id, by straight line from the last fix;
	 * columns 0 and 1 of each row must be Double latitude and longitude.
	 */
	private void verif_acces(int _id) {

		ArrayList<ArrayList<Object>> acces = SQLManager.readBDD(
				RequetesManager.recupAccesZone(_id), 0, false);

		if (acces.size() == 0) { // si il n'y a pas d'accès spécifié ds la BDD
			return;
		}

		Location myPosition = getLocation(MAPOSITION.getLatitude(), 
				MAPOSITION.getLongitude());

		Location[] position_acces = new Location[acces.size()];
		Object[][] distance = new Object[acces.size()][2];

		for (int j = 0; j < acces.size(); j++) {
			position_acces[j] = getLocation((Double) acces.get(j).get(0),
					(Double) acces.get(j).get(1));

			distance[j][0] = myPosition.distanceTo(position_acces[j]);
			distance[j][1] = position_acces[j];

		}

		// After the ascending sort, row 0 holds the nearest access.
		triBulleCroissant(distance);
		Location loc = ((Location) distance[0][1]);

		// The route is only built on the first fix, so later retargets change these fields without
		// changing path.
		_latCible = loc.getLatitude();
		_longCible = loc.getLongitude();

		Log.e("events", "MEILLEUR ACCES ! : " + _latCible + " " + _longCible);

	}

	/**
	 * @param spotAngle
	 * @param direction
	 *            Algorithme de calcul d'angle
	 */
	public static final double angleDirection(double spotAngle,
			double direction) {
		// Signed turn from the target bearing to the heading, both in degrees. The bearing comes
		// from Location.bearingTo (-180..180) and the heading is -180..180. Examples: spotAngle 170
		// and direction 10 give -160; spotAngle -170 and direction -10 give -10 + 170 = 160.
		final double orientation;
		// The branch keeps the result within -180..180 across the wrap: spotAngle 90 with
		// direction -120 gives 360 - 90 - 120 = 150, and spotAngle -90 with direction 120 gives
		// 120 + 90 - 360 = -150.
		if (spotAngle > 0) {
			if (direction < spotAngle - 180)
				orientation = (360 - spotAngle + direction);
			else
				orientation = (direction - spotAngle);
		} else {
			if (direction > spotAngle + 180)
				orientation = (direction - spotAngle - 360);
			else
				orientation = (direction - spotAngle);
		}
		return orientation;
	}

	/**
	 * Each row gives an int identifier followed by four doubles, passed to Vertex in column order;
	 * the casts throw if the database returns other types.
	 */
	public List<Vertex> getPoint() {
		ArrayList<ArrayList<Object>> rep_point = SQLManager.readBDD(
				RequetesManager.RecupPoint, 2, false);
		List<Vertex> _points = new ArrayList<Vertex>();

		for (int i = 0; i < rep_point.size(); i++) { // ajout des points
			_points.add(new Vertex((int) rep_point.get(i).get(0),
					(double) rep_point.get(i).get(1),
					(double) rep_point.get(i).get(2),
					(double) rep_point.get(i).get(3),
					(double) rep_point.get(i).get(4)));

		}

		return _points;

	}

	/**
	 * Adds each link in both directions with the same weight from column 3, so the graph is
	 * undirected; columns 1 and 2 are point identifiers and must exist in points.
	 */
	private void associationPointPont() {

		ArrayList<ArrayList<Object>> rep_pont = SQLManager.readBDD(
				RequetesManager.RecupPont, 2, false);

		for (int i = 0; i < rep_pont.size(); i++) {

			Edge pont = new Edge(points.get(placePoints((int) rep_pont.get(i)
					.get(2))), (double) rep_pont.get(i).get(3));
			points.get(placePoints((int) rep_pont.get(i).get(1))).adjacencies
					.add(pont);

			Edge pont2 = new Edge(points.get(placePoints((int) rep_pont.get(i)
					.get(1))), (double) rep_pont.get(i).get(3));

			points.get(placePoints((int) rep_pont.get(i).get(2))).adjacencies
					.add(pont2);

		}

	}

	@Override
	protected void onStart() {

		// Sensors report at the UI rate; GPS asks for updates at least 2000 ms apart with no
		// minimum distance.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Sensors and fixes are requested in onStart and stopped in onStop.
		sensorManager.registerListener(mAccelerometerListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(mMagnetometerListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
		lm.requestLocationUpdates("gps", 2000, 0, locationlistener);

		super.onStart();
	}

	@Override
	protected void onStop() {
		lm.removeUpdates(locationlistener);
		sensorManager.unregisterListener(mAccelerometerListener);
		sensorManager.unregisterListener(mMagnetometerListener);
		super.onStop();
	}

	private SensorEventListener mAccelerometerListener;
	private SensorEventListener mMagnetometerListener;

	/**
	 * Needs one reading from each sensor; both are cleared after use, so the next update waits for
	 * a fresh accelerometer and magnetometer pair.
	 */
	public void processSensorData() {
		if (mGravity != null && mGeomagnetic != null) {
			// getRotationMatrix returns false when the readings cannot give a matrix; the readings
			// are still cleared in that case.
			boolean success = SensorManager.getRotationMatrix(Rmat, Imat,
					mGravity, mGeomagnetic);

			if (success) {
				SensorManager.getOrientation(Rmat, orientation);
				mAngle0_azimuth = (float) Math.toDegrees(orientation[0]);
				// The azimuth from getOrientation is in -180..180 degrees; adding 360 modulo 360
				// maps it to 0..360, so -90 becomes 270.
				mAngle0_azimuth = (mAngle0_azimuth + 360) % 360;
				mAngle0_filtered_azimuth = calculateFilteredAngle(
						mAngle0_azimuth, mAngle0_filtered_azimuth);
				// calculateFilteredAngle returns -180..180, the range angleDirection expects.

				if (affFleche != null && MAPOSITION != null)

					affFleche.setOrientation(getAngle());
			}
			mGravity = null;
			mGeomagnetic = null;
		}
	}

	/**
	 * Wraps into -180..180, excluding 180: 270 gives -90, -200 gives 160 and 180 gives -180.
	 */
	private float restrictAngle(float tmpAngle) {
		while (tmpAngle >= 180)
			tmpAngle -= 360;

		while (tmpAngle < -180)
			tmpAngle += 360;

		return tmpAngle;
	}

	/**
	 * Low-pass filter: the smoothed heading moves 30 percent of the shortest signed gap toward the
	 * new reading. With y 170 and x 200 the gap is 30 and the result 179; a next reading of 200
	 * gives a gap of 21, then 185.3, wrapped to -174.7.
	 */
	private float calculateFilteredAngle(float x, float y) {
		float distance = restrictAngle(x - y);
		float Threshold = 0.3f;
		return restrictAngle(y + Threshold * distance);
	}

}
