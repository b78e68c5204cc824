/*
 * Builds the app's main menu screen in code: a centred background image, up to six menu buttons
 * and a basket button, all stacked in one FrameLayout. Module flags decide which buttons appear,
 * the style list supplies their drawables, and database queries supply their labels and text
 * colour. onCreate initialises the SQL, style and module managers first, because every later step
 * reads from them, and any failure during setup sends the user back to the launch activity. Clicks
 * go either to onClick by view id or to inline listeners that start other activities or post
 * messages to the shared HandlerWait. Two one-character files in app storage keep the user's
 * yes/no answers for notifications and GPS use.
 */
package fr.dordeno.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import fr.dordeno.events.aproposde.Mod_Aproposde;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.community.Launch;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.panierdocument.Mod_PanierDoc;
import fr.dordeno.events.partage.Partager_PDF;
import fr.dordeno.events.realiteaugmente.RealAugLaunch;
import fr.dordeno.events.realiteguidage.Mod_RealiteAugGuidage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Serves as the click listener for the buttons given ids 1, 2, 3 and 5; the other buttons get
 * inline listeners in onCreate.
 */
public class MenuPrincipal extends Activity implements OnClickListener{
	
	private Button buttonpanier;
	/**
	 * Static so the static majTextBtn can relabel them; each onCreate replaces them with the
	 * newest instance's buttons, and button3 is created even when it is never added to the layout.
	 */
	private static Button button1, button2, button3, button4, button5,button6;
	private FrameLayout framelayout;
	/**
	 * Style entries indexed by number as returned by StyleManager.getStyle; most are cast to
	 * Drawable, and index 5 may be null to mean no custom background image.
	 */
	private Object[] list_Style;
	/**
	 * Module on/off flags, where 1 means on; the indices read here are 0, 1, 2, 3, 9 and 10.
	 */
	private int[] list_Module;
	private FrameLayout.LayoutParams ParamPanier;
	private LayoutInflater inflater;
	/**
	 * Whether notifications are on, mirrored in notif.txt; it stays null until that file is read
	 * or the user answers the notification dialog.
	 */
	private Boolean bool_notif;
	/**
	 * Static GPS-consent flag, set by the consent dialog answers or by CHECKAutorisationGPS from
	 * autorisation.txt.
	 */
	private static Boolean bool_gps;
	public static Boolean doc_pan_check[];
	/**
	 * Screen size in pixels, captured from the default display in onCreate; public static so other
	 * classes can size their views from the same values.
	 */
	public static int height,width;
	public static int style;
	/**
	 * Shared handler created in onCreate; this menu posts message codes 0, 2 and 3 to it and
	 * leaves their handling to HandlerWait.
	 */
	public static HandlerWait openact;
	private TextView facebook_name;
	/**
	 * Last GPS coordinates stored by the listener; both are 0 until a fix arrives or after a
	 * failed last-known lookup, and button4 passes them to Mod_Aproposde.
	 */
	private double latitude, longitude;
	private LocationManager lm;
	/**
	 * Kept so onDestroy can unregister the same listener instance.
	 */
	private LocationListener gpsListener;
		
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before any content is set, so this must run
		// before the setContentView at the end of onCreate.
		setFullScreen(this);
		try{
			// The order matters: the style and module lists read next come from these managers,
			// and nearly every later step queries SQLManager.
			SQLManager.init(this);
			StyleManager.init(this);
			ModulesManager.init(this);
			this.list_Style=StyleManager.getStyle();
			this.list_Module=ModulesManager.getModule();
			this.style=StyleManager.getStyleDef();
			this.openact=new HandlerWait(this,this,0);
			Typeface font = Typeface.createFromAsset(getAssets(),"pdf_titreBtn.TTF");
			// GPS updates are requested at most every 10000 ms with no minimum distance; the
			// callbacks only store the coordinates for later clicks.
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// ----------------------- GPS Listener -------------------------
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, gpsListener=new LocationListener(){
				@Override			
				public void onLocationChanged(Location location) {
					 longitude= location.getLongitude();
					 latitude=location.getLatitude();
				}
				@Override
				public void onProviderDisabled(String provider) {
				}
				@Override
				public void onProviderEnabled(String provider) {
				    try{
				    	// getLastKnownLocation returns null when there is no fix yet; the
				    	// resulting exception lands in the catch, which shows a toast and resets
				    	// both coordinates to 0.
				    	longitude= lm.getLastKnownLocation(provider).getLongitude();
						latitude= lm.getLastKnownLocation(provider).getLatitude();
				    }
				    catch(Exception e){
				    	Toast.makeText(MenuPrincipal.this,"Votre GPS ne récupère encore aucune données.", Toast.LENGTH_SHORT).show();
				    	longitude= 0;
						latitude= 0;
				    }
				} 
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras){
				}
			});
			//------------------------ Structure execution de l'application --------------------------
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    framelayout=new FrameLayout(this); // Layout pour y superposer les autre layout
		    facebook_name=new TextView(this);
			button1=new Button(this);
			button2= new Button(this);
			button3= new Button(this);
			button4= new Button(this); 
			button5= new Button(this);
			button6= new Button(this);
			buttonpanier= new Button(this);
			Log.i("events","HEIGHT : "+getWindowManager().getDefaultDisplay().getHeight());
			Log.i("events","WIDTH : "+getWindowManager().getDefaultDisplay().getWidth());
			button1.setBackgroundDrawable((Drawable)list_Style[7]);
			height=getWindow().getWindowManager().getDefaultDisplay().getHeight();
			width=getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			ImageView menuPrincipal;
			// A null entry at index 5 means no custom image, so the bundled accueil_320 drawable
			// is used instead.
			if(list_Style[5]==null){ // On voit si il y a une image ou non
				menuPrincipal = new ImageView(this);
				menuPrincipal.setBackgroundResource(R.drawable.accueil_320);
			}
			else{
				menuPrincipal = new ImageView(this);
				menuPrincipal.setBackgroundDrawable((Drawable)list_Style[5]);
			}
		 
			// Image width keeps a 640:960 ratio to the screen height at full height, centred; for
			// example, a height of 800 gives (800*640)/960 = 533 px.
			FrameLayout.LayoutParams param_menu_img=new FrameLayout.LayoutParams((height*640)/960,LayoutParams.FILL_PARENT);
			param_menu_img.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			menuPrincipal.setLayoutParams(param_menu_img);
			framelayout.addView(menuPrincipal);
			// ------- Police text des boutons --------
			button1.setTypeface(font);
			button2.setTypeface(font);
			button3.setTypeface(font);
			button4.setTypeface(font);
			button5.setTypeface(font);
			button6.setTypeface(font);
			//----------------------------------------
			// - Gravity des Textes sur les boutons -
			facebook_name.setGravity(Gravity.LEFT|Gravity.TOP);
			button1.setGravity(Gravity.CENTER|Gravity.BOTTOM);  
			button2.setGravity(Gravity.CENTER|Gravity.BOTTOM);
			button3.setGravity(Gravity.CENTER|Gravity.BOTTOM);
			button4.setGravity(Gravity.CENTER|Gravity.BOTTOM);
			button5.setGravity(Gravity.CENTER|Gravity.BOTTOM);
			button6.setGravity(Gravity.CENTER|Gravity.BOTTOM);
			facebook_name.setTextSize(17);
			facebook_name.setTextColor(Color.WHITE);
	
			// Button text size is 3% of the screen width, clamped to the range 6 to 9.5. Width 480
			// gives 14.4, which becomes 9.5; width 240 gives 7.2, which is kept; width 180 gives
			// 5.4, which becomes 6. button6 is not resized.
			float max_size=9.5f;
			float min_size=6;
			float size=(float) (width*0.03);
			if(size>max_size){
				size=9.5f;
			}
			else if(size<min_size){
				size=min_size;
			}
			Log.e("events","SIZE TEXT : "+(float)(width*0.03) +" "+size);
			button1.setTextSize(size);
			button2.setTextSize(size);
			button3.setTextSize(size);
			button4.setTextSize(size);
			button5.setTextSize(size);
			//--------------------------------------------------------------------------------
			
			if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(3), 0, false).get(0)).get(0).equals("")){
				// Label rule used for every menu button: take the first row of TexteBouton(n) and
				// use column 0 if it is non-empty, otherwise column 1. An empty result list
				// throws, which sends the whole screen to the catch at the end of onCreate.
				button1.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(3), 0, false).get(0)).get(1)); 
			}
			else{
				button1.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(3), 0, false).get(0)).get(0)); 
			}
			// Text colour is the hex string from the first row of CouleurTexteBouton with "#"
			// prefixed; Color.parseColor throws on a malformed value, which also ends in the
			// onCreate catch.
			button1.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); 
		    button1.setId(1);
			button1.setOnClickListener(this);
			
			// getParamBtn returns positioned params indexed per button: 0 for button1, 1 for
			// button2, 2 for button3, 3 for button4, 14 for button5 and 15 for button6.
			framelayout.addView(button1, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[0]);
		    framelayout.addView(facebook_name);
		    //--------------------------------------------------------------------------------
		    ParamPanier = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    // Bottom-left placement for the basket button, 10 px from the left edge and 30 px
		    // above the bottom.
		    ParamPanier.gravity=Gravity.BOTTOM;
		    ParamPanier.leftMargin=10;
		    ParamPanier.bottomMargin=30;
		    //--------------------------------------------------------------------------------
			if(list_Module[3]==1){	
				framelayout.addView(button2, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[1]);
				button2.setBackgroundDrawable((Drawable)list_Style[9]); // Défini l'élément de style 
				if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(4), 0, false).get(0)).get(0).equals("")){
					button2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(4), 0, false).get(0)).get(1)); 
				} 
				else{
					button2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(4), 0, false).get(0)).get(0)); 
				} 
				button2.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); // Couleur du texe du bouton
				button2.setId(2);
				button2.setOnClickListener(this);
				if(list_Module[0]==1 || list_Module[1]==1)
				{	framelayout.addView(button3, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[2]);					
					button3.setBackgroundDrawable((Drawable)list_Style[30]); // Défini l'élément de style 
					if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(0).equals("")){
						button3.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(1)); 
					}
					else{
						button3.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(0)); 
					}
					button3.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); // Couleur du texe du bouton
					button3.setId(3);
					button3.setOnClickListener(this);
				}
			}
			else{
				// Without module 3, button2 takes over the augmented-reality role with text query
				// 5 and id 3. onClick then treats it like button3, and majTextBtn picks query 5
				// for it by checking this id.
				if(list_Module[0]==1 || list_Module[1]==1)
				{	framelayout.addView(button2,(FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[1]); 
					button2.setBackgroundDrawable((Drawable)list_Style[9]); // Défini l'élément de style 
					if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(0).equals("")){
						button2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(1)); 
					}
					else{
						button2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(0)); 
					}
					button2.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); // Couleur du texe du bouton
					button2.setId(3);
					button2.setOnClickListener(this);
				}
			}
			
			// button4 is always added to the layout; its behaviour is chosen at click time.
			button4.setBackgroundDrawable((Drawable)list_Style[42]); // Défini l'élément de style 
			if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0, false).get(0)).get(0).equals("")){
				button4.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0, false).get(0)).get(1)); 
			}
			else{
				button4.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0, false).get(0)).get(0)); 
			}
			button4.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); // Couleur du texe du bouton
			
			//--------------------------------------------------------------------
			button4.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The action code comes from StyleManager. Code 0 starts the guidance activity
					// with request 1020. Code 1 overlays the about view, sized 80% by 55% of the
					// screen and centred, using the current coordinates. Code 2 posts message 3 to
					// openact. Any other value does nothing.
					switch(StyleManager.getActionButton4()){
					
						case 0:
						Intent rag=new Intent(MenuPrincipal.this,Mod_RealiteAugGuidage.class); // Création de l'intent avec la class Mod_RealiteAugGuidage
				      	startActivityForResult(rag, 1020);
						break;
								
						case 1:
							FrameLayout.LayoutParams AproposParam = new FrameLayout.LayoutParams((int)(width*0.8),(int)(height*0.55));
							AproposParam.gravity=Gravity.CENTER;
							framelayout.addView(Mod_Aproposde.getView(MenuPrincipal.this,latitude,longitude,1,new Dialog(MenuPrincipal.this)),AproposParam);
						break;
						
						case 2:
							openact.sendEmptyMessage(3);
						break;
						
					}
				}
			});
				framelayout.addView(button4, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[3]);
			
				//------------------- Partager ------------------
				button5.setBackgroundDrawable((Drawable)list_Style[44]); // Défini l'élément de style 
				// button5 always appears and uses the same label rule with text query 83.
				if(((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(83), 0, false).get(0)).get(0).equals("")){
					button5.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(83), 0, false).get(0)).get(1)); 
				}
				else{
					button5.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(83), 0, false).get(0)).get(0)); 
				}
				button5.setTextColor(Color.parseColor("#"+((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1, false).get(0)).get(0)))); // Couleur du texe du bouton
				button5.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Switches to style entry 45 before leaving; onResume puts back entry 44
						// when the menu returns.
						button5.setBackgroundDrawable((Drawable)list_Style[45]); // Défini l'élément de style 
						Intent share;
						share = new Intent(MenuPrincipal.this,Partager_PDF.class); // Création de l'intent avec la class Partager_PDF
				      	startActivityForResult(share, 1040);
					}
				});
				
				framelayout.addView(button5, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[14]);
				//------------------------------------------------------------------------
		
				//------------------- Community ------------------
				if(list_Module[9]==1){
					button6.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.logo_community));
					framelayout.addView(button6, (FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[15]);
					button6.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent commu;
						commu = new Intent(MenuPrincipal.this,Launch.class); // Création de l'intent avec la class Launch
				      	startActivityForResult(commu, 1040);
					}
				});
				}
				
				// Module 10 handles the notification choice. When notif.txt is absent the user is
				// asked, and the dialog cannot be dismissed without an answer. Each answer writes
				// "1" or "0" and sets bool_notif; "yes" also activates push messages.
				if(list_Module[10]==1){
					File formulaire= new File(getFilesDir().getPath()+"/notif.txt");
					if(!formulaire.exists()){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Voulez-vous activer les notifications ?");
						builder.setTitle("Notification");
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bool_notif=true;
								write(MenuPrincipal.this,"not","1"); // Si on clic sur oui on ecrit un fichier contenant un 1
								PushMessage.ActivePushMessage(MenuPrincipal.this); // Active les notification
							}
						});
						
						builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								write(MenuPrincipal.this,"not","0");
								bool_notif=false;
							}});
						builder.create().show();
					}
					
					// show() does not block, so on first launch this read finds no file yet, and
					// the empty catch leaves bool_notif unchanged until the dialog answer sets it.
					// Only the first character is read, and it must parse as 1 to mean on.
					char[] inputBuffer= new char[1];
					String data;
					try{
						FileInputStream fIn = openFileInput("notif.txt");
					    InputStreamReader isr = new InputStreamReader(fIn);
					    isr.read(inputBuffer);
					    data = new String(inputBuffer);
					    isr.close();
					    fIn.close();
					    if(Integer.parseInt(data)==1){
					    	bool_notif=true;
					    }
					    else{
					    	bool_notif=false;
					    }
					}
					catch(Exception e){}
				}
				
				// Passing false means the GPS consent question appears only while autorisation.txt
				// is missing.
				MSGAutorisationGPS(this,"Autorisez-vous l'utilisation des données de votre GPS ?",false);
				
				//------------------Module Panier Formulaire -----------------
				if(list_Module[2]==1){
					// Module 2 adds the basket button with id 5 and, when no form file exists yet,
					// prompts for the form.
					Log.i("events","CREATE VISIBLE");
					framelayout.addView(buttonpanier, ParamPanier);
					buttonpanier.setBackgroundDrawable((Drawable)list_Style[34]); // Défini l'élément de style 
					buttonpanier.setId(5);
					buttonpanier.setOnClickListener(this);
					testFormulaire();
				}
				//------------------------------------------------
				ChoixLangue choixLangue=new ChoixLangue(this); // Active le choix de la langue	
				//------- Choisir langue -------
				FrameLayout.LayoutParams param_cl=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				// The two language-choice layouts sit at the bottom, 5% of the height up, with the
				// second shifted right by 24% of the width; a 480x800 screen gives 40 px up and
				// 115 px across.
				param_cl.gravity=Gravity.BOTTOM;
				param_cl.bottomMargin=(int)(height*0.05);
				FrameLayout.LayoutParams param_lcl=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				param_lcl.gravity=Gravity.BOTTOM;
				param_lcl.bottomMargin=(int)(height*0.05);
				param_lcl.leftMargin=(int)(width*0.24);
				framelayout.addView(choixLangue.getlayoutLangue(),param_cl);
				framelayout.addView(choixLangue.getlayoutChoixLangue(),param_lcl);
				
				// Frame height keeps a 960:640 ratio to the width; for example, a width of 480
				// gives 720 px.
				framelayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(width*960)/640)); // On adapte le FrameLayout à la taille de l'écran
				
				// This EditText is never added to a layout; its only role is to be registered for
				// a context menu.
				EditText ed=new EditText(this);
				ed.setText("Notification");
				registerForContextMenu(ed); // Laison entre l'editext et le Menu En appuyant sur le bouton menu
				setContentView(framelayout); // Affichage du premier Layout
		}
		catch(Exception e){
			// Any exception during setup (an empty query result, a missing or wrongly typed style
			// entry, a bad colour string) closes the menu and starts the main Launch activity with
			// request code 10.
			finish();
			Intent retour_Launch=new Intent(this,fr.dordeno.events.main.Launch.class); // Création de l'intent avec la class Launch
	      	startActivityForResult(retour_Launch, 10);
		}
	}
	
    /**
     * Returns true only when autorisation.txt exists and its first character parses as 1. A
     * missing file, an empty file or any other character gives false. It also stores the result in
     * the static bool_gps.
     */
    public static boolean CHECKAutorisationGPS(Context context){
    	char[] inputBuffer= new char[1];
		String data;
		try{
			FileInputStream fIn = context.openFileInput("autorisation.txt");
		    InputStreamReader isr = new InputStreamReader(fIn);
		    isr.read(inputBuffer);
		    data = new String(inputBuffer);
		    isr.close();
		    fIn.close();
		    if(Integer.parseInt(data)==1){
		    	bool_gps=true;
		    }
		    else{
		    	bool_gps=false;
		    }
		}
		catch(Exception e){
			bool_gps=false;
		}
		return bool_gps;
    }
    
    /**
     * Shows a non-cancelable consent dialog with msg when no answer file exists, or always when
     * exist is true. The answer updates both bool_gps and the file, and only static state is used,
     * so any Context can call it.
     */
    public static void MSGAutorisationGPS(final Context context, String msg,boolean exist){
    	File formulaire= new File(context.getFilesDir().getPath()+"/autorisation.txt");
		if(!formulaire.exists() || exist){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(msg);
			builder.setTitle("Autorisation");
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					bool_gps=true;
					write(context,"gps","1");
				}
			});
			
			builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					write(context,"gps","0");
					bool_gps=false;
				}});
			Dialog dialog_notif=builder.create();
			dialog_notif.show();
		}	
    }
    
    /**
     * Mode "not" targets notif.txt and any other mode targets autorisation.txt. The old file is
     * deleted first, so the file ends up holding only activNotif. Errors are swallowed, so the
     * flag in memory can then disagree with the file.
     */
    private static void write(Context context,String mode, String activNotif){
		//Ecriture
		try { // On créé le fichier
			FileOutputStream fOut;
			if(mode.equals("not")){
				context.deleteFile("notif.txt");
				fOut = context.openFileOutput("notif.txt",32768);
			}
			else{
				context.deleteFile("autorisation.txt");
				fOut = context.openFileOutput("autorisation.txt",32768);
			}
			OutputStreamWriter osw = new OutputStreamWriter(fOut);        
			osw.write(""+activNotif);
			osw.flush();
			osw.close();
			fOut.close();
		} 
		catch (Exception e) {
			
		}
	}
     //------------------------Mise à jour text sur bouton ----------------------------
     public static void majTextBtn(){
    	// Refreshes every label on the static buttons of the latest instance with the same
    	// column-0-then-column-1 rule. button2's id picks its query: 5 when the id is 3, otherwise
    	// 4. The first exception silently stops the remaining updates.
    	try{
	    	 String text=(String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(3), 0, false).get(0)).get(0);
			 if(text.equals("")){
				 button1.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(3), 0, false).get(0)).get(1)); 
			 }
			 else{
				 button1.setText(text);
			 }
			 text=(String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(button2.getId()==3 ? 5 : 4), 0, false).get(0)).get(0);
			 if(text.equals("")){
				 button2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(button2.getId()==3 ? 5 : 4), 0, false).get(0)).get(1)); 
			 }
			 else{
				 button2.setText(text);
			 }
			 text=(String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(0);
			 if(text.equals("")){
				 button3.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(5), 0, false).get(0)).get(1)); 
			 }
			 else{
				 button3.setText(text);
			 }
			 text=(String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0, false).get(0)).get(0);
			 if(text.equals("")){
				 button4.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0, false).get(0)).get(1)); 
			 }
			 else{
				 button4.setText(text);
			 } 
			 text=(String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(83), 0, false).get(0)).get(0);
			 if(text.equals("")){
				 button5.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(83), 0, false).get(0)).get(1)); 
			 }
			 else{
				 button5.setText(text);
			 } 
    	}
    	catch(Exception e){
    		
    	}
    }
    
    /**
     * Restores the backgrounds that click handlers swapped (6 back to 7, 8 to 9, 29 to 30, 45 to
     * 44); a failure on one entry skips the ones after it.
     */
    protected void onResume(){
    	try{
			button1.setBackgroundDrawable((Drawable)list_Style[7]);
			button2.setBackgroundDrawable((Drawable)list_Style[9]);
			button3.setBackgroundDrawable((Drawable)list_Style[30]);
			button4.setBackgroundDrawable((Drawable)list_Style[42]);
			button5.setBackgroundDrawable((Drawable)list_Style[44]);
		}
		catch(Exception e){
			
		}
		super.onResume();
	}
    
    protected void onDestroy(){
    	// Nulling the listener after removal keeps a second onDestroy from removing it again.
    	if(lm!=null && gpsListener!=null){
    		lm.removeUpdates(gpsListener);
    		gpsListener=null;
    	}
    	super.onDestroy();
    }
    
    /**
     * Keeps only the "year-month-day" part before the first space and sets those fields on a new
     * Date, which keeps the current time of day. Date counts years from 1900 and months from 0, so
     * a month text of "05" becomes 4. A missing field throws NoSuchElementException.
     */
    private Date creerDate(String dateLimite){ // Permet de convertir une date mysql en date dans android
    	StringTokenizer element = new StringTokenizer(dateLimite, " ");
    	String date = "" + element.nextElement();
    	StringTokenizer element2 = new StringTokenizer(date, "-");
    	String annee = "" + element2.nextElement();
    	String mois = "" + element2.nextElement();
    	String jour = "" + element2.nextElement();
    	Date date_limite = new Date();
    	date_limite.setYear(Integer.parseInt(annee) - 1900);
    	date_limite.setMonth(Integer.parseInt(mois) - 1);
    	date_limite.setDate(Integer.parseInt(jour));
    	return date_limite;
    }
    //----------------------- Action d'un click sur un Bouton -----------------------------
	@Override
	public void onClick(View v) {
		// Ids: 1 is button1, 2 is button2 when module 3 is on, 3 is whichever button holds the
		// augmented-reality entry, and 5 is the basket button.
		switch(v.getId()){
			case 1:
				// Posts message 2, then switches to the alternate drawable that onResume restores.
				openact.sendEmptyMessage(2);
				button1.setBackgroundDrawable((Drawable)list_Style[6]); // Défini l'élément de style 
				break;
		
			case 2:
				openact.sendEmptyMessage(0);
				button2.setBackgroundDrawable((Drawable)list_Style[8]); // Défini l'élément de style 
				// Reapplies button2's positioned params after its background changes.
				button2.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(this.height,this.width)[1]);
				break;
			
			case 3:
							// With both augmented-reality modules on, a title-less dialog offers
							// two choices; with only one on, that mode starts directly.
							// Orientation mode uses request 1012 and photo mode uses 1011, and
							// both pass "choix" in the extras.
							final Dialog moderealite = new Dialog(this);  
				   			moderealite.requestWindowFeature(Window.FEATURE_NO_TITLE);
				           	
				           	LinearLayout lin_moderealite=new LinearLayout(this);
				           	lin_moderealite.setOrientation(LinearLayout.VERTICAL);
				           	lin_moderealite.setBackgroundDrawable((Drawable)list_Style[31]);
				           	lin_moderealite.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
				           	if(list_Module[0]==1 && list_Module[1]==1){
					           	TextView titre=new TextView(this);
					           	// The title query passes true as the third argument; these dialog
					           	// texts take column 0 with no fallback to column 1.
					           	titre.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(46), 0, true).get(0)).get(0));
					           	titre.setTextSize(20);
					           	titre.setTextColor(Color.BLACK);
					           	LinearLayout.LayoutParams params_titre=new LinearLayout.LayoutParams((int)(width*0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
					           	params_titre.gravity=Gravity.TOP;
					           	 params_titre.setMargins(30,0,0,0);
					           	titre.setLayoutParams(params_titre);
					           	final Button btn1= new Button(this);
					           	btn1.setBackgroundDrawable((Drawable)list_Style[35]);
					           	btn1.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(15), 0, false).get(0)).get(0));
					           	btn1.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.45),(int)(height*0.08)));
					           	btn1.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										btn1.setBackgroundDrawable((Drawable)list_Style[36]);
										moderealite.cancel();
										Intent real2=new Intent(MenuPrincipal.this,RealAugLaunch.class); // Création de l'intent avec la class RealAugLaunch
							      		button3.setBackgroundDrawable((Drawable)list_Style[29]); // Défini l'élément de style 
							      		Bundle objetbunble = new Bundle();  
							            objetbunble.putString("choix", "orientation");
							            real2.putExtras(objetbunble);
							      		startActivityForResult(real2, 1012);
									}
					           	});
					           	final Button btn2= new Button(this);
					           	btn2.setBackgroundDrawable((Drawable)list_Style[37]);
					           	btn2.setText((String) ((ArrayList<?>) SQLManager.readBDD(RequetesManager.TexteBouton(14), 0, false).get(0)).get(0));
					           	btn2.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.4),(int)(height*0.08)));
					           	btn2.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										btn2.setBackgroundDrawable((Drawable)list_Style[38]);
										moderealite.cancel();
										Intent real=new Intent(MenuPrincipal.this,RealAugLaunch.class); // Création de l'intent avec la class RealAugLaunch
							      		button3.setBackgroundDrawable((Drawable)list_Style[29]); // Défini l'élément de style 
							      		Bundle objetbunble = new Bundle();  
							            objetbunble.putString("choix", "photo");
							            real.putExtras(objetbunble);
							      		startActivityForResult(real, 1011);
									}
					           	});
					           	lin_moderealite.addView(titre,params_titre);
					           	LinearLayout lin_btn=new LinearLayout(this);
					           	lin_btn.setOrientation(LinearLayout.HORIZONTAL);
					           	lin_btn.addView(btn1);
					           	lin_btn.addView(btn2);
					           	LinearLayout.LayoutParams lin_btn_param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					           	lin_btn_param.gravity=Gravity.CENTER_HORIZONTAL;
					           	lin_moderealite.addView(lin_btn,lin_btn_param);
					           	moderealite.setContentView(lin_moderealite);
					           	moderealite.show();
				           	}
				           	else if(list_Module[0]==1 && list_Module[1]==0){
				           		moderealite.cancel();
								Intent real2=new Intent(MenuPrincipal.this,RealAugLaunch.class); // Création de l'intent avec la class RealAugLaunch
					      		button3.setBackgroundDrawable((Drawable)list_Style[29]); // Défini l'élément de style 
					      		Bundle objetbunble = new Bundle();  
					            objetbunble.putString("choix", "orientation");
					            real2.putExtras(objetbunble);
					      		startActivityForResult(real2, 1012);
				           	}
				           	else if(list_Module[1]==1 && list_Module[0]==0){
				           		moderealite.cancel();
								Intent real=new Intent(MenuPrincipal.this,RealAugLaunch.class); // Création de l'intent avec la class RealAugLaunch
					      		button3.setBackgroundDrawable((Drawable)list_Style[29]); // Défini l'élément de style 
					      		Bundle objetbunble = new Bundle();  
					            objetbunble.putString("choix", "photo");
					            real.putExtras(objetbunble);
					      		startActivityForResult(real, 1011);
				           	}
				           	break;
				           	
				           	case 5:
					try{
						// The basket query acts as a check: any exception from it or from
						// affichePanier shows the empty-basket alert instead.
						SQLManager.readBDD("SELECT nom,lien FROM panier", 0, false);
						Mod_PanierDoc.affichePanier(this,inflater,"fr");
					}
					catch(Exception e){
						AlertDialog.Builder alertreseau=new AlertDialog.Builder(this);
						alertreseau.setTitle("Votre panier est vide.");
						alertreseau.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertreseau.show();
					}
				
					break;
		}
	}
	
	/**
	 * Prompts for the form only while formulaire.txt is absent from app storage, in the current
	 * language.
	 */
	public void testFormulaire(){
		File formulaire= new File(getFilesDir().getPath()+"/formulaire.txt");
		if(!formulaire.exists()){
			Mod_PanierDoc.dialog_demandeFormulaire(this,inflater,StyleManager.getLangue());
		}
	}
	
	public boolean onCreateOptionsMenu (Menu menu) {
		// The notification menu exists only when module 10 is on, and its title reflects the
		// current bool_notif. The form item (id 1) exists when module 2 is on.
		if(list_Module[10]==1){
			Log.e("events","contextmenu");
			getMenuInflater().inflate(R.menu.menunotif, menu);
			MenuItem item = menu.findItem(R.id.act);
			if(bool_notif){
				item.setTitle("Désactivé la notification");
			}
			else{
				item.setTitle("Activé la notification");
			}
		}
		if(list_Module[2]==1)
			menu.add(Menu.NONE, 1, Menu.NONE, "Modifier le formulaire");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item 1 opens the form editor. R.id.act flips bool_notif, stores the new value in notif.txt,
	 * updates the item's title and checked state, and activates or deactivates push messages to
	 * match.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == 1) {
			Mod_PanierDoc.dialog_ModFormulaire(this,inflater,StyleManager.getLangue());
		}
		else if(item.getItemId() == R.id.act){
			if(bool_notif){
				write(this,"not","0");
				bool_notif=false;
				item.setChecked(bool_notif);
				item.setTitle("Activer la notification");
				PushMessage.DesactivePushMessage(this);
				Log.e("events","0");
			}
			else{
				write(this,"not","1");
				bool_notif=true;
				item.setChecked(bool_notif);
				item.setTitle("Désactiver la notification");
				PushMessage.ActivePushMessage(this);
				Log.e("events","1");
			}
		}
	    return super.onContextItemSelected(item);
	 } 
	
	//--------------- Méthode bouton physique du téléphone --------------
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key cancels a pending push register task, unregisters the push receiver and
		// calls GCMRegistrar.onDestroy before finishing. If unregistering throws, for instance
		// when the receiver was never registered, the activity still finishes. Every key returns
		// false.
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK :
			{
				try{
					if (PushMessage.mRegisterTask != null) {
						PushMessage.mRegisterTask.cancel(true);
					}
					unregisterReceiver(PushMessage.mHandleMessageReceiver);
					GCMRegistrar.onDestroy(this);
					finish();
				}
				catch(Exception e){
					finish();
				}
			//----------------------------------------------------------------------
				break;
			 }
		}
		return false;
	}
	
	/**
	 * Flips Mod_PanierDoc.check at the index held in the view's tag; the tag text must parse as an
	 * int within the array bounds, or this throws.
	 */
	public void clicbox3(View v) // On change la valeur de la case à cocher
	{
		int position=Integer.parseInt(""+v.getTag()); // On récupere la position
		
		if(Mod_PanierDoc.check[position]==true)Mod_PanierDoc.check[position]=false;
		else Mod_PanierDoc.check[position]=true;
	}
	
	/**
	 * Only hides the title bar; it must be called before any content view is set.
	 */
	private void setFullScreen(Activity context) {
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
