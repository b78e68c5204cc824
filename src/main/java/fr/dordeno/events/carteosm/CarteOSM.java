/*
 * Shows a scroll-limited OpenStreetMap map with tiles read from a local archive, a marker overlay,
 * and search dialogs that recenter the map on a chosen point. onCreate copies map.zip from the
 * assets to external storage, stacks the archive tile overlay and the marker overlay on the static
 * mapView, sets the zoom from the prop_osm table, and registers one location listener for network
 * and GPS updates. The menu key opens menurecherche, whose list positions dispatch to the name,
 * proximity, schedule and keyword searches. Every dialog reads list_Style, list_Module and
 * mapController, which onCreate fills first. The location listener is removed in onDestroy.
 */
package fr.dordeno.events.carteosm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AdapterListeResultatNom;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.recherche.AdapterListeProximite;
import fr.dordeno.events.recherche.AdapterListeRecherche;
import fr.dordeno.events.recherche.RechercheHoraire;
import fr.dordeno.events.recherche.RechercheProximite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.ArchiveFileFactory;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * The dialog methods read list_Style, list_Module, font and mapController, so none of them may run
 * before onCreate has filled these fields.
 */
public class CarteOSM extends Activity {
	/********************************************************************/
	/*                                  PROPRIETES                      */
	/********************************************************************/
	private static final String BUNDLE_SCROLLX = "scrollx";
	/**
	 * Keys under which onSaveInstanceState stores the scroll offsets and zoom;
	 * onRestoreInstanceState reads them back with the same constants.
	 */
	private static final String BUNDLE_SCROLLY = "scrolly";
	private static final String BUNDLE_ZOOM = "zoom";
	private static final String BUNDLE_RENDERER = "renderer";
	// ===========================================================
	// Fields
	// ===========================================================
	static BoundedMapView mapView;
	private MapController mapController;
	/**
	 * Filled from StyleManager.getStyle in onCreate and read by fixed index, each use casting the
	 * entry to a Drawable or to an Integer layout id.
	 */
	private Object[] list_Style;
	private Typeface font;
	/**
	 * Filled from ModulesManager.getModule in onCreate; the result handlers test entry 6 to decide
	 * whether a picked point is also stored in MyLocationListener.cible.
	 */
	private int[] list_Module;
	private Button btn_center;
	/**
	 * Public static flag, reset to false by every initializeFields call.
	 */
	public static boolean lockPosition;
	private boolean overlayActive;
	static MapView.Projection projection;
	/**
	 * Kept as a field because onDestroy must pass the same instance to removeUpdates that onCreate
	 * registered.
	 */
	LocationListener mlocListener;
	private static boolean placerZone = false;

	/**
	 * Must run before setContentView and before any use of mapController, because it creates the
	 * view and takes the controller from it.
	 */
	private void initializeFields() {
		this.overlayActive = true;

		CarteOSM.lockPosition = false;

		// Create a mapview for display
		mapView = new BoundedMapView(this, 256);
		
		// BoundingBoxE6 takes north, east, south, west, and scrolling is limited to this box. The
		// centre set later in onCreate fits inside it: 46.694 < 46.776 < 46.822 and 4.745 < 4.847
		// < 5.072.
		BoundingBoxE6 bBox = new BoundingBoxE6(46.822035, 5.071771, 46.693715, 4.745200);
		mapView.setScrollableAreaLimit(bBox);

		// The controller belongs to this mapView; onCreate and every search result handler use it
		// to zoom and recenter.
		this.mapController = mapView.getController();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);


		/** Removing title bar **/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** setting application style-font **/
		list_Style = StyleManager.getStyle();
		list_Module = ModulesManager.getModule();
		// Loaded once and used for the edit fields and titles. The buttons load the same asset
		// again on each use.
		font = Typeface
				.createFromAsset(getAssets(), "pdf_titreBtn.TTF");
		// The field setup comes before setContentView, because the view handed to setContentView
		// is the one initializeFields creates.
		this.initializeFields();
		this.setContentView(CarteOSM.mapView);
		try {
			// Sends message 1 to the Handlers held statically by MenuPrincipal and
			// AfficheDescription2Beta. Any exception, for instance from a Handler that isn't set,
			// is swallowed so that the map still opens.
			MenuPrincipal.openact.sendEmptyMessage(1);
			AfficheDescription2Beta.openact_AD.sendEmptyMessage(1);
		} catch (Exception e) {}
		
		// The archive is opened from map.zip on external storage just below, so the asset must be
		// copied there first. The copy is redone on every onCreate and overwrites the previous file.
		// If it fails, only a toast is shown and whatever file is already there gets opened.
		this.copyMAP();
		File aFile = new File(Environment.getExternalStorageDirectory(), "map.zip");
		
		// A one-element array, handed to the archive provider below as its only source of tiles.
		final IArchiveFile[] myArchives = { ArchiveFileFactory.getArchiveFile(aFile) };

