/*
 * Guides the user on foot to a destination over a live camera view. A route through a point graph
 * loaded from the database is drawn as markers on the camera preview, with an arrow, distances,
 * remaining time and arrival clock at the bottom. onCreate reads the target from the Intent,
 * builds the view and the graph, then asks for a location fix every 2 s. The first fix computes
 * the route with Dijkstra and creates one marker per route vertex; later fixes advance
 * indice_psuivant, the index of the next vertex, and once no segment is left they watch for
 * arrival within 15 m. Accelerometer and magnetometer readings are paired into a smoothed compass
 * heading, and each magnetometer reading repositions the markers and refreshes the texts, while
 * onStop ends the activity and resets the state.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Several fields are static (points, loc_tab, indice_psuivant, width, height, distance_min,
 * distance_max) because the static layout helpers read them, so they hold one guidance session at
 * a time.
 */
public class Mod_RealiteAugGuidage3 extends Activity {

	/**
	 * Holder for the layout parameters of the last marker placed; moveSpot replaces it on every
	 * call.
	 */
	private static FrameLayout.LayoutParams lp_orientation;
	/**
	 * Target coordinates, 0 until the Intent supplies them; verif_acces may replace them with the
	 * nearest access point before the first fix computes the route.
	 */
	private double _latCible = 0;
	private double _longCible = 0;
	@SuppressWarnings("unused")
	private String _latitudeCible, _longitudeCible;
	/**
	 * Zone id from the Intent; it selects the destination name and the zone's access points in the
	 * database.
	 */
	private int _id;
	private ImageView img_signal;
	private ImageView fleche_direction;
	private FrameLayout.LayoutParams param_fleche;
	/**
	 * One marker per route vertex, created on the first fix; while it is null the magnetometer
	 * listener draws nothing.
	 */
	private LinearLayout[] lin;
	@SuppressWarnings("rawtypes")
	private List<Vertex> path;
	/**
	 * Every graph vertex read from the database; placePoints maps a vertex identifiant to its
	 * index in this list.
	 */
	private static List<Vertex> points = new ArrayList<Vertex>();
	private LocationListener locationlistener;
	private Boolean ALGO_init = true; /* Valeurs que l'algo s'initie d'abord, passe en faux apres */
	private int indice = 0;
	/**
	 * Index in path and loc_tab of the vertex the user is heading to; only PlacementSurSegment
	 * increases it, and moveSpot hides markers below it.
	 */
	private static int indice_psuivant;
	@SuppressWarnings("unused")
	private TextView nom_pfinal, nom_pfinal2, distance_total, dist_psuivant, temps_estime, point_suivant, point_cible, heure_arr;
	/**
	 * Set once no segment follows indice_psuivant; from then on the location listener only checks
	 * for arrival.
	 */
	private Boolean DERNIER_point = false;
	/**
	 * Set within 15 m of the last vertex; the magnetometer listener then shows the arrival text
	 * and clears the arrow.
	 */
	private Boolean ARRIVE = false;
	private int d_prec;
	@SuppressWarnings("unused")
	private int d1;
	private Dijkstra dijkstra = new Dijkstra();
	private LocationManager locationManager;
	public static int height;
	public static int width;
	private TextView txt_azimut, lat, longi, Psuiv;
	@SuppressWarnings("unused")
	private TextView B0, B1, P, indicePsuiv;
	/**
	 * Ground speed in m/s rounded to one decimal, or 0 below 0.5 m/s; a 0 here makes the time
	 * estimate fall back to 1.1 m/s.
	 */
	private float vitesse;
	@SuppressWarnings("unused")
	private float angle_virage;
	private float[] bearing_virage_suivant;
	private float[] bearing_placement;
	private float angle_cap2segments;
	/**
	 * Location of each route vertex, with the same indexes as path.
	 */
	private static Location[] loc_tab;
	/**
	 * Largest and smallest distance in whole metres from the user to the vertices not yet passed;
	 * they fix both ends of the marker size and margin scales.
	 */
	private static int distance_max;
	private static int distance_min;
	private float acceleromterOri;
	/**
	 * Latest location fix; null before the first fix and after onStop.
	 */
	public Location MAPOSITION;
	@SuppressWarnings("unused")
	private float xGyroscope;
	@SuppressWarnings("unused")
	private float yGyroscope;
	private float pitch;
	private int segStartId;
	private int segEndId;
	private int i1_prim;
	private int i2_prim;
	/**
	 * Weight of the new sample in lowPass.
	 */
	private static final float ALPHA = 0.1f;
	private static String langue;
	private static Object[] list_Style;
	private AffichageParcours affParcours;
	private Camera2 cam;
	private FrameLayout view;

	/* ---------------------- TESTS ---------------------- */
	private float mAngle0_azimuth = 0; // angle de lacet (azimuth) brut

	private float mAngle0_filtered_azimuth = 0; // angle du lacet (azimuth) filtre

	private float[] mGravity = null; // vecteur g, on recoit en continu les
										// donnees $Gravity(x,y,z)$ dans
										// onSensorChanged
	private float[] mGeomagnetic = null; // vecteur b, on recoit en
											// continu les donnees Champ
											// magnetique $Magnetic(x,y,z)$ dans
											// onSensorChanged