		// Tile source named "map" with zoom levels 12 to 15, 256-pixel tiles and ".png" extension.
		// The same object is given to the archive provider and to MapTileProviderArray.
		myTileSource myTiles = new myTileSource("map", null, 12, 15, 256, ".png");
		
		// construct custom provider array. using this method results in both online and offline use
		MapTileModuleProviderBase[] myProviders = new MapTileModuleProviderBase[] {
			new MapTileFileArchiveProvider(
				    new SimpleRegisterReceiver(getApplicationContext()),
				    myTiles,
				    myArchives),
			new MapTileDownloader(TileSourceFactory.MAPNIK)
		};

		// The array holds its modules in order, the archive provider first and the Mapnik
		// downloader second.
		final MapTileProviderArray MyTileProvider = new MapTileProviderArray(
				myTiles, null, myProviders);
		
		TilesOverlay MyTilesOverlay = new TilesOverlay(MyTileProvider,
				getApplicationContext());
		MyTilesOverlay.setLoadingBackgroundColor(Color.GRAY);
		MyTilesOverlay.setLoadingLineColor(Color.GRAY);
		// Index 0 places the tiles beneath the marker overlay, which is added at index 1 at the
		// end of onCreate.
		mapView.getOverlayManager().add(0, MyTilesOverlay);

		// The zoom is read from the prop_osm row 'zoommin', first row and first column, and parsed
		// as an int. A non-numeric value throws NumberFormatException and aborts onCreate. The
		// marker overlay below repeats the same query, so both use the same zoom.
		mapController.setZoom(Integer.parseInt(
				(String)((ArrayList<?>) SQLManager
						.readBDD("SELECT valeur FROM prop_osm WHERE cle = 'zoommin'", 0, true)
						.get(0)).get(0)));
		mapController.setCenter(new GeoPoint(46.775964,4.847291));
		
		// Acquire a reference to the system Location Manager
		final LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// The listener gets the controller, the location manager and the item list built by
		// MyMapListener.AddListItem for the current zoom level, which at this point is the zoommin
		// value just set.
		mlocListener = new MyLocationListener(CarteOSM.this, mapController, mlocManager,
				MyMapListener.AddListItem(CarteOSM.this, mapView.getProjection().getZoomLevel()));
		// Register the listener with the Location Manager to receive location
		// updates
		mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				1000, 0, mlocListener);
		// Both providers feed the same listener with a 1000 ms interval and no minimum distance,
		// so fixes from either source reach it until onDestroy removes it.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
				0, mlocListener);

		/** Afficher les boutons + - */
		mapView.setBuiltInZoomControls(true);
		mapView.setUseDataConnection(false); // keeps the mapView from loading
												// online tiles using network
												// connection.

		/** Multi Touch Enabled */
		mapView.setMultiTouchControls(true);
		// Map scroll and zoom events go to a new MyMapListener, separate from the static
		// AddListItem calls used above.
		mapView.setMapListener(new MyMapListener());

		/** Remove Horizontal Scrollbar **/
		mapView.setHorizontalScrollBarEnabled(false);

		// ------ MARKER OVERLAY ------
		final ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener = new myItemGestureListener<OverlayItem>(
				this);
		// The markers come from AddListItem at the zoommin level; taps and long presses on them go
		// to myItemGestureListener.
		ExtendedItemizedIconOverlay<OverlayItem> markerOverlay = new ExtendedItemizedIconOverlay<OverlayItem>(
				this, MyMapListener.AddListItem(this,
						Integer.parseInt(
								(String)((ArrayList<?>) SQLManager
										.readBDD("SELECT valeur FROM prop_osm WHERE cle = 'zoommin'", 0, true)
										.get(0)).get(0))),
				pOnItemGestureListener);
		mapView.getOverlayManager().add(1, markerOverlay);
		// Forces a redraw now that both overlays are in place.
		mapView.invalidate();
	}

	/**
	 * Copies the asset in 1024-byte chunks until read returns -1. For example, a 2500-byte asset
	 * is written as 1024, 1024 and 452 bytes.
	 */
	private void copyMAP() {
		AssetManager assets = getAssets();
		 
		InputStream iStream = null;
		FileOutputStream fOut = null;
		try {
			  iStream = assets.open("map.zip");
			  fOut = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "map.zip"));
			 
			  byte[] b = new byte[1024];
			  int len = 0;
			  while ((len = iStream.read(b)) != -1) {
			   fOut.write(b, 0, len);
			  }
			  fOut.flush();
			  fOut.close();
			  
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error copy Data", Toast.LENGTH_SHORT).show();
		} finally {
			// Both streams are closed even after a failed read, and errors while closing are
			// ignored. On success fOut is closed twice, and the second close has no effect under
			// the Closeable contract.
			try { if (fOut != null) fOut.close(); } catch (IOException e) {}
			try { if (iStream != null) iStream.close(); } catch (IOException e) {}
		}
	}
	// #######################################
	// Menu Recherche
	// #######################################
	/** called when "menu" is pressed once /** quand on appuie sur le menu **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the search dialog, but the event still goes to super and its result
		// is returned, so this method doesn't consume the key.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			menurecherche();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds the search menu dialog from the layout id in list_Style[18]. Each of its four rows
	 * closes the menu and opens one search.
	 */
	private void menurecherche()
	{
	
		/** Création de la boite de dialogue **/
		final Dialog dialog = new Dialog(this);
		
		// Centres the dialog window and lets it extend outside the screen's normal layout limits
		// before the attributes are applied.
		final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
		lp.gravity = Gravity.CENTER;
		lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawable((Drawable)list_Style[31]);
		dialog.getWindow().setAttributes(lp);
	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate((Integer)list_Style[18],null);
		
		LinearLayout rellay = (LinearLayout)layout.findViewById(R.id.FrameLayout01);
		LinearLayout.LayoutParams param_rellay;
		//cas si l'orientation est verticale
		if(getWindowManager().getDefaultDisplay().getRotation()!=0)
		{
			// Only when the display rotation isn't ROTATION_0 is the frame forced to a square of
			// 80% of MenuPrincipal.width. For example, a width of 480 gives 384 by 384; otherwise
			// the layout keeps its own size.
			param_rellay = new LinearLayout.LayoutParams((int) (MenuPrincipal.width *0.8), (int) (MenuPrincipal.width *0.8)) ;
			rellay.setLayoutParams(param_rellay);
		}
		
		
		dialog.setContentView(layout);
	
		TextView tViewtitre = (TextView)layout.findViewById(R.id.menurecherchetitre);
		// Text lookup pattern used throughout the file: column 0 of the TexteBouton(n) row is
		// shown, and when it is empty the same query runs again to take column 1.
		String text = (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0)).get(0);
		if(text.equals("")){
			tViewtitre.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0)).get(1));
		}
		else{
			tViewtitre.setText(text);
		}
		tViewtitre.setTextSize(22);
		tViewtitre.setTextColor(Color.BLACK);
	
		ListView list = (ListView)layout.findViewById(R.id.list);
	
		// The three-space indent is added before the test, so an empty column 0 is detected by
		// comparing with "   " rather than "".
		String nom = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,true).get(0)).get(0);
		if(nom.equals("   ")) nom = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,true).get(0)).get(1);
	
		String prox = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,true).get(0)).get(0);
		if(prox.equals("   ")) prox = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,true).get(0)).get(1);
	
		String cat = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(45),0,false).get(0)).get(0);
		if(cat.equals("   ")) cat = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(45),0,true).get(0)).get(1);
	
		String hor = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,true).get(0)).get(0);
		if(hor.equals("   ")) hor = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,true).get(0)).get(1);
	
		String mot = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,true).get(0)).get(0);
		if(mot.equals("   ")) mot = "   "+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,true).get(0)).get(1);
	
		// The array order fixes the positions handled in onItemClick: 0 name, 1 proximity, 2
		// schedule, 3 keyword.
		String[] resultatsRecherche = {nom,prox,hor,mot};
		AdapterListeRecherche adpt = new AdapterListeRecherche(this, resultatsRecherche,1);
	
		list.setAdapter(adpt);
		// The list is 60% of MenuPrincipal.width wide, for example 288 pixels for a width of 480,
		// and centred horizontally.
		LinearLayout.LayoutParams list_param = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.6),LayoutParams.WRAP_CONTENT);
		list_param.gravity=Gravity.CENTER_HORIZONTAL;
		list.setLayoutParams( list_param);
		// Color.alpha(0) is 0, a fully transparent cache hint.
		list.setCacheColorHint(Color.alpha(0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Each case cancels the menu before opening the next dialog, so only one of them
				// is on screen.
				switch(arg2){
				case 0:		
					dialog.cancel();
					menurecherchenom();
					break;
				case 1:
					dialog.cancel();
					rechercheproximite();
					break;
				case 2:	
					dialog.cancel();
					recherchehoraire();
					break;
				case 3:	
					dialog.cancel();
					recherchemotcle();
					break;
				}
			}
		});
		// Returning true for every key makes the dialog consume all key events; only Back does
		// anything, by cancelling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.show();
	}
	/**
	 * Shows a text field and a button. The click runs the name query and either opens a results
	 * dialog or, with no match, shows a toast.
	 */
	public void menurecherchenom (){

		Dialog dialog = new Dialog(this);
		final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
		lp.gravity = Gravity.CENTER;
		lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog.getWindow().setAttributes(lp);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout linearRechercheNom = new LinearLayout(this);
		linearRechercheNom.setOrientation(LinearLayout.VERTICAL);
		linearRechercheNom.setBackgroundDrawable((Drawable)list_Style[31]);

		//param layout principal
		LinearLayout.LayoutParams param_edit = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.7), (int)(MenuPrincipal.height*0.07));
		// The edit field is 70% of the width by 7% of the height; for a 480 by 800 screen that is
		// 336 by 56.
		param_edit.gravity=Gravity.CENTER_HORIZONTAL;

		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;

		final EditText edt = new EditText(this);
		edt.setTypeface(font);
		TextView tv = new TextView(this);
		String text = (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(41),0,false).get(0)).get(0);
		if(text.equals("")){
			tv.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(41),0,false).get(0)).get(1));
		}
		else{
			tv.setText(text);
		}

		tv.setTextColor(StyleManager.getDescripColor());
		tv.setTypeface(font);

		tv.setTextSize(20);
		final Button btn = new Button(this);
		btn.setBackgroundDrawable((Drawable)list_Style[23]);
		// The label takes column 0 of TexteBouton(6) with no fallback. The colour is prefixed with
		// "#", so the stored value must be 6 or 8 hex digits without the '#', or parseColor throws
		// IllegalArgumentException.
		btn.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(6),0,false).get(0)).get(0));
		btn.setTextColor(Color.parseColor("#"+(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0)).get(0)));
		btn.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
		btn.setTextSize(17);

		linearRechercheNom.addView(tv,param_titre);
		linearRechercheNom.addView(edt,param_edit);
		// The button's LinearLayout params come from entry 13 of StyleManager.getParamBtn.
		linearRechercheNom.addView(btn,(LinearLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.height)[13]);

		dialog.setContentView(linearRechercheNom);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					dialog.cancel();
				}
				return true;
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches the button to the pressed drawable from list_Style[24] as soon as it is
				// clicked.
				btn.setBackgroundDrawable((Drawable)list_Style[24]);
				String nom = edt.getText().toString();
				final Dialog dialogResultatsNom = new Dialog(CarteOSM.this);
				// These attributes belong to the input dialog's window. Gravity and flags are set
				// again on that object and then applied to the results window.
				final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
				lp.gravity = Gravity.CENTER;
				lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				dialogResultatsNom.getWindow().setBackgroundDrawableResource(R.drawable.rien);
				dialogResultatsNom.getWindow().setAttributes(lp);
				dialogResultatsNom.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate((Integer)list_Style[20],null);
				dialogResultatsNom.setContentView(layout);

				FrameLayout rellay = (FrameLayout)layout.findViewById(R.id.pro);
				rellay.setBackgroundDrawable((Drawable)list_Style[52]);

				ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite);
				FrameLayout.LayoutParams param_cat;		

				LinearLayout.LayoutParams param_view;
				// With rotation 0, a 480 by 800 screen gives a frame of 384 by 560 and a list of
				// 384 by 480.
				if(getWindowManager().getDefaultDisplay().getRotation()==0)
				{
					param_cat= new FrameLayout.LayoutParams((int) (MenuPrincipal.width*0.8), (int) (MenuPrincipal.height*0.7));
					param_view = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.8), (int) (MenuPrincipal.height*0.6));
					param_view.topMargin = 10;
				}
				else
				{	
					// With any other rotation, widths come from the height; for 480 by 800 the
					// frame is 440 by 360 and the list 440 by 312.
					param_cat= new FrameLayout.LayoutParams((int) (MenuPrincipal.height*0.55), (int) (MenuPrincipal.width*0.75));
					param_view = new LinearLayout.LayoutParams((int) (MenuPrincipal.height*0.55), (int) (MenuPrincipal.width*0.65));
					param_view.topMargin = 10;
				}	

				rellay.setLayoutParams( param_cat);
				lView.setLayoutParams(param_view);

				//Nombre d'info de la zone recherche				
				int[] is = new int[2];
				// The typed text goes to RecupPIRechercheNom. Each result row supplies the id in
				// column 0, the name in column 1 and the fallback name in column 6.
				ArrayList<ArrayList<Object>> requeteZones2 = SQLManager.readBDD(RequetesManager.RecupPIRechercheNom(nom), 0, false);
				is[0] = requeteZones2.size();
				is[1] = 2;

				// One row per result: [0] is the name from column 1, falling back to the French name
				// (column 6) when empty; [1] is the id from column 0, used to build the detail query on click.
				// With no result the array is empty, no dialog opens and only a toast appears.
				String[][] resultatsNom = new String[is[0]][is[1]] ;
				//Remplissage du tableau des reponses de la requete
				int nbResultat = requeteZones2.size();
				if(nbResultat>0)
				{
					for (int i = 0; i < requeteZones2.size(); i++) {
						String nomZone = (String)requeteZones2.get(i).get(1);
						if(nomZone.equals("")){
							nomZone = (String)requeteZones2.get(i).get(6);
						}
						resultatsNom[i][0] = nomZone;
						resultatsNom[i][1] = requeteZones2.get(i).get(0)+"";
					}
				}

				lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
						// Choosing a result first closes the input dialog; the results dialog is
						// closed at the end of this handler.
						dialog.cancel();
						// The id picked from resultatsNom is appended to the query, and the name
						// and description columns are taken in the language given by
						// StyleManager.getLangue. Columns 3 and 4, latitude and longitude, are
						// read below.
						ArrayList<ArrayList<Object>> requeteZones =SQLManager
								.readBDD("SELECT n." + StyleManager.getLangue()+", d." + StyleManager.getLangue()+
										", z.logo, z.latitude, z.longitude, n.fr, d.fr, zd.x, zd.y FROM arbo z, nom n, description d"+
										", zone_design zd "+
										"WHERE z.id = zd.zone AND z.nom = n.id AND z.description = d.id AND z.id ="+resultatsNom[arg2][1], 0, false);
						/**** OpenGLES Android ****/
						// Without a design row for the zone, the map keeps the site's centre.
						double gotoLong = 4.847291, gotoLat = 46.775964;
						// Any exception here, from an empty result or a value that isn't a Double,
						// leaves the default coordinates in place.
						try
						{
							gotoLong = (Double) requeteZones.get(0).get(4);
							gotoLat = (Double) requeteZones.get(0).get(3);
						}
						catch(Exception e)
						{
						}
						
						/****** OSM Droid ******/
						if(list_Module[6] == 1)
						{
							// With list_Module[6] equal to 1, the point is also stored in the
							// static MyLocationListener.cible before the map recenters; otherwise
							// the map only recenters.
							MyLocationListener.cible = new GeoPoint(gotoLat, gotoLong);
							mapController.setCenter(new GeoPoint(gotoLat, gotoLong));
						}
						else
						{
							mapController.setCenter(new GeoPoint(gotoLat, gotoLong));
						}
						dialogResultatsNom.cancel();
					}
				});	
				Button btn2 = (Button) layout.findViewById(R.id.retourproximite);

				// With results, the list is filled and the back button is styled and wired.
				// Without results, the results dialog is never shown and only the TexteBouton(60)
				// toast appears.
				if(nbResultat>0)
				{
					AdapterListeResultatNom adpt = new AdapterListeResultatNom(CarteOSM.this, resultatsNom);
					lView.setAdapter(adpt);
					btn2.setBackgroundDrawable((Drawable)list_Style[11]);
					btn2.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0)).get(0));
					btn2.setTextColor(Color.parseColor("#"+ (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0)).get(0)));
					btn2.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
					btn2.setTextSize(17);
					// The back button's FrameLayout params come from entry 5 of
					// StyleManager.getParamBtn, called with height and width.
					btn2.setLayoutParams((FrameLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[5]);
					btn2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Shows the pressed drawable from list_Style[10] before closing the
							// results dialog.
							btn2.setBackgroundDrawable((Drawable)list_Style[10]);

							dialogResultatsNom.cancel();
						}
					});	
					dialogResultatsNom.show();
				}else{
					btn2.setBackgroundDrawable((Drawable)list_Style[11]);
					String text = (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0)).get(0);
					if(text.equals("")){
						text=(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0)).get(1);
					}
					Toast.makeText(CarteOSM.this, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}
	/**
	 * Lists the rows of position_pi joined with their zone names, each with its distance from the
	 * last known location. Picking a row recenters the map on it.
	 */
	public void rechercheproximite(){
		//Nombre d'info de la zone proximite
		int[] is = new int[2];
		// Columns: 0 French name, 1 French description, 2 latitude, 3 longitude, 4 logo. The
		// language is fixed to French here, unlike in the name search.
		final ArrayList<ArrayList<Object>> repsql = SQLManager.readBDD("SELECT n.fr, d.fr, ppi.lat, ppi.lon, a.logo FROM arbo a, nom n, description d, position_pi ppi WHERE ppi.zone = a.id AND a.nom = n.id AND a.description = d.id", 0, false);
		is[0] = repsql.size();
		is[1] = 3;

		// Three text columns per row: name, the row's index in repsql, and the distance in metres.
		String [][] tabZones = new String[is[0]][is[1]] ;
		//Remplissage du tableau des reponses de la requete
		int tailleZone = repsql.size();
		// Everything from the loop through show() sits in one try block. Any exception, for
		// example when MyLocationListener.location can't be read, ends in the toast at the bottom
		// and no dialog opens.
		try{
			for (int i=0; i<tailleZone; i++)
			{
				//Recuperation du nom de la zone
				String nomZone = (String)(repsql.get(i)).get(0);
				tabZones[i][0] = nomZone;
				// The original index is kept so that, however triProxCroissant reorders tabZones,
				// a click can still find its repsql row.
				tabZones[i][1] = i+"";
				double longZone = ((Double) repsql.get(i).get(3));
				double latZone = ((Double) repsql.get(i).get(2));
				// The distance is filled in only when both coordinates of the stored location are
				// non-zero; otherwise column 2 of that row stays null.
				if(MyLocationListener.location.getLatitude()!=0 && MyLocationListener.location.getLongitude()!=0){
					// The straight-line distance between geo2cartesien's points, in metres,
					// truncated to an int.
					double[] xyzone= geo2cartesien (latZone,longZone);			
					double[] xytel= geo2cartesien (MyLocationListener.location.getLatitude(),MyLocationListener.location.getLongitude());
					double diffX = xyzone[0] - xytel[0];
					double diffY = xyzone[1] - xytel[1];
					double diffZ = xyzone[2] - xytel[2];
					// Two points on the equator at longitudes 0 and 1 are 2·6378388·sin(0.5°) ≈
					// 111323 m apart, stored as "111323".
					double distance = Math.sqrt(Math.pow(diffX,2.0) + Math.pow(diffY,2.0) + Math.pow(diffZ,2.0));
					tabZones[i][2]=(int)distance +"";
				}
			}
			/** Création de la boite de dialogue **/
			try{
				// If triProxCroissant throws, the exception is logged with the first row's
				// distance and the list is shown in query order.
				RechercheProximite.triProxCroissant(tabZones);
			}catch(Exception e){Log.i("events", "tabZones [i] [2] : "+tabZones[0][2]);}
			final Dialog dialog = new Dialog(this);
			final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
			lp.gravity = Gravity.CENTER;
			lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			dialog.getWindow().setBackgroundDrawable((Drawable)list_Style[52]);
			dialog.getWindow().setAttributes(lp);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate((Integer)list_Style[20],null);

			dialog.setContentView(layout);

			//Modification de la taille du cadre principal si on est en portrait 
			LinearLayout.LayoutParams param_list;
			FrameLayout.LayoutParams param_rellay;

			// ORIENTATION PORTRAIT
			if(getWindowManager().getDefaultDisplay().getRotation()==0)
			{
				// Portrait on a 480 by 800 screen: the list is 640 high with margins of 33 above
				// and 43 below, and the frame is 680 high.
				param_list = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (MenuPrincipal.height*0.8));
				param_list.topMargin = (int) (MenuPrincipal.width*0.07);
				param_list.bottomMargin = (int) (MenuPrincipal.width*0.09);
				param_rellay = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (MenuPrincipal.height*0.85));		
			}
			//ORIENTATION PAYSAGE
			else
			{
				// Landscape on the same figures: both list and frame are 600 by 408, with margins
				// of 24 above and 62 below.
				param_list = new LinearLayout.LayoutParams( (int) (MenuPrincipal.height*0.75),(int) (MenuPrincipal.width*0.85));
				param_list.topMargin = (int) (MenuPrincipal.width*0.05);
				param_list.bottomMargin=(int) (MenuPrincipal.width*0.13);
				param_rellay = new FrameLayout.LayoutParams((int) (MenuPrincipal.height*0.75),(int) (MenuPrincipal.width*0.85));			

			}		
			FrameLayout rellay = (FrameLayout)layout.findViewById(R.id.pro);
			rellay.setLayoutParams(param_rellay);

			ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite);	
			lView.setLayoutParams(param_list);
			AdapterListeProximite adpt = new AdapterListeProximite(this, tabZones);

			lView.setAdapter(adpt);
			lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Column 1 maps the tapped position back to its repsql row, so the display
					// order doesn't matter.
					int position = Integer.parseInt(tabZones[arg2][1]) ;

					double lat = (Double)(repsql.get(position)).get(2);
					double lon = (Double)(repsql.get(position)).get(3);
					// Same choice on list_Module[6] as in the name search; invalidate redraws the
					// map at the new centre.
					if (list_Module[6]==1)
					{
						MyLocationListener.cible = new GeoPoint(lat, lon);
						mapController.setCenter(new GeoPoint(lat, lon));
						mapView.invalidate();
						dialog.cancel();
					}
					else 
					{
						mapController.setCenter(new GeoPoint(lat, lon));
						mapView.invalidate();
						dialog.cancel();
					}
				}
			});
			Button btn = (Button) layout.findViewById(R.id.retourproximite);
			btn.setBackgroundDrawable((Drawable)list_Style[11]);
			btn.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0)).get(0));
			btn.setTextColor(Color.parseColor("#"+ (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0)).get(0)));
			btn.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
			btn.setTextSize(17);
			btn.setLayoutParams((FrameLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[5]);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					btn.setBackgroundDrawable((Drawable)list_Style[10]);
					dialog.cancel();
				}
			});
			// The key listener is attached after show(), and it governs all later key events in
			// the dialog.
			dialog.show();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK)
					{
						dialog.cancel();
					}
					return true;
				}
			});
		}catch(Exception e){Toast.makeText(this, "Aucune position GPS n'a encore été trouvée.", Toast.LENGTH_SHORT).show();}
	}
	/**
	 * All of the schedule search is done by RechercheHoraire's constructor, which gets this
	 * activity, list_Style and the value 1.
	 */
	public void recherchehoraire()
	{	
		new RechercheHoraire(CarteOSM.this, CarteOSM.this,list_Style,1);
	}
	/**
	 * Same flow as menurecherchenom, but with title text 73, the query from
	 * RecupPIRechercheMotCle, and detail coordinates read from the zone table.
	 */
	protected void recherchemotcle()
	{
		Dialog dialog = new Dialog(this);
		final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
		lp.gravity = Gravity.CENTER;
		lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rien);

		dialog.getWindow().setAttributes(lp);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout linearRechercheMotCle = new LinearLayout(this);
		linearRechercheMotCle.setOrientation(LinearLayout.VERTICAL);
		linearRechercheMotCle.setBackgroundDrawable((Drawable)list_Style[31]);

		//param layout principal
		LinearLayout.LayoutParams param_edit = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.7), (int)(MenuPrincipal.height*0.07));
		param_edit.gravity=Gravity.CENTER_HORIZONTAL;

		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;

		final EditText edt = new EditText(this);
		edt.setTypeface(font);
		TextView tv = new TextView(this);
		// Title text 73 with the column-1 fallback, the same entry menurecherche uses for the
		// keyword row.
		String text = (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0)).get(0);
		if(text.equals("")){
			tv.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0)).get(1));
		}
		else{
			tv.setText(text);
		}
		tv.setTextColor(StyleManager.getDescripColor());
		tv.setTypeface(font);

		tv.setTextSize(20);
		final Button btn = new Button(this);
		btn.setBackgroundDrawable((Drawable)list_Style[23]);
		btn.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(6),0,false).get(0)).get(0));
		btn.setTextColor(Color.parseColor("#"+ (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0)).get(0)));
		btn.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
		btn.setTextSize(17);

		linearRechercheMotCle.addView(tv,param_titre);
		linearRechercheMotCle.addView(edt,param_edit);
		linearRechercheMotCle.addView(btn,(LinearLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.height)[13]);

		dialog.setContentView(linearRechercheMotCle);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					dialog.cancel();
				}
				return true;
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn.setBackgroundDrawable((Drawable)list_Style[24]);
				String nom = edt.getText().toString();
				final Dialog dialogResultatsMC = new Dialog(CarteOSM.this);
				// As in the name search, the input dialog's attributes are reused for the results
				// window.
				final WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); 
				lp.gravity = Gravity.CENTER;
				lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				dialogResultatsMC.getWindow().setBackgroundDrawableResource(R.drawable.rien);
				dialogResultatsMC.getWindow().setAttributes(lp);
				dialogResultatsMC.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate((Integer)list_Style[20],null);
				dialogResultatsMC.setContentView(layout);
				FrameLayout rellay = (FrameLayout)layout.findViewById(R.id.pro);
				rellay.setBackgroundDrawable((Drawable)list_Style[52]);
				ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite);
				FrameLayout.LayoutParams param_cat;		

				LinearLayout.LayoutParams param_view;
				if(getWindowManager().getDefaultDisplay().getRotation()==0)
				{
					param_cat= new FrameLayout.LayoutParams((int) (MenuPrincipal.width*0.8), (int) (MenuPrincipal.height*0.7));
					param_view = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.8), (int) (MenuPrincipal.height*0.6));
					param_view.topMargin = 10;
				}
				else
				{	
					param_cat= new FrameLayout.LayoutParams((int) (MenuPrincipal.height*0.55), (int) (MenuPrincipal.width*0.75));
					param_view = new LinearLayout.LayoutParams((int) (MenuPrincipal.height*0.55), (int) (MenuPrincipal.width*0.65));
					param_view.topMargin = 10;
				}	

				rellay.setLayoutParams( param_cat);
				lView.setLayoutParams(param_view);	

				//Nombre d'info de la zone recherche				
				int[] is = new int[2];
				// The typed keyword goes to RecupPIRechercheMotCle; rows are read with the same
				// columns as the name search (0 id, 1 name, 6 fallback).
				ArrayList<ArrayList<Object>> requeteZones2 = SQLManager
						.readBDD(RequetesManager.RecupPIRechercheMotCle(nom), 0,
								false);
				is[0] = requeteZones2.size();
				is[1] = 2;
				String[][] resultatsNom = new String[is[0]][is[1]] ;
				//Remplissage du tableau des reponses de la requete
				int nbResultat = requeteZones2.size();
				if(nbResultat>0)
				{
					for (int i = 0; i < requeteZones2.size(); i++) {
						String nomZone = (String)requeteZones2.get(i).get(1);
						if(nomZone.equals("")){
							nomZone = (String)requeteZones2.get(i).get(6);
						}
						resultatsNom[i][0] = nomZone;
						resultatsNom[i][1] = requeteZones2.get(i).get(0)+"";
					}
				}

				lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
						// Closes the keyword input dialog before the detail query runs.
						dialog.cancel();
						// Here the zone's name, description and coordinates come from the zone
						// table rather than arbo.
						ArrayList<ArrayList<Object>> requeteZones =SQLManager
								.readBDD("SELECT n." + StyleManager.getLangue()+", d." + StyleManager.getLangue()+
										", z.logo, z.latitude, z.longitude, n.fr, d.fr, zd.x, zd.y FROM zone z, nom n, description d"+
										", zone_design zd "+
										"WHERE z.id = zd.zone AND z.nom = n.id AND z.description = d.id AND z.id ="+resultatsNom[arg2][1], 0, false);
						/**** OpenGLES Android ****/
						// Without a design row for the zone, the map keeps the site's centre.
						double gotoLong = 4.847291, gotoLat = 46.775964;
						// The emptiness test replaces the try block of the name search: with no
						// row, get(0) is never reached.
						if (!requeteZones.isEmpty())
						{
							gotoLong = (Double) requeteZones.get(0).get(4);
							gotoLat = (Double) requeteZones.get(0).get(3);
						}
						/****** OSM Droid ******/
						if(list_Module[6] == 1)
						{
							// With routing, the point found also becomes the route's destination.
							MyLocationListener.cible = new GeoPoint(gotoLat, gotoLong);
							mapController.setCenter(new GeoPoint(gotoLat, gotoLong));
						}
						else
						{
							mapController.setCenter(new GeoPoint(gotoLat, gotoLong));
						}
						dialogResultatsMC.cancel();
					}
				});	
				Button btn2 = (Button) layout.findViewById(R.id.retourproximite);

				// Same handling as the name search: the results dialog opens only when there is at
				// least one match.
				if(nbResultat>0)
				{
					AdapterListeResultatNom adpt = new AdapterListeResultatNom(CarteOSM.this, resultatsNom);
					lView.setAdapter(adpt);
					btn2.setBackgroundDrawable((Drawable)list_Style[11]);
					btn2.setText((String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0)).get(0));
					btn2.setTextColor(Color.parseColor("#"+ (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0)).get(0)));
					btn2.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
					btn2.setTextSize(17);
					btn2.setLayoutParams((FrameLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[5]);
					btn2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							btn2.setBackgroundDrawable((Drawable)list_Style[10]);
							dialogResultatsMC.cancel();
						}
					});	
					dialogResultatsMC.show();
				}else{
					btn2.setBackgroundDrawable((Drawable)list_Style[11]);
					String text = (String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0)).get(0);
					if(text.equals("")){
						text=(String)((ArrayList<?>)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0)).get(1);
					}
					Toast.makeText(CarteOSM.this, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Converts latitude and longitude in degrees to earth-centred X, Y and Z, using ellipsoid
	 * radius a, eccentricity e and height He = 0. For example, (0, 0) gives X = 6378388, Y = 0,
	 * and (0, 90) gives X ≈ 0, Y = 6378388.
	 */
	public static double[] geo2cartesien (double _lat, double _long){
		double lambda = ((Math.PI) * _long / 180) ;
		double phi = (Math.PI) * _lat / 180 ;
		// He stays 0, so every point is placed on the ellipsoid surface.
		double He = 0.0 ;
		double a = 6378388 ;
		double e = 0.08199189 ;
		// N grows with latitude: it equals a (6378388) at the equator and about 6399937 at the
		// poles, where the denominator is sqrt(1 − e²) ≈ 0.996633.
		double N = a / (Math.sqrt(1 - e * e * (Math.sin(phi)) * Math.sin(phi)));
		double X = (N + He) * Math.cos(phi) * Math.cos(lambda) ;
		double Y = (N + He) * Math.cos(phi) * Math.sin(lambda) ;
		// Z is scaled by 1 − e², so latitude 90 gives Z ≈ 6356912 while X and Y are about 0.
		double Z = (N * (1 - e * e) + He) * Math.sin(phi) ;

		double[] tab= {X,Y,Z};

		return tab;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Stores the current scroll offsets and zoom level before the superclass saves the rest.
		outState.putInt(BUNDLE_SCROLLX, mapView.getScrollX());
		outState.putInt(BUNDLE_SCROLLY, mapView.getScrollY());
		outState.putInt(BUNDLE_ZOOM, mapView.getZoomLevel());

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The static mapView is checked for null before anything is restored.
		if (mapView != null) {
			// getInt returns 0 for a missing key, so a zoom of 0 is treated as nothing saved.
			if (savedInstanceState.getInt(BUNDLE_ZOOM) != 0) {
				mapView.getController().setZoom(
						savedInstanceState.getInt(BUNDLE_ZOOM));
			}
			// Scrolling is restored only when both offsets are non-zero; a saved pair such as (0,
			// 350) is ignored.
			if (savedInstanceState.getInt(BUNDLE_SCROLLX) != 0
					&& savedInstanceState.getInt(BUNDLE_SCROLLY) != 0) {
				mapView.scrollTo(savedInstanceState.getInt(BUNDLE_SCROLLX),
						savedInstanceState.getInt(BUNDLE_SCROLLY));
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * * stop receiving location updates when the Activity is destroyed
	 */
	@Override
	protected void onDestroy() {
		// Removes the listener registered for both providers in onCreate, so updates stop with the
		// activity.
		final LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocManager.removeUpdates(mlocListener);
		super.onDestroy();
	}

	/**
	 * onPause, onResume, onStart and onStop only call the superclass, so location updates keep
	 * arriving while the activity is paused or stopped until onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