	private float[] Rmat = new float[9]; // vector R est une matrice rotation de
											// 3*3
	private float[] Imat = new float[9]; // vector i est une matrice inclinaison
											// de 3*3

	private float[] orientation = new float[3]; // on recoit un tableau
												// de 3 float :
												// (azimuth (lacet), pitch
												// (tangage), roll
												// (roulis)) les angles en
												// rad.
	/* -------------------------------------------------------- */

	private SensorManager sensorManager;

	/* ------------------ FILTRE PASSE BAS ------------------ */

	private float restrictAngle(float tmpAngle) { // ramene l'angle dans [-180, 180[
		// For example, 370 becomes 10 and -190 becomes 170.
		while (tmpAngle >= 180)
			tmpAngle -= 360;
		while (tmpAngle < -180)
			tmpAngle += 360;
		return tmpAngle;
	}

	/**
	 * Moves the filtered angle 30% of the shortest arc towards the raw one, so crossing 0/360
	 * doesn't swing the long way round. Example: raw 10, filtered 350: diff -340 becomes 20, 350 +
	 * 6 = 356, restricted to -4.
	 */
	private float calculateFilteredAngle(float Angle0, float Angle1) {

		float diff = Angle0 - Angle1;

		diff = restrictAngle(diff);
		Angle1 = restrictAngle(Angle1 + 0.3f * diff);
		return Angle1; // Angle1 represente la derniere valeur filtre

	}

	/**
	 * Turns the latest gravity and magnetic readings into a heading in degrees. Both sensor
	 * listeners call it, and it only works once each half of a pair has arrived.
	 */
	public void processSensorData() {

		boolean success = false;

		if ((mGravity != null) && (mGeomagnetic != null)) {

			// getRotationMatrix returns false for unusable input, e.g. in free fall, and the
			// heading then keeps its previous value.
			success = SensorManager.getRotationMatrix(Rmat, Imat, mGravity, mGeomagnetic);

			if (success) { // on s'occupe de store:(azimuth (lacet), pitch
							// (tangage), roll (roulis)) en Rad

				SensorManager.getOrientation(Rmat, orientation);
				// getOrientation gives the azimuth in radians in [-pi, pi]; in degrees, -90
				// becomes (-90 + 360) % 360 = 270.
				mAngle0_azimuth = (float) Math.toDegrees(orientation[0]); // orientation
																			// contient:
																			// azimuth,
																			// pitch
																			// et
																			// roll
				mAngle0_azimuth = (mAngle0_azimuth + 360) % 360; // angle de
																	// lacet
																	// ramene
																	// dans
																	// [0, 360[

				// Kept in [-180, 180[, the range angleDirection expects.
				mAngle0_filtered_azimuth = calculateFilteredAngle(mAngle0_azimuth, mAngle0_filtered_azimuth);

			}

			// on remet les deux mesures a null pour attendre une nouvelle
			// paire de valeurs des capteurs
			mGravity = null;
			// Clearing both halves means a single sensor alone never reuses an old reading from
			// the other sensor.
			mGeomagnetic = null;
		}

	}

	/* ------------------------------------------------------- */

	SensorEventListener mMagnetometerListener;

	SensorEventListener mAccelerometerListener = new SensorEventListener() {

		@Override

		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				// The reading is copied because the system may reuse the event's values array.
				mGravity = event.values.clone();
				processSensorData();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	@SuppressWarnings({ "rawtypes", "unused" })
	protected void onCreate(Bundle savedInstanceState) {
		// *************** Style ***************

		langue = StyleManager.getLangue();
		list_Style = StyleManager.getStyle();
		ARRIVE = false;
		DERNIER_point = false;

		try {
			// Sends message 1 to AfficheDescription2Beta's openact_RAG handler; any failure, such
			// as the handler being null, is ignored.
			AfficheDescription2Beta.openact_RAG.sendEmptyMessage(1);
		} catch (Exception e) {

		}

		// Missing extras leave the target at 0 and the id at 0; a non-numeric string throws from
		// Double.valueOf or parseInt, and nothing here catches it.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getString("latitudeCible") != null) {
					_latitudeCible = getIntent().getExtras().getString("latitudeCible");
					_latCible = Double.valueOf(_latitudeCible);
				}
				if (getIntent().getExtras().getString("longitudeCible") != null) {
					_longitudeCible = getIntent().getExtras().getString("longitudeCible");
					_longCible = Double.valueOf(_longitudeCible);
				}
				if (getIntent().getExtras().getString("id") != null) {
					_id = Integer.parseInt(getIntent().getExtras().getString("id"));
				}
			}
			Log.e("events", _latCible + " " + _longCible);
		}

		// The widgets have to exist before any listener runs, because the listeners write into
		// them.
		setContentView(createView());

		// The vertices must be loaded first: associationPointPont looks up both ends of each edge
		// in points.
		points = getPoint();
		associationPointPont(); /* on remplit l'arraylist Edge du vertex */

		/* On debute la recuperation de la localisation */
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// Best enabled provider with fine accuracy; it may be null, and the registration below
		// then uses the network provider.
		final String fournisseur = locationManager.getBestProvider(criteria, true);
		// ----- Sets up the mMagnetometerListener
		mMagnetometerListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int acc) {
			}

			@Override
			public void onSensorChanged(SensorEvent event) {

				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

					mGeomagnetic = event.values.clone();

					processSensorData();

					// lin and loc_tab are both set in the same first location callback, so a
					// non-null lin means the route, loc_tab and affParcours are ready.
					if ((lin != null) && (MAPOSITION != null)) {

						update();

						// Remaining distance is the next vertex's minDistance, as
						// Dijkstra.computePaths left it, plus the straight-line metres from the
						// user to that vertex, truncated to whole metres.
						int distance_totale = (int) (path.get(indice_psuivant).minDistance + MAPOSITION.distanceTo(loc_tab[indice_psuivant]));
						int distance_MePoint = (int) MAPOSITION.distanceTo(loc_tab[indice_psuivant]);

						if (!ARRIVE) {
							distance_total.setText("Distance : " + distance_totale + " m");
							dist_psuivant.setText(distance_MePoint + " m");
							int temps;
							if (vitesse != 0) {
								// The time is held in milliseconds for the arrival clock; for
								// example, 300 m at 1.5 m/s is 200 s, shown as 3 min, and temps is
								// 200000.
								temps = ((int) (distance_totale / vitesse) * 1000);
								if ((int) (distance_totale / vitesse / 60) < 1)
									temps_estime.setText("Temps estimé : " + (int) (distance_totale / vitesse) + " s");
								else
									temps_estime.setText("Temps estimé : " + (int) (distance_totale / vitesse / 60) + " min");

							} else {
								// With no usable speed, a walking pace of 1.1 m/s is assumed: 50 m
								// gives 45 s, shown in seconds because it is under a minute.
								temps = ((int) (distance_totale / 1.1) * 1000);
								if ((int) ((distance_totale / 1.1) / 60) < 1)
									temps_estime.setText("Temps estimé : " + (int) (distance_totale / 1.1) + " s");
								else
									temps_estime.setText("Temps estimé : " + (int) ((distance_totale / 1.1) / 60) + " min");
							}
							// The arrival clock is now plus temps, formatted as hours and minutes.
							heure_arr.setText("Arrivé estimée à : " + (new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + temps))));
							try {
								// At index 0 there is no previous vertex to measure a turn from,
								// so the arrow points straight ahead.
								if (indice_psuivant != 0) {
									MajFlecheGuidage();
								} else {
									fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);
								}

							} catch (Exception e) {

							}

						} else {
							distance_total.setText("Vous êtes arrivé !");
							dist_psuivant.setText("");

							fleche_direction.setBackgroundResource(R.drawable.rien);
						}

					} else {
						Log.e("events", "erreur : null");
					}

				}
			}
		};

		locationlistener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {

				Log.i("events", "Guidage : longitude recupérée dans le onLocationChanged: " + location.getLongitude());
				Log.i("events", "Guidage : latitude recupérée dans le onLocationChanged: " + location.getLatitude());

				// Every later computation (route, distances, arrival) measures from this fix.
				MAPOSITION = location;

				if (location.hasSpeed()) {
					// Speed is rounded to one decimal; 0.44 m/s gives round(4.4) / 10 = 0.4, which
					// is below 0.5 and so counts as standing still.
					if (Math.round(location.getSpeed() * 10) / 10f >= 0.5)
						vitesse = Math.round(location.getSpeed() * 10) / 10f;
					else
						vitesse = 0;
				}

				try {
					// This runs before the route is built, so the first route already heads to the
					// access point nearest the user; any database or cast error is ignored and the
					// target stays as it was.
					verif_acces(_id);
				} catch (Exception e) {

				}

				if (ALGO_init) {

					// The route is computed once, from the first fix to the current target; later
					// fixes only move along it.
					path = getPath(MAPOSITION.getLatitude(), MAPOSITION.getLongitude(), _latCible, _longCible, getApplicationContext());
					Log.e("events", "SIZE PATH " + path.size());
					// Reads the destination name from the column named by the current language;
					// both labels get the same text.
					nom_pfinal.setText((String) SQLManager.readBDD("select n." + langue + " from nom n, arbo z where n.id = z.nom and z.id = " + _id, 0, false).get(0)
							.get(0));
					nom_pfinal2.setText((String) SQLManager.readBDD("select n." + langue + " from nom n, arbo z where n.id = z.nom and z.id = " + _id, 0, false).get(0)
							.get(0));

					lin = new LinearLayout[path.size()];
					/*
					 * let's define the FrameLayout.LayoutParams WRAP_CONTENT = -2 ; MATCH_PARENT = -1
					 */

					affParcours = new AffichageParcours(Mod_RealiteAugGuidage3.this, path, width, height);

					FrameLayout.LayoutParams ParcoursParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					// The route overlay is added before the markers, so in this FrameLayout the
					// markers are drawn on top of it.
					view.addView(affParcours, ParcoursParam);

					// Every vertex of the path gets a marker. The last one
					// gets the flag, the others the guide icon.
					for (int i = 0; i < path.size(); i++) {

						lin[i] = new LinearLayout(Mod_RealiteAugGuidage3.this);
						lin[i].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

						lin[i].setOrientation(LinearLayout.VERTICAL);
						view.addView(lin[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

						// The last vertex is the destination and gets the flag.
						if (i == (path.size() - 1)) {

							lin[i].setBackgroundResource(R.drawable.drap);
						} else {
							lin[i].setBackgroundResource(R.drawable.icon_gui);
						}

					}

				}

				/* -----------------------------------------------------------
				loc_tab: tableau contenant les "locations" pour chacun des point du chemin path.
				----------------------------------------------------------- */
				if (ALGO_init) {
					// loc_tab must be allocated before getAllLocation fills it.
					loc_tab = new Location[path.size()];
					getAllLocation(path.size(), path);
					indice_psuivant = 0;
					// With a one-vertex route, path.get(indice_psuivant + 1) or
					// loc_tab[indice_psuivant + 1] throws, and the catch puts the session straight
					// into the arrival check.
					try {
						PlacementSurSegment(); /* permet d'avoir les id des points segment en cours */
						segStartId = path.get(indice_psuivant).identifiant;
						segEndId = path.get(indice_psuivant + 1).identifiant; /* permet d'avoir les id des points quand on initialise */
						if (indice_psuivant != 0)
							MajFlecheGuidage();
						else
							fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);

					} catch (Exception e) {
						DERNIER_point = true;
					}
					// d_prec is reset to 0 for the next distance comparison.
					d_prec = 0; // mise en place de la premiere distance pour le calcul de la diff avec la nouvelle distance
					ALGO_init = false;
				}
				/* -------------------------------------------------------------------------------- */

				if (!DERNIER_point) {
					try {
						// PlacementSurSegment may advance the index; once it reaches the last
						// vertex, path.get(indice_psuivant + 1) throws and the catch switches to
						// the arrival check.
						PlacementSurSegment();					
						segStartId = path.get(indice_psuivant).identifiant;					
						segEndId = path.get(indice_psuivant + 1).identifiant; /* permet d'avoir les id des points quand on initialise */
					} catch (Exception e) {
						DERNIER_point = true;
					}
					// The bounds are recomputed on each fix over the vertices from indice_psuivant
					// onwards, so the size and margin scales follow the remaining route.
					distance_max = getMaxDistance(loc_tab, indice_psuivant);
					distance_min = getMinDistance(loc_tab, indice_psuivant);
					Log.e("events", "distance_max : " + distance_max);
					Log.e("events", "distance_min : " + distance_min);
					if ((segStartId != i1_prim) && (segEndId != i2_prim)) {
						segStartId = i1_prim;
						segEndId = i2_prim;
					}
					
					

				} else {
					/* ARRIVEE <= 15 m */
					Log.e("events", "distance_max : " + distance_max);
					Log.e("events", "distance_min : " + distance_min);
					fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);

					// In this branch indice_psuivant points at the last vertex reached, which is
					// where the arrival distance is measured.
					int distancedepoint = (int) MAPOSITION.distanceTo(loc_tab[indice_psuivant]);

					if (distancedepoint <= 15) {
						Log.e("events", "ARRIVE : " + loc_tab[indice_psuivant].getLatitude() + " " + loc_tab[indice_psuivant].getLongitude());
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
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
		// Fixes from the chosen provider (network if none) every 2 s, with no minimum movement.
		locationManager.requestLocationUpdates(fournisseur != null ? fournisseur : LocationManager.NETWORK_PROVIDER, 2000, 0, locationlistener);

		// super.onCreate is called only after the view and all the listeners are set up.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Smallest distance from MAPOSITION to the vertices from the given index to the end, truncated
	 * to whole metres; it starts at 9999, so if no vertex is left it returns 9999.
	 */
	protected int getMinDistance(Location[] loc_tab2, int indice_psuivant2) {
		int min = 9999;
		for (int i = indice_psuivant2; i < loc_tab2.length; i++) {
			min = (int) Math.min(min, loc_tab2[i].distanceTo(MAPOSITION));
		}
		return min;
	}

	/**
	 * Largest such distance; it returns 0 if no vertex is left.
	 */
	protected int getMaxDistance(Location[] loc_tab2, int indice_psuivant2) {
		int max = 0;
		for (int i = indice_psuivant2; i < loc_tab2.length; i++) {
			max = (int) Math.max(max, loc_tab2[i].distanceTo(MAPOSITION));
		}
		return max;
	}

	@Override
	protected void onStart() {
		// Both sensors report at UI rate; each reading goes to its own listener, and the
		// orientation is computed once a pair is complete.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(mAccelerometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(mMagnetometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);

		super.onStart();
	}

	@Override
	protected void onStop() {
		// Calling finish here means the activity does not come back after being hidden; a new
		// launch starts a fresh session.
		finish();
		ARRIVE = false;
		DERNIER_point = false;
		MAPOSITION = null;
		// With ALGO_init true again, the next session's first fix rebuilds the route and the
		// markers.
		ALGO_init = true;
		distance_min = 0;
		distance_max = 0;
		locationManager.removeUpdates(locationlistener);
		sensorManager.unregisterListener(mAccelerometerListener); // unregister
																	// accelerometerlistener
		sensorManager.unregisterListener(mMagnetometerListener); // unregister
																	// magnetometerlistener
		Log.e("events", "Guidage -> STOP !");
		super.onStop();
	}

	/**
	 * Repositions every marker for the current position and heading, then passes the same
	 * positions to the route overlay.
	 */
	private void update() {

		if (MAPOSITION != null) {
			// The static width and height are refreshed here because CalculTaille, CalculMarginTop
			// and moveSpot read them.
			width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int[][] tabXY = new int[path.size()][3];

			for (int i = 0; i < path.size(); i++) {

				// bearingTo gives degrees east of true north in [-180, 180], the same range the
				// filtered heading is kept in.
				float Bearing = MAPOSITION.bearingTo(loc_tab[i]);
				float angle = (float) angleDirection(Bearing, mAngle0_filtered_azimuth);

				int distance = (int) (loc_tab[i].distanceTo(MAPOSITION));
				tabXY[i][0] = CalculMarginTop(distance);
				// One degree between heading and bearing moves the marker width / 45 px; with
				// width 1080, bearing 30 and heading 20 give angle -10 and an offset of +240 px to
				// the right of centre.
				tabXY[i][1] = (int) ((-angle * width / 45));
				tabXY[i][2] = CalculTaille(distance);

				if (lin[i] != null) {
					moveSpot(lin[i], width, height, pitch, i, (int) Math.toDegrees(yGyroscope), (int) Math.toDegrees(xGyroscope), acceleromterOri, angle, distance);
				}
			}
			// Each tabXY row holds the bottom margin, the horizontal offset and the size of one
			// vertex, in path order.
			affParcours.setPosition(tabXY, indice_psuivant);
		}
	}

	/**
	 * Exponential smoothing toward the input by ALPHA; output 10 and input 20 give 10 * 0.9 + 20 *
	 * 0.1 = 11. With a null output it returns the input array unchanged.
	 */
	protected float[] lowPass(float[] input, float[] output) {
		if (output != null) {
			for (int i = 0; i < input.length; i++) {
				output[i] = (float) (output[i] * (1.0 - ALPHA) + input[i] * ALPHA);
			}
			input = output;
		}
		return input;
	}

	/**
	 * Sizes and places one marker: it is centred at the bottom, shifted horizontally by the turn
	 * angle and lifted by a bottom margin that grows with distance. The offset uses the static
	 * width that update has just set.
	 */
	public static final void moveSpot(LinearLayout tv, int screenWidth, int screenHeight, float pitch, int NumPOI, int yGyroscope_degree, int xGyroscope_degree,
			float acceleromterOri, float angle, int distance) {

		lp_orientation = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp_orientation.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		int taille = CalculTaille(distance);
		lp_orientation.height = taille;
		lp_orientation.width = taille;
		// The fourth argument of setMargins is the bottom margin, so farther vertices sit higher
		// on the screen.
		lp_orientation.setMargins((int) ((-angle * width / 45)), 0, 0, CalculMarginTop(distance));
		if (NumPOI < indice_psuivant) {
			// Visibility 4 is View.INVISIBLE; nothing here makes a passed marker visible again.
			tv.setVisibility(4);
		}
		tv.setLayoutParams(lp_orientation);
	}

	/**
	 * Maps distance linearly from taille_MIN at distance_min to taille_MAX at distance_max, so
	 * nearer vertices get bigger markers. With width 1080, MIN is 180 and MAX is 63; with
	 * distances 10 to 110, ay = -1.17 and by = 191.7, so 10 m gives 180 px.
	 */
	private static int CalculTaille(int distance) {

		double ay = 1;
		double taille_MIN = width / 6;
		double taille_MAX = width / 17;
		// When all remaining vertices are at the same distance, ay stays 1 and a vertex at
		// distance_max gets exactly taille_MAX.
		if (distance_max != distance_min) {
			ay = (taille_MAX - taille_MIN) / (distance_max - distance_min);
		}
		double by = taille_MAX - (distance_max * ay);
		int taille = (int) ((ay * distance) + by);
		return taille;
	}

	/**
	 * Signed difference between the heading and a bearing, taken the short way round for most
	 * inputs, both in [-180, 180]. Example: bearing -170 and heading -10 give -10 + 170 = 160.
	 * Bearing 170 and heading 10 give -160.
	 */
	public static final double angleDirection(double spotAngle, double direction) {
		// Each branch adds or subtracts 360 only when the plain difference would run the long way
		// round past the opposite bearing.
		double angle;
		if (spotAngle > 0) {

			if (direction < (spotAngle - 180))
				angle = 360 - spotAngle + direction;
			else
				angle = direction - spotAngle;
		} else {
			if (direction > (spotAngle + 180))
				angle = direction - spotAngle - 360;
			else
				angle = direction - spotAngle;
		}
		return angle;
	}

	/**
	 * Maps distance linearly from width / 2 at distance_min to height - width / 3 at distance_max.
	 * With height 1920, width 1080 and distances 10 to 110, ay = 10.2 and by = 438, so 10 m gives
	 * a margin of 540 px.
	 */
	private static int CalculMarginTop(int distance) {
		double ay = 1;
		double marge_MAX = height - width / 3;
		double marge_MIN = width / 2;
		if (distance_max != distance_min) {
			ay = (marge_MAX - marge_MIN) / (distance_max - distance_min);
		}
		double by = marge_MAX - (distance_max * ay);
		int marginTop = (int) ((ay * distance) + by);
		return marginTop;
	}

	/**
	 * Picks the arrow from the turn at the next vertex, using the bearing back to the previous
	 * vertex and forward to the following one. It needs indice_psuivant >= 1 and a vertex after
	 * it; otherwise the array access throws, and both callers catch that.
	 */
	protected void MajFlecheGuidage() {

		// Vecteurs de direction
		bearing_virage_suivant = new float[2];
		bearing_virage_suivant[0] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant - 1]);
		bearing_virage_suivant[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant + 1]);

		if (bearing_virage_suivant[1] < 0) {
			// Both bearings are moved into [0, 360) before they are subtracted.
			bearing_virage_suivant[1] = bearing_virage_suivant[1] + 360;
		}
		if (bearing_virage_suivant[0] < 0) {
			bearing_virage_suivant[0] = bearing_virage_suivant[0] + 360;
		}

		// Recuperation angle de virage

		angle_virage = restrictAngle(bearing_virage_suivant[1] - bearing_virage_suivant[0] - 180);

		// FLECHE DE GUIDAGE

		if (angle_virage > 45) {
			// Coming from the south (back bearing 180) and leaving east (forward 90) gives 90 -
			// 180 - 180 = -270, restricted to 90, so the arrow turns right; going straight on
			// north gives -360, restricted to 0.
			fleche_direction.setBackgroundResource(R.drawable.flechedroite);
		} else if (angle_virage < -45) {
			fleche_direction.setBackgroundResource(R.drawable.flechegauche);
		} else
			fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);
	}

	/* METHODE DE PLACEMENT */

	protected void PlacementSurSegment() {

		// Decides whether the user has passed the next vertex by comparing the direction from that
		// vertex to the user with the direction from it to the following vertex.
		bearing_placement = new float[2];
		bearing_placement[0] = loc_tab[indice_psuivant].bearingTo(MAPOSITION);
		bearing_placement[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant + 1]);

		if (bearing_placement[0] < 0) {
			bearing_placement[0] = bearing_placement[0] + 360;
		}
		if (bearing_placement[1] < 0) {
			bearing_placement[1] = bearing_placement[1] + 360;
		}

		// This is the unsigned angle between the two directions, in [0, 180].
		angle_cap2segments = Math.abs(bearing_placement[0] - bearing_placement[1]);
		angle_cap2segments = Math.min(angle_cap2segments, 360 - angle_cap2segments);

		// Under 120 degrees the user is on the far side of the next vertex, toward the following
		// one. For example, following vertex due north (0) and user at bearing 30 advances, while
		// a user at bearing 180, still approaching, does not.
		if (angle_cap2segments < 120)
			indice_psuivant++;

		// When the index has just moved to the last vertex, path.get(indice_psuivant + 1) throws;
		// callers read that as the route having no more segments.
		i1_prim = path.get(indice_psuivant).identifiant;
		i2_prim = path.get(indice_psuivant + 1).identifiant;

	}

	private View createView() {
		// The layout resource is parsed only so its attributes can be passed to Camera2.
		XmlPullParser parser = getResources().getXml(R.layout.real_aug_guidage);
		AttributeSet attributes = Xml.asAttributeSet(parser);

		/* Creation de la camera avec les attributs du XML */
		cam = new Camera2(Mod_RealiteAugGuidage3.this, attributes, getWindow());

		/* Instaciation et configuration du FrameLayout */
		this.view = new FrameLayout(this);

		/* Ajout de la camera au FrameLayout */
		this.view.addView(this.cam);

		/* Ajout de l'image de fond */
		final ImageView fond_information = new ImageView(this);
		fond_information.setBackgroundResource(R.drawable.fond_gps);
		// The overlay sizes come from the screen size held in MenuPrincipal.width and height.
		final FrameLayout.LayoutParams param_fond = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MenuPrincipal.width / 4);
		param_fond.gravity = Gravity.BOTTOM;
		view.addView(fond_information, param_fond);

		/* Ajout de la fleche de direction */
		this.fleche_direction = new ImageView(this);
		param_fleche = new FrameLayout.LayoutParams(MenuPrincipal.width / 5, MenuPrincipal.width / 4);
		param_fleche.gravity = Gravity.BOTTOM;
		param_fleche.bottomMargin = (int) (MenuPrincipal.height * 0.02);
		param_fleche.leftMargin = (int) (MenuPrincipal.height * 0.03);
		this.view.addView(fleche_direction, param_fleche);

		/* Ajout du signal de reception GPS */
		img_signal = new ImageView(this);
		FrameLayout.LayoutParams param_img_signal = new FrameLayout.LayoutParams(MenuPrincipal.width / 10, MenuPrincipal.width / 10);
		param_img_signal.gravity = Gravity.RIGHT;
		param_img_signal.rightMargin = (int) (MenuPrincipal.height * 0.02);
		view.addView(img_signal, param_img_signal);
		img_signal.setBackgroundResource(R.drawable.signal0);

		/* Ajout du textView distance au point final */
		distance_total = new TextView(this);
		distance_total.setTextColor(Color.BLACK);
		distance_total.setTextSize(18f);
		FrameLayout.LayoutParams param_dist = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_dist.gravity = Gravity.BOTTOM;
		param_dist.leftMargin = (int) (MenuPrincipal.height * 0.2);
		param_dist.bottomMargin = (int) (MenuPrincipal.width * 0.16);
		this.view.addView(distance_total, param_dist);

		/* Ajout du textView temps au point final */
		temps_estime = new TextView(this);
		temps_estime.setTextColor(Color.BLACK);
		temps_estime.setTextSize(18f);
		final FrameLayout.LayoutParams param_temps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_temps.gravity = Gravity.BOTTOM;
		param_temps.leftMargin = (int) (MenuPrincipal.height * 0.2);
		param_temps.bottomMargin = (int) (MenuPrincipal.width * 0.08);
		this.view.addView(temps_estime, param_temps);

		/* Ajout du textView heure d'arrive estime au point final */
		heure_arr = new TextView(this);
		heure_arr.setTextColor(Color.BLACK);
		heure_arr.setTextSize(18f);
		final FrameLayout.LayoutParams param_coordonnee = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_coordonnee.gravity = Gravity.BOTTOM;
		param_coordonnee.leftMargin = (int) (MenuPrincipal.height * 0.2);
		this.view.addView(heure_arr, param_coordonnee);

		/* Ajout du textView distance au point suivant */
		dist_psuivant = new TextView(this);
		dist_psuivant.setTextColor(Color.BLACK);
		dist_psuivant.setTextSize(20f);
		final FrameLayout.LayoutParams param_dist_ps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_dist_ps.gravity = Gravity.BOTTOM;
		param_dist_ps.leftMargin = (int) (MenuPrincipal.height * 0.04);
		param_dist_ps.bottomMargin = (int) (MenuPrincipal.width * 0.01);
		this.view.addView(dist_psuivant, param_dist_ps);

		/* Ajout du textView nom du point final 2 */
		nom_pfinal2 = new TextView(this);
		// This black copy is added before the white nom_pfinal, at a 3 px left margin and the same
		// bottom margin, so it shows as an offset shadow behind the white text.
		nom_pfinal2.setTextColor(Color.BLACK);
		nom_pfinal2.setTextSize(40f);
		final FrameLayout.LayoutParams param_nom_pf2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_nom_pf2.gravity = Gravity.BOTTOM;
		param_nom_pf2.leftMargin = 3;
		param_nom_pf2.bottomMargin = (int) (MenuPrincipal.width * 0.22);
		this.view.addView(nom_pfinal2, param_nom_pf2);

		/* Ajout du textView nom du point final */
		nom_pfinal = new TextView(this);
		nom_pfinal.setTextColor(Color.WHITE);
		nom_pfinal.setTextSize(40f);
		final FrameLayout.LayoutParams param_nom_pf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_nom_pf.gravity = Gravity.BOTTOM;
		param_nom_pf.bottomMargin = (int) (MenuPrincipal.width * 0.22);
		this.view.addView(nom_pfinal, param_nom_pf);

		/* Creation du textView nom du point suivant (non ajoute a la vue) */
		this.point_suivant = new TextView(this);
		point_suivant.setTextColor(android.graphics.Color.WHITE);
		point_suivant.setTextSize(20f);
		final FrameLayout.LayoutParams param_pointsuivant = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointsuivant.gravity = Gravity.TOP;
		param_pointsuivant.topMargin = 140;

		/* Creation du textView de la descr du point final (non ajoute a la vue) */
		this.point_cible = new TextView(this);
		point_cible.setTextColor(android.graphics.Color.WHITE);
		point_cible.setTextSize(20f);
		final FrameLayout.LayoutParams param_pointcible = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointcible.gravity = Gravity.TOP;
		param_pointcible.topMargin = 170;

		return this.view;
	}

	/**
	 * Runs Dijkstra from the vertex nearest the target, then takes the path to the vertex nearest
	 * the given position. pointleplusproche returns identifiants, which placePoints turns into
	 * list indexes.
	 */
	public List<Vertex> getPath(double _lat, double _long, double _latarr, double _logarr, @SuppressWarnings("unused") Context _c) {

		int idpp = placePoints(pointleplusproche(_latarr, _logarr));
		int idarrivee = placePoints(pointleplusproche(_lat, _long));

		dijkstra.computePaths(points.get(idpp)); // dijkstra de depart ...
		Vertex v = points.get(idarrivee);
		List<Vertex> path = dijkstra.getShortestPathTo(v);
		return path;

	}

	/* Calcul le point le plus proche de la position puis retourne son id */
	public int pointleplusproche(double _lat, double _long) {

		// Linear scan over all vertices; ties keep the first vertex found, and an empty list
		// returns identifiant 0.
		int idplusproche = 0;
		double distancemini = Double.POSITIVE_INFINITY;

		for (int i = 0; i < points.size(); i++) {

			double disttmp = distance(_lat, _long, points.get(i).latitude, points.get(i).longitude);

			if (disttmp < distancemini) {

				idplusproche = points.get(i).identifiant;
				distancemini = disttmp;
			}

		}

		return idplusproche;

	}

	/* Renvoie la distance entre 2 points de manière géographique */
	public double distance(double lat1, double long1, double lat2, double long2) {

		// Both points are converted to planar coordinates at altitude 0 and compared by straight
		// Euclidean distance in that plane.
		double[] xy1 = convGeo2Plane("" + long1, "" + lat1, "" + 0);
		double[] xy2 = convGeo2Plane("" + long2, "" + lat2, "" + 0);

		double diffX = (xy1[0]) - (xy2[0]);
		double diffY = (xy1[1]) - (xy2[1]);

		double distance = Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));

		return distance;
	}

	/* Generation de vecteur depuis des coordonnees geographique */
	public double[] convGeo2Plane(String lon, String lat, String alt) {
		double tabRetour[] = new double[3];

		// The numbers arrive as strings and are parsed back with Double.valueOf before conversion.
		GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(alt));

		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();

		return tabRetour;
	}

	/* Choisit comme cible l'acces de la zone le plus proche de la position */
	private void verif_acces(int _id) {
		// Each row holds the two coordinates of one access point of zone _id, read as Double; the
		// closest one to MAPOSITION becomes the new target. With no rows, the target stays
		// unchanged.
		ArrayList<ArrayList<Object>> acces;
		acces = SQLManager.readBDD(RequetesManager.recupAccesZone(_id), 0, false);
		
		if (acces.size()!=0){
			
			Location myPosition = getLocation(MAPOSITION.getLatitude(), MAPOSITION.getLongitude());
			
			Location position_acces[] = new Location[acces.size()];
			Object[][] distance = new Object[acces.size()][2];
			
			for (int j=0; j<acces.size(); j++){
				
				position_acces[j] = getLocation((Double) acces.get(j).get(0), (Double) acces.get(j).get(1));
				distance[j][0] = myPosition.distanceTo(position_acces[j]);
				distance[j][1] = position_acces[j];
				
			}
			// Each row pairs a distance, boxed as Float from distanceTo, with its Location, and
			// sorting by the distance moves the closest access point to row 0.
			triBulleCroissant(distance);
			Location loc = (Location) distance[0][1];
			
			this._latCible = loc.getLatitude();
			this._longCible = loc.getLongitude();
			
			Log.e("events", "MEILLEUR ACCES ! : " + _latCible + " " + _longCible);
		}
	}
	
	/* Remplit loc_tab avec la location de chaque point du chemin */
	private static void getAllLocation(int size, List<Vertex> path) {
		// size must not exceed loc_tab.length or path.size().
		for (int i = 0; i < size; i++) {
			loc_tab[i] = getLocation(path.get(i).latitude, path.get(i).longitude);
		}
	}

	/* Renvoie la location correspondant a la lat & long */
	private static Location getLocation(double latitude, double longitude) {

		// Only the latitude and longitude are set, which is all that distanceTo and bearingTo need
		// here.
		Location location = new Location("loc");
		location.setLatitude(latitude);
		location.setLongitude(longitude);

		return location;
	}

	/* Tri a bulle croissant sur la premiere colonne du tableau */
	public static void triBulleCroissant(Object[][] distance) {
		// Passes repeat until one full pass makes no swap; arrays of zero or one row need no pass
		// body. Both columns are swapped together so each distance stays paired with its Location.
		Object[] tampon = new Object[2];
		boolean permut;
		do {
			permut = false;
			for (int i = 0; i < distance.length - 1; i++) {
				// The first column must hold Float values, or the cast throws.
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

	/********************************************************************************************************
	 * Recupere l'ensemble des points d'interets depuis la BDD
	 ********************************************************************************************************/
	public List<Vertex> getPoint() {

		// Each row is an integer identifiant followed by four Double columns, passed in order to
		// the Vertex constructor.
		ArrayList<ArrayList<Object>> rep_point = SQLManager.readBDD(RequetesManager.RecupPoint, 2, false);

		List<Vertex> Points = new ArrayList<Vertex>();

		for (int i = 0; i < rep_point.size(); i++) {

			Points.add(new Vertex((Integer) rep_point.get(i).get(0), (Double) rep_point.get(i).get(1), (Double) rep_point.get(i).get(2), (Double) rep_point.get(i)
					.get(3), (Double) rep_point.get(i).get(4)));
		}

		return Points;
	}

	/********************************************************************************************************
	 * Association point en pont
	 ********************************************************************************************************/
	private void associationPointPont() {

		// Each row links the vertices whose identifiants are in columns 1 and 2, with the weight
		// in column 3.
		ArrayList<ArrayList<Object>> rep_pont = SQLManager.readBDD(RequetesManager.RecupPont, 2, false);

		for (int i = 0; i < rep_pont.size(); i++) {

			// An edge is added in each direction, so the graph is undirected. An identifiant
			// missing from points makes placePoints return -1, and get(-1) then throws out of
			// onCreate.
			Edge pont = new Edge(points.get(placePoints((Integer) rep_pont.get(i).get(2))), (Double) rep_pont.get(i).get(3));
			points.get(placePoints((Integer) rep_pont.get(i).get(1))).adjacencies.add(pont);

			Edge pont2 = new Edge(points.get(placePoints((Integer) rep_pont.get(i).get(1))), (Double) rep_pont.get(i).get(3));
			points.get(placePoints((Integer) rep_pont.get(i).get(2))).adjacencies.add(pont2);
		}

	}

	/* Renvoie la position d'un point en fonction de son identifiant */
	public static int placePoints(int identifiant) {

		int i;

		// Linear search returning the first matching index.
		for (i = 0; i < points.size(); i++) {
			if (points.get(i).identifiant == identifiant)
				return i;
		}

		// -1 means no vertex has this identifiant.
		i = -1;
		return i;

	}

}
