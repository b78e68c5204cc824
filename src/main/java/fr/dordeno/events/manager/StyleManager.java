/*
 * Holds the look of every supported style, chosen by the integer styleDef (initialised to 1), and
 * hands it to screens through static getters. init must run first: it stores the Context, loads
 * typefaces, picks the interface language and fills the style array with values read through
 * SQLManager plus R.layout ints. Each getter tests styleDef against the ten style IDs in a chain
 * of independent ifs and returns the matching style's value. When none matches it returns a
 * neutral default such as 0, an empty string, null or zeros. Some colour getters query the
 * couleur_style table on every call, and several layout getters read MenuPrincipal.width and
 * height, so those must hold the screen size before use. All state is static and shared by every
 * caller in the process.
 */
package fr.dordeno.events.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;

import java.util.ArrayList;

/**
 * Only static members are used; every method reads or writes the static fields below, chiefly
 * styleDef. The style IDs are public and non-final ints, and each getter compares styleDef against
 * their current values.
 */
public class StyleManager {
	
					// LISTE DES  STYLES
	
	public static int DEFAUT = 0x0;
	/**
	 * Style 1. With the constant above it and the ones below, it forms the IDs 0 to 9 that every
	 * per-style getter tests. A new style needs a branch in each getter, or it falls through to
	 * that getter's default value.
	 */
	public static int PUY_DU_FOU = 0x1;
	public static int SOMMET_ELEVAGE = 0x2;
	public static int PAL = 0x3;
	public static int CULTURALES = 0x4;
	public static int TOUROPARK = 0x5;
	public static int ZOODYSEE = 0x6;
	public static int FOIRECLERMONT = 0x7;
	public static int CLAAS = 0x8;
	public static int NET4G = 0x9;
	
	
			//ACTION BOUTON 4 MENU PRINCIPAL
	public static int REALITEAUGMENTEGUIDAGE= 0x0;
	/**
	 * Codes returned by getActionButton4: 0 for style 0 and 1 for styles 2 to 9. They share
	 * numeric values with style IDs 0 and 1 but form a separate set and are never compared with
	 * styleDef.
	 */
	public static int APROPOSDE= 0x1;
	

	//Style par défaut
	private static int styleDef = 1; 
	/**
	 * Written by setIdaAff and read back by getIdaAff; nothing else in this class reads it. As a
	 * static int it starts at 0, and being package-private it can also be set directly from the
	 * same package.
	 */
	static int IdaAff;
	
	
/**
 * Database user names, one per style. getUser picks among them, and style 9 reuses defaut_user.
 */
private static String pdf_user="events_client_a";
private static String sommet_user="events_client_b";
private static String pal_user="events_client_c";
private static String defaut_user="events_defaut";
private static String cul_user="events_client_d";
private static String tp_user="events_client_e";
private static String zo_user="events_client_f";
private static String fc_user="events_client_g";
private static String cl_user="events_client_h";

/**
 * Passwords that run parallel to the user names above. getPass selects one with the same branches
 * as getUser, so each style's user and password stay paired.
 */
private static String pdf_pass="YOUR_DB_PASSWORD";
private static String sommet_pass="YOUR_DB_PASSWORD";
private static String pal_pass="YOUR_DB_PASSWORD";
private static String defaut_pass="YOUR_DB_PASSWORD";
private static String cul_pass="YOUR_DB_PASSWORD";
private static String tp_pass="YOUR_DB_PASSWORD";
private static String zo_pass="YOUR_DB_PASSWORD";
private static String fc_pass="YOUR_DB_PASSWORD";
private static String cl_pass="YOUR_DB_PASSWORD";


/**
 * These typefaces stay null until init assigns them. getFont returns whichever field matches
 * styleDef, so calling it before init yields null.
 */
private static Typeface sd_font;
private static Typeface pdf_font;
private static Typeface se_font;
private static Typeface pal_font;
private static Typeface cul_font;
private static Typeface tp_font;
private static Typeface zo_font;
private static Typeface fc_font;
private static Typeface cl_font;
private static Typeface n4_font;


/**
 * Fixed title colours for styles 0, 2, 3, 4 and 5. Styles 1, 6, 7, 8 and 9 read theirs from the
 * database in getTitreColor instead.
 */
private static int sd_colorTitre=Color.BLACK;
private static int se_colorTitre=Color.parseColor("#AA1925");
private static int pal_colorTitre=Color.WHITE;
private static int cul_colorTitre=Color.BLACK;
private static int tp_colorTitre=Color.WHITE;

/**
 * Fixed description colours for the same five styles. getDescripPIColor reuses these values as
 * well.
 */
private static int sd_colorDescrip=Color.BLACK;
private static int se_colorDescrip=Color.parseColor("#AA1925");
private static int pal_colorDescrip=Color.WHITE;
private static int cul_colorDescrip=Color.BLACK;
private static int tp_colorDescrip=Color.WHITE;

/**
 * Four-component background values returned by getCouleurFond. The getter hands back these arrays
 * themselves, so writing into a returned array changes what later calls return. Style 1 holds all
 * zeros, and every other style holds the same four values.
 */
private static float[] defaut_col={0.57f,0.73f,0.81f,0.7f};
private static float[] pdf_col={0f,0f,0f,0f};
private static float[] se_col={0.57f,0.73f,0.81f,0.7f};
private static float[] pal_col={0.57f,0.73f,0.81f,0.7f};
private static float[] cul_col={0.57f,0.73f,0.81f,0.7f};
private static float[] tp_col={0.57f,0.73f,0.81f,0.7f};
private static float[] zo_col={0.57f,0.73f,0.81f,0.7f};
private static float[] fc_col={0.57f,0.73f,0.81f,0.7f};
private static float[] cl_col={0.57f,0.73f,0.81f,0.7f};
private static float[] n4_col={0.57f,0.73f,0.81f,0.7f};


/**
 * Per-style values returned by getZoomMax. All are negative, from -35 for styles 0 and 3 up to -5
 * for style 9.
 */
private static int defaut_zoomMax=-35;
private static int pdf_zoomMax=-20;
private static int se_zoomMax=-15;
private static int pal_zoomMax=-35;
private static int cul_zoomMax=-10;
private static int tp_zoomMax=-20;
private static int zo_zoomMax=-20;
private static int fc_zoomMax=-15;
private static int cl_zoomMax=-15;
private static int n4_zoomMax=-5;

//LANGUE
private static String langue="fr";
/**
 * Language codes accepted by definirLangue. If the device language is outside this list, langue
 * falls back to fr.
 */
private static String[] listeLangue={"fr","en","de","es","it","pt","nl"};

/**
 * init fills this with 53 entries in a fixed order, and callers read it by position. Inserting or
 * removing an entry shifts every later index. It stays null until init completes.
 */
private static Object[] style;

/**
 * Fallback for getZoomMax, used only when styleDef matches none of the ten styles.
 */
private static int zoomMax=-68;
/**
 * Last picto size. setTaillePicto writes it, and getTaillePicto overwrites it whenever styleDef
 * matches a style.
 */
private static float taillePicto=1;//Taille picto
/**
 * Per-style picto sizes that getTaillePicto copies into taillePicto. They range from 0.6 up to 2
 * for style 1.
 */
private static float defaut_taillePicto=1;
private static float pdf_taillePicto=2;
private static float se_taillePicto=0.6f;
private static float pal_taillePicto=1.5f;
private static float cul_taillePicto=0.6f;
private static float tp_taillePicto=0.6f;
private static float zo_taillePicto=0.6f;
private static float fc_taillePicto=0.6f;
private static float cl_taillePicto=1.5f;
private static float n4_taillePicto=1.5f;


//Contexte
private static Context context;

/**
 * Permet d'obtenir le style par défaut
 * @return identifiant du style
 */
public static int getStyleDef()
{

	// This logs on every call, so each frequent caller adds one log line per call.
	Log.i("events", "Style : récuperation du style.");
	return styleDef;
}


/**
 * Permet d'obtenir l'id à afficher
 */

public static int getIdaAff()
{
	return IdaAff;
}



/**
 * Permet de définir l'id à afficher
 */

public static void setIdaAff(int id)
{
	IdaAff=id;
}


/**
 * Sets langue from the language of the locale held by context. context must already be set by
 * init, or the dereference throws NullPointerException.
 */
public static void definirLangue()
{
	boolean trouve=false;
	// Locale.getLanguage gives the bare language code, such as de for a German locale, without the
	// country part.
	String lg=context.getResources().getConfiguration().locale.getLanguage();
	
	// The loop does not stop at a match. Because the codes in listeLangue are distinct, at most
	// one entry can match.
	for(int i=0;i<listeLangue.length;i++)
	{
		// Both sides are lowercased only for the comparison; langue receives lg as returned.
		// Example: locale language es matches the fourth entry, so langue becomes es. A language
		// outside the list, such as ja, leaves trouve false.
		if(lg.toLowerCase().equals(listeLangue[i].toLowerCase()))
		{
			trouve=true;
			langue=lg;
		}
	}
	// After this fallback, langue always holds one of the listed codes (up to letter case), even
	// if an earlier setLangue stored something else.
	if(!trouve)
		langue="fr";
}


public static String getLangue()
{
	return langue;
}

/**
 * Stores the code without checking it. It can be any string, including null, until definirLangue
 * runs again.
 */
public static void setLangue(String _lang)
{
	langue=_lang;
}

/**
 * Initialisation du style à partir de la base
 * @param _context
 */
public static void init(Context _context)
{
	// Must run before getStyle, getFont or definirLangue give useful results. context is stored
	// first because both createFromAsset and definirLangue read it.
	Log.i("events", "Style : initialisation en cours ...");
	
	context= _context;
	sd_font=Typeface.DEFAULT;
	// createFromAsset loads the bundled font file from the app assets. It throws if the file
	// cannot be read, which ends init before the style array is built.
	pdf_font=Typeface.createFromAsset(context.getAssets(), "pdf_texte2.otf");
	se_font=Typeface.DEFAULT;
	pal_font=Typeface.DEFAULT;
	cul_font=Typeface.DEFAULT;
	tp_font=Typeface.DEFAULT;
	zo_font=Typeface.createFromAsset(context.getAssets(), "GROBOLD.ttf");
	cl_font=Typeface.DEFAULT;
	n4_font=Typeface.DEFAULT;
	
	// Placed after context is assigned, because definirLangue reads the locale through it.
	definirLangue();
	
	
	// Only the main-menu image lookup is optional. Any exception from its query is swallowed, and
	// index 5 of the style array is then null.
	Object menuPrincipal = null;

	try {
		// The nested get(0) calls expect the query result to hold at least one inner list with at
		// least one value. If it does not, the resulting exception is caught below.
		menuPrincipal = ((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='menuprincipal'", 1, false).get(0))
		.get(0);
	} catch(Exception e){}
	// The array is assigned only after every element has been evaluated. If any unguarded query
	// throws, the exception leaves init and style keeps its previous value, which is null on a
	// first call. Index map: 0 to 4 are banners 1 to 3, description and list background; 5 is the
	// main menu; 6 to 14 are button, icon and marker images; 15 to 21 are R.layout ints; 22 to 26
	// are images; 27 and 28 are R.layout ints; 29 to 31 are images; 32 and 33 are R.layout ints;
	// 34 to 52 are images.
	style= new Object[] {
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='banniere1'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='banniere2'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='banniere3'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='description'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='fondliste'", 1, false).get(0)).get(0),
		menuPrincipal,
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_decouvrir_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_decouvrir_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_maps_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_maps_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='retour_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='retour_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='icon'", 1, false).get(0)).get(0),	
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='marker_user'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='marker_zone'", 1, false).get(0)).get(0),
		R.layout.menuzoom,
		R.layout.infozone,
		R.layout.dialogcategorie,
		R.layout.dialogrecherche,
		R.layout.dialogrecherchenom,
		R.layout.rechercheproximite,
		R.layout.dialogpasresultat,
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btnrechercheparnom'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='valider_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='valider_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='go'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='pub'", 1, false).get(0)).get(0),
		R.layout.recherchehoraire,
		R.layout.recherchecategorie,
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_realite_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_realite_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='fondlist_zoom'", 1, false).get(0)).get(0),
		R.layout.dialoglistdoc,
		R.layout.dialogformulaire,
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='panier'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_modeorientation_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_modeorientation_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_modephoto_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_modephoto_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='banniere4'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='banniere5'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='fonddialog'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='bouton4_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='bouton4_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='bouton5_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='bouton5_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='actualisation'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_horaire_desc_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_horaire_desc_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_localiser_desc_nc'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_localiser_desc_c'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='btn_fermer'", 1, false).get(0)).get(0),
		((ArrayList) SQLManager.readBDD("SELECT image FROM style WHERE nom='rech_hor_fondliste'", 1, false).get(0)).get(0)
		};
	


	
	


	Log.i("events", "Style : initialisation terminée.");

}

/**
 * Obtenir les objets/métiers du style sous un document Object[]
 */
public static Object[] getStyle()
{
	
	// Returns the array itself, not a copy, so a write by one caller is seen by every other
	// reader. It is null until init succeeds.
	return style;
}


/**
 * Permet d'obtenir le menu principal à utiliser
 */

public static int getMenu()
{
	// Menu number by style: 1 for styles 0 and 9, 2 for style 1, and 3 for styles 2 to 8. It is 0
	// when styleDef matches none. The tests are independent ifs rather than else-if, so the last
	// matching one would win, but with distinct style IDs only one matches.
	int menu=0;



if(styleDef==DEFAUT)
{
	menu=1;
}
if(styleDef==PUY_DU_FOU)
{
	menu=2;
}
if(styleDef==SOMMET_ELEVAGE)
{
	menu=3;
}
if(styleDef==PAL)
{
	menu=3;
}
if(styleDef==CULTURALES)
{
	menu=3;
}
if(styleDef==TOUROPARK)
{
	menu=3;
}
if(styleDef==ZOODYSEE)
{
	menu=3;
}
if(styleDef==FOIRECLERMONT)
{
	menu=3;
}
if(styleDef==CLAAS)
{
	menu=3;
}
if(styleDef==NET4G)
{
	menu=1;
}



return menu;
}


/**
 * Permet d'obtenir le user nécessaire selon le style
 */
public static String getUser()
{
// Returns the empty string when no style matches. Style 9 shares the default user, matching the
// way getPass pairs passwords.
String retour="";
	
if(styleDef==DEFAUT)
{
	retour=defaut_user;
}
if(styleDef==PUY_DU_FOU)
{
	retour=pdf_user;
}
if(styleDef==SOMMET_ELEVAGE)
{
	retour=sommet_user;
}

if(styleDef==PAL)
{
	retour=pal_user;
}
if(styleDef==CULTURALES)
{
	retour=cul_user;
}	
if(styleDef==TOUROPARK)
{
	retour=tp_user;
}	
if(styleDef==ZOODYSEE)
{
	retour=zo_user;
}
if(styleDef==FOIRECLERMONT)
{
	retour=fc_user;
}
if(styleDef==CLAAS)
{
	retour=cl_user;
}
if(styleDef==NET4G)
{
	retour=defaut_user;
}



return retour;
}


public static String getPass()
{
// The empty string is returned when styleDef matches no branch here. Style 9 reuses the default
// password.
String pass="";
	
if(styleDef==DEFAUT)
{
	pass=defaut_pass;
}
if(styleDef==PUY_DU_FOU)
{
	pass=pdf_pass;
}
if(styleDef==SOMMET_ELEVAGE)
{
	pass=sommet_pass;
}

if(styleDef==PAL)
{
	pass=pal_pass;
}
if(styleDef==CULTURALES)
{
	pass=cul_pass;
}	
if(styleDef==TOUROPARK)
{
	pass=tp_pass;
}	
if(styleDef==ZOODYSEE)
{
	pass=zo_pass;
}
if(styleDef==FOIRECLERMONT)
{
	pass=fc_pass;
}
if(styleDef==CLAAS)
{
	pass=cl_pass;
}
if(styleDef==NET4G)
{
	pass=defaut_pass;
}

return pass;
}

/**
 * Permet d'obtenir la typo du style en cours
 */
public static Typeface getFont()
{
	// Returns null when no style matches or when init has not yet assigned the fonts.
	Typeface font=null;
	
	if(styleDef==DEFAUT)
	{
		font=sd_font;
	}
	if(styleDef==PUY_DU_FOU)
	{
		font=pdf_font;
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		font=se_font;
	}
	if(styleDef==PAL)
	{
		font=pal_font;
	}
	if(styleDef==CULTURALES)
	{
		font=cul_font;
	}
	if(styleDef==TOUROPARK)
	{
		font=tp_font;
	}
	if(styleDef==ZOODYSEE)
	{
		font=zo_font;
	}
	if(styleDef==FOIRECLERMONT)
	{
		font=fc_font;
	}
	
	if(styleDef==CLAAS)
	{
		font=cl_font;
	}
	if(styleDef==NET4G)
	{
		font=n4_font;
	}
	return font;
}


//================ = ==================== COULEUR DU TEXTE
public static int getTitreColor()
{
	// Styles 1, 6, 7, 8 and 9 fetch the colour from couleur_style on every call. The other styles
	// use the fixed fields, and an unmatched style gives 0.
	int colorTitre =0;
	if(styleDef==DEFAUT)
	{
		colorTitre = sd_colorTitre;
	}
	if(styleDef==PUY_DU_FOU)
	{
		// The stored text gets a leading # and is parsed by Color.parseColor, so it must be six or
		// eight hex digits. For example, FF8800 becomes #FF8800 and gives 0xFFFF8800, with full
		// alpha added. Any other text makes parseColor throw IllegalArgumentException.
		colorTitre = Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_titre FROM couleur_style", 1, true).get(0)).get(0));
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		colorTitre = se_colorTitre;
	}
	if(styleDef==PAL)
	{
		colorTitre = pal_colorTitre;
	}
	if(styleDef==CULTURALES)
	{
		colorTitre = cul_colorTitre;
	}
	if(styleDef==TOUROPARK)
	{
		colorTitre = tp_colorTitre;
	}
	if(styleDef==ZOODYSEE)
	{
		colorTitre = Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_titre FROM couleur_style", 1, true).get(0)).get(0));
	}
	if(styleDef==FOIRECLERMONT)
	{
		colorTitre = Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_titre FROM couleur_style", 1, true).get(0)).get(0));
	}
	if(styleDef==CLAAS)
	{
		colorTitre = Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_titre FROM couleur_style", 1, true).get(0)).get(0));
	}
	if(styleDef==NET4G)
	{
		colorTitre = Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_titre FROM couleur_style", 1, true).get(0)).get(0));
	}
	return colorTitre;
}

public static int getDescripColor()
{
	// Same split between fixed and database styles as getTitreColor. It reads coul_description
	// instead, and passes false as the third readBDD argument for every database-backed style.
	int colorDescrip =0;
	if(styleDef==DEFAUT)
	{
		colorDescrip = sd_colorDescrip;
	}
	if(styleDef==PUY_DU_FOU)
	{
		// As with the title lookup, the column text gets a leading # before parsing, so the same
		// format rule applies and bad text throws.
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_description FROM couleur_style", 1, false).get(0)).get(0));
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		colorDescrip = se_colorDescrip;
	}
	if(styleDef==PAL)
	{
		colorDescrip = pal_colorDescrip;
	}
	if(styleDef==CULTURALES)
	{
		colorDescrip = cul_colorDescrip;
	}
	if(styleDef==TOUROPARK)
	{
		colorDescrip = tp_colorDescrip;
	}
	if(styleDef==ZOODYSEE)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_description FROM couleur_style", 1, false).get(0)).get(0));
	}

	if(styleDef==FOIRECLERMONT)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_description FROM couleur_style", 1, false).get(0)).get(0));
	}
	
	if(styleDef==CLAAS)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_description FROM couleur_style", 1, false).get(0)).get(0));
	}

	
	if(styleDef==NET4G)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_description FROM couleur_style", 1, false).get(0)).get(0));
	}
	
	return colorDescrip;
}




/**
 * Differs from getDescripColor in two ways: style 1 gets a fixed black, and styles 6 to 9 read
 * coul_descriptionPI. Styles 0 and 2 to 5 reuse the plain description colours, and an unmatched
 * style gives 0.
 */
public static int getDescripPIColor()
{
	int colorDescrip =0;
	if(styleDef==DEFAUT)
	{
		colorDescrip = sd_colorDescrip;
	}
	if(styleDef==PUY_DU_FOU)
	{
		// parseColor of #000000 yields 0xFF000000, opaque black, because the six-digit form gets
		// full alpha.
		colorDescrip= Color.parseColor("#000000");
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		colorDescrip = se_colorDescrip;
	}
	if(styleDef==PAL)
	{
		colorDescrip = pal_colorDescrip;
	}
	if(styleDef==CULTURALES)
	{
		colorDescrip = cul_colorDescrip;
	}
	if(styleDef==TOUROPARK)
	{
		colorDescrip = tp_colorDescrip;
	}

	if(styleDef==ZOODYSEE)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_descriptionPI FROM couleur_style", 1, false).get(0)).get(0));
	}

	if(styleDef==FOIRECLERMONT)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_descriptionPI FROM couleur_style", 1, false).get(0)).get(0));
	}

	if(styleDef==CLAAS)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_descriptionPI FROM couleur_style", 1, false).get(0)).get(0));
	}

	if(styleDef==NET4G)
	{
		colorDescrip =Color.parseColor("#"+(String) ((ArrayList) SQLManager.readBDD("Select coul_descriptionPI FROM couleur_style", 1, false).get(0)).get(0));
	}

	return colorDescrip;
}




//=== === ======== TAB ANIMATION MENU PRINCIPAL 
public static Animation[] getAnimMenuPrincipal()
{
	// Four TranslateAnimation objects, one per main-menu button, stored in button order 1 to 4.
	// They are built fresh on each call, so no Animation object is shared between calls. An
	// unmatched style returns four nulls.
	TranslateAnimation anim_btn1=null,anim_btn2=null,anim_btn3=null,anim_btn4=null;
	TranslateAnimation anim_MP[]=new TranslateAnimation[4];

	if(styleDef==DEFAUT)
	{
		// The arguments are fromX, toX, fromY and toY, as pixel offsets from the view's laid-out
		// position. So -120 to 0 on X slides the button in from 120 px to the left. Each animation
		// waits 150 ms, then runs 1000 ms, or 2000 ms for button 4.
		anim_btn1 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1000);
		anim_btn2 = new TranslateAnimation(150f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1000);
		anim_btn3 = new TranslateAnimation(150f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1000);
		anim_btn4 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(2000);				
	}
	if(styleDef==PUY_DU_FOU)
	{
		anim_btn1 = new TranslateAnimation(150f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1000);
		anim_btn2 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1000);
		// Only Y changes here, so button 3 drops in from 120 px above instead of sliding sideways,
		// and takes 2000 ms.
		anim_btn3 = new TranslateAnimation(0f,0f,-120f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(2000);
		anim_btn4 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(2000);				
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		anim_btn1 = new TranslateAnimation(150f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1000);
		anim_btn2 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1000);
		anim_btn3 = new TranslateAnimation(0f,0f,-120f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(2000);
		anim_btn4 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(2000);
	}
	if(styleDef==PAL)
	{
		// The X end value is 10, not 0, so the last frame of each slide sits 10 px right of the
		// laid-out position. All four start 180 px to the left.
		anim_btn1 = new TranslateAnimation(-180f,10f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1000);
		anim_btn2 = new TranslateAnimation(-180f,10f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1000);
		anim_btn3 = new TranslateAnimation(-180f,10f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(2000);
		anim_btn4 = new TranslateAnimation(-180f,10f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(2000);
	}
	if(styleDef==CULTURALES)
	{
		anim_btn1 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		// Durations grow by 200 ms per button, from 1200 to 1800. With the same 150 ms offset, the
		// buttons finish one after another, 200 ms apart. Styles 4 to 8 all use this pattern.
		anim_btn1.setDuration(1200);
		anim_btn2 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1400);
		anim_btn3 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1600);
		anim_btn4 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(1800);
	}
	if(styleDef==TOUROPARK)
	{
		anim_btn1 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1200);
		anim_btn2 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1400);
		anim_btn3 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1600);
		anim_btn4 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(1800);
	}
	if(styleDef==ZOODYSEE)
	{
		anim_btn1 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1200);
		anim_btn2 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1400);
		anim_btn3 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1600);
		anim_btn4 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(1800);
	}		
	if(styleDef==FOIRECLERMONT)
	{
		anim_btn1 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1200);
		anim_btn2 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1400);
		anim_btn3 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1600);
		anim_btn4 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(1800);
	}	
	if(styleDef==CLAAS)
	{
		anim_btn1 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1200);
		anim_btn2 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1400);
		anim_btn3 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1600);
		anim_btn4 = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(1800);
	}
	if(styleDef==NET4G)
	{
		anim_btn1 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn1.setStartOffset(150);
		anim_btn1.setDuration(1000);
		// Button 2 enters vertically from 120 px above. Buttons 1 and 4 come in from the left, and
		// button 3 from 150 px to the right.
		anim_btn2 = new TranslateAnimation(0f,0f,-120f,0f);
		anim_btn2.setStartOffset(150);
		anim_btn2.setDuration(1000);
		anim_btn3 = new TranslateAnimation(150f,0f,0f,0f);
		anim_btn3.setStartOffset(150);
		anim_btn3.setDuration(1000);		
		anim_btn4 = new TranslateAnimation(-120f,0f,0f,0f);
		anim_btn4.setStartOffset(150);
		anim_btn4.setDuration(2000);
	}
	anim_MP[0]=anim_btn1;
	anim_MP[1]=anim_btn2;
	anim_MP[2]=anim_btn3;
	anim_MP[3]=anim_btn4;
	return anim_MP;
}

public static Animation getAnimMod()
{
	// Every listed style builds the same slide: from 180 px to the left, with a 150 ms delay and a
	// 2000 ms run. An unmatched style returns null.
	TranslateAnimation anim_btn_mod=null;

	if(styleDef==DEFAUT)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==PUY_DU_FOU)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);		
	}
	if(styleDef==PAL)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==CULTURALES)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==TOUROPARK)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}	
	if(styleDef==ZOODYSEE)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==FOIRECLERMONT)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	if(styleDef==CLAAS)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}		
	if(styleDef==NET4G)
	{
		anim_btn_mod = new TranslateAnimation(-180f,0f,0f,0f);
		anim_btn_mod.setStartOffset(150);
		anim_btn_mod.setDuration(2000);
	}
	
	return anim_btn_mod;
}

//================= DIMENSION PRISE IMAGE
public static int getHeightTailleImg(int height )
{
	// Scales the given height by a per-style fraction from 0.2 to 0.95. The int cast truncates
	// toward zero, and an unmatched style gives 0.
	int tailleImg=0;
	if(styleDef==DEFAUT)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==PUY_DU_FOU)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==PAL)
	{
		tailleImg=(int) (height*0.6);
	}
	if(styleDef==CULTURALES)
	{
		tailleImg=(int) (height*0.6);
	}
	if(styleDef==TOUROPARK)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==ZOODYSEE)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==FOIRECLERMONT)
	{
		tailleImg=(int) (height*0.95);
	}
	if(styleDef==CLAAS)
	{
		tailleImg=(int) (height*0.3);
	}
	if(styleDef==NET4G)
	{
		tailleImg=(int) (height*0.2);
	}
	return tailleImg;
}

public static int getWidthTailleImg(int width )
{
	// Width counterpart of getHeightTailleImg, using fractions from 0.15 to 0.55. Example for
	// style 9, factor 0.5: width 720 gives 360, and width 721 gives 360.5, which is truncated to
	// 360.
	int tailleImg=0;
	if(styleDef==DEFAUT)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==PUY_DU_FOU)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==PAL)
	{
		tailleImg=(int) (width*0.55);
	}
	if(styleDef==CULTURALES)
	{
		tailleImg=(int) (width*0.55);
	}

	if(styleDef==TOUROPARK)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==ZOODYSEE)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==FOIRECLERMONT)
	{
		tailleImg=(int) (width*0.3);
	}
	if(styleDef==CLAAS)
	{
		tailleImg=(int) (width*0.15);
	}
	if(styleDef==NET4G)
	{
		tailleImg=(int) (width*0.5);
	}
	return tailleImg;
}



//======================= layout pour réalité augmenté
public static int getLayoutRealAug()
{
// All ten styles return the same R.layout value. The result is 0 only when styleDef matches none
// of them.
int layout=0;
if(styleDef==DEFAUT)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==PUY_DU_FOU)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==SOMMET_ELEVAGE)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==PAL)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==CULTURALES)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==TOUROPARK)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==ZOODYSEE)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==FOIRECLERMONT)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==CLAAS)
{
	layout=R.layout.main_real_aug;
}
if(styleDef==NET4G)
{
	layout=R.layout.main_real_aug;
}
return layout;
}

public static int getLeftRealAug()
{
// All ten styles return 10; only an unmatched style gives 0.
int left=0;
if(styleDef==DEFAUT)
{
	left=10;
}
if(styleDef==PUY_DU_FOU)
{
	left=10;
}
if(styleDef==SOMMET_ELEVAGE)
{
	left=10;
}
if(styleDef==PAL)
{
	left=10;
}
if(styleDef==CULTURALES)
{
	left=10;
}
if(styleDef==TOUROPARK)
{
	left=10;
}
if(styleDef==ZOODYSEE)
{
	left=10;
}
if(styleDef==FOIRECLERMONT)
{
	left=10;
}
if(styleDef==CLAAS)
{
	left=10;
}
if(styleDef==NET4G)
{
	left=10;
}
return left;
}

public static int getTopRealAug()
{
// Returns 60 for styles 0, 2, 3, 4 and 9, and a quarter of MenuPrincipal.width, read at call time,
// for styles 1, 5, 6, 7 and 8. Example: width 1080 gives 270, and integer division drops the
// remainder, so 1081 also gives 270. If MenuPrincipal.width is still 0, the result is 0.
int top=0;
if(styleDef==DEFAUT)
{
	top=60;
}
if(styleDef==PUY_DU_FOU)
{
	top=MenuPrincipal.width/4;
}
if(styleDef==SOMMET_ELEVAGE)
{
	top=60;
}
if(styleDef==PAL)
{
	top=60;
}
if(styleDef==CULTURALES)
{
	top=60;
}
if(styleDef==TOUROPARK)
{
	top=MenuPrincipal.width/4;
}
if(styleDef==ZOODYSEE)
{
	top=MenuPrincipal.width/4;
}
if(styleDef==FOIRECLERMONT)
{
	top=MenuPrincipal.width/4;
}

if(styleDef==CLAAS )
{
	top=MenuPrincipal.width/4;
}
if(styleDef==NET4G)
{
	top=60;
}
return top;
}



//=============COULEUR DU FOND==========================
public static float[] getCouleurFond()
{
// An unmatched style gets this fresh zero array. Otherwise the shared per-style array is returned,
// not a copy.
float[] couleur={0f,0f,0f,0f};
if(styleDef==DEFAUT)
{
	couleur=defaut_col;
}	
if(styleDef==PUY_DU_FOU)
{
	couleur=pdf_col;
}
if(styleDef==SOMMET_ELEVAGE)
{
	couleur=se_col;
}
if(styleDef==PAL)
{
	couleur=pal_col;
}
if(styleDef==CULTURALES)
{
	couleur=cul_col;
}
if(styleDef==TOUROPARK)
{
	couleur=tp_col;
}
if(styleDef==ZOODYSEE)
{
	couleur=zo_col;
}
if(styleDef==FOIRECLERMONT)
{
	couleur=fc_col;
}
if(styleDef==CLAAS)
{
	couleur=cl_col;
}
if(styleDef==NET4G)
{
	couleur=n4_col;
}
return couleur;
}





//=================================================================
//											TAB BTN
//=================================================================
public static Object[] getParamBtn(int height, int width)
{
	// Builds new layout parameters on each call and returns them in 16 slots. The order is: 0 to 3
	// for buttons 1 to 4, 4 for the default button, 5 and 6 for the search-menu buttons, 7 and 8
	// for the form buttons, 9 and 10 for the mode buttons, 11 for search by name, 12 for the
	// description back button, 13 for search validation, 14 for button 5, and 15 for
	// ParamButtomCommunity. Callers index by slot, so this order must be kept.
	FrameLayout.LayoutParams ParamButton1=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButton1.gravity=Gravity.TOP;
	FrameLayout.LayoutParams ParamButton2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButton2.gravity=Gravity.TOP;

	FrameLayout.LayoutParams ParamButton3=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButton3.gravity=Gravity.TOP;

	FrameLayout.LayoutParams ParamButton4=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButton4.gravity=Gravity.TOP;

	
	FrameLayout.LayoutParams ParamButton5=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButton5.gravity=Gravity.TOP;


	FrameLayout.LayoutParams ParamButtonDefaut=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtonDefaut.gravity=Gravity.TOP;
	
	// This and the next parameter stay null until a style branch assigns them, so an unmatched
	// style leaves slots 12 and 13 null.
	LinearLayout.LayoutParams ParamButtonRetourDescription=null;
	
	LinearLayout.LayoutParams ParamButtonValiderRecherche=null;
	
	// Sized from MenuPrincipal.width and height rather than from the height and width arguments,
	// so those statics must hold the screen size before this call. Example: a 1080 by 1920 screen
	// gives 270 by 192.
	FrameLayout.LayoutParams ParamButtonMenuRecherche =new FrameLayout.LayoutParams((int) (MenuPrincipal.width*0.25),(int) (MenuPrincipal.height*0.1));
	ParamButtonMenuRecherche.gravity=Gravity.BOTTOM|Gravity.CENTER;
	
	FrameLayout.LayoutParams ParamButtonMenuRecherche2 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtonMenuRecherche2.gravity=Gravity.BOTTOM;
	// Default size is 8% of height by 35% of width, moved 18% of width from the left. Style 9
	// replaces the size with a square further down.
	ParamButtonMenuRecherche2.height=(int) (height*0.08);
	ParamButtonMenuRecherche2.width=(int) (width*0.35);
	ParamButtonMenuRecherche2.leftMargin=(int) (width*0.18);
	
	
	// The two form buttons share size and bottom gravity. Left margins of 2% and 45% of width
	// place them side by side.
	FrameLayout.LayoutParams ParamButtonForm1 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtonForm1.gravity=Gravity.BOTTOM;
	ParamButtonForm1.height=(int) (height*0.09);
	ParamButtonForm1.width=(int) (width*0.35);
	ParamButtonForm1.leftMargin=(int) (width*0.02);

	FrameLayout.LayoutParams ParamButtonForm2 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtonForm2.gravity=Gravity.BOTTOM;
	ParamButtonForm2.height=(int) (height*0.09);
	ParamButtonForm2.width=(int) (width*0.35);
	ParamButtonForm2.leftMargin=(int) (width*0.45);

	
	
	// The mode buttons share one size and centred bottom gravity. A right margin of 20% of width
	// on one and a left margin of 20% on the other push them apart.
	FrameLayout.LayoutParams ParamButtonMode1 =new FrameLayout.LayoutParams((int) (MenuPrincipal.width*0.32),(int) (MenuPrincipal.height*0.07));
	ParamButtonMode1.gravity=Gravity.BOTTOM|Gravity.CENTER;
	ParamButtonMode1.rightMargin=(int) (width*0.2);

	FrameLayout.LayoutParams ParamButtonMode2 =new FrameLayout.LayoutParams((int) (MenuPrincipal.width*0.32),(int) (MenuPrincipal.height*0.07));
	ParamButtonMode2.gravity=Gravity.BOTTOM|Gravity.CENTER;
	ParamButtonMode2.leftMargin=(int) (width*0.2);
	
	
	FrameLayout.LayoutParams ParamButtonRecherNom =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtonRecherNom.gravity=Gravity.CENTER_VERTICAL;
	ParamButtonRecherNom.height=(int) (height*0.1);
	ParamButtonRecherNom.width=(int) (width*0.25);
	
	
	FrameLayout.LayoutParams ParamButtomCommunity=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	ParamButtomCommunity.gravity=Gravity.CENTER_HORIZONTAL | Gravity.TOP;

	Object[] Param=new Object[16];
	if(styleDef==DEFAUT)
	{
		// Each getPosition call rebuilds the whole eight-value array. Buttons 1 to 4 take their
		// margins from pairs 0-1, 2-3, 4-5 and 6-7. Example with height 2000 and width 1000:
		// button 1 gets left 620, top 1440, height 400 and width 500, since both size values
		// derive from height.
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.2);
		ParamButton1.width=(int)(height*0.25);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.2);
		ParamButton2.width=(int)(height*0.25);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.2);
		ParamButton3.width=(int)(height*0.25);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.2);
		ParamButton4.width=(int)(height*0.25);

		// The default button is 10% of height by half the width in every style except style 1,
		// which uses 9% of height.
		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

		
	}


	
	if(styleDef==PUY_DU_FOU)
	{
		// Style 1 does not use getPosition, which has no branch for it and would give zeros. All
		// five buttons share a top of 78% of height and a square side of 22% of width, so width
		// 1000 gives 220 by 220 buttons.
		ParamButton1.leftMargin = (int)(width*0.03);
		ParamButton1.topMargin = (int)(height*0.78);
		ParamButton1.height=(int)(width*0.22);
		ParamButton1.width=(int)(width*0.22);

		ParamButton2.leftMargin = (int)(width*0.27);
		ParamButton2.topMargin = (int)(height*0.78);
		ParamButton2.height=(int)(width*0.22);
		ParamButton2.width=(int)(width*0.22);

		ParamButton3.leftMargin = (int)(width*0.36);
		ParamButton3.topMargin = (int)(height*0.78);
		ParamButton3.height=(int)(width*0.22);
		ParamButton3.width=(int)(width*0.22);
		
		ParamButton4.leftMargin = (int)(width*0.52);
		ParamButton4.topMargin = (int)(height*0.78);
		ParamButton4.height=(int)(width*0.22);
		ParamButton4.width=(int)(width*0.22);

		// Button 5 is positioned only here and in the style 9 branch. In other styles, slot 14
		// keeps wrap-content size with top gravity and no margins.
		ParamButton5.leftMargin = (int)(width*0.76);
		ParamButton5.topMargin = (int)(height*0.78);
		ParamButton5.height=(int)(width*0.22);
		ParamButton5.width=(int)(width*0.22);

		ParamButtonDefaut.height= (int)(height*0.09);
		ParamButtonDefaut.width= (int)(width*0.5);
		
		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.25),(int) (MenuPrincipal.height*0.1));
		// Gravity value 1 is Gravity.CENTER_HORIZONTAL.
		ParamButtonValiderRecherche.gravity= 1;
		
	}


	if(styleDef==SOMMET_ELEVAGE)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.25);
		ParamButton1.width=(int)(height*0.25);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.25);
		ParamButton2.width=(int)(height*0.25);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.2);
		ParamButton3.width=(int)(height*0.25);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.2);
		ParamButton4.width=(int)(height*0.2);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);
	

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}




	if(styleDef==PAL)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		// Style 3 buttons are wide bars, 10% of height tall and 40% of height wide, which
		// getPosition stacks in one column.
		ParamButton1.height=(int)(height*0.1);
		ParamButton1.width=(int)(height*0.4);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.1);
		ParamButton2.width=(int)(height*0.4);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.1);
		ParamButton3.width=(int)(height*0.4);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.1);
		ParamButton4.width=(int)(height*0.4);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	

	if(styleDef==CULTURALES)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.1);
		// Here the width comes from the width argument, at 60% of it, while the height stays 10%
		// of height. Styles 5 and 6 below use the same sizes.
		ParamButton1.width=(int)(width*0.6);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.1);
		ParamButton2.width=(int)(width*0.6);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.1);
		ParamButton3.width=(int)(width*0.6);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.1);
		ParamButton4.width=(int)(width*0.6);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	
	if(styleDef==TOUROPARK)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.1);
		ParamButton1.width=(int)(width*0.6);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.1);
		ParamButton2.width=(int)(width*0.6);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.1);
		ParamButton3.width=(int)(width*0.6);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.1);
		ParamButton4.width=(int)(width*0.6);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	if(styleDef==ZOODYSEE)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.1);
		ParamButton1.width=(int)(width*0.6);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.1);
		ParamButton2.width=(int)(width*0.6);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.1);
		ParamButton3.width=(int)(width*0.6);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.1);
		ParamButton4.width=(int)(width*0.6);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
		
	if(styleDef==FOIRECLERMONT)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		// Style 7 bars are 9% of height tall by half the width.
		ParamButton1.height=(int)(height*0.09);
		ParamButton1.width=(int)(width*0.5);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.09);
		ParamButton2.width=(int)(width*0.5);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.09);
		ParamButton3.width=(int)(width*0.5);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.09);
		ParamButton4.width=(int)(width*0.5);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	if(styleDef==CLAAS)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		ParamButton1.height=(int)(height*0.09);
		// Style 8 bars widen to 80% of width at 9% of height. getPosition stacks them 10% of
		// height apart.
		ParamButton1.width=(int)(width*0.8);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.09);
		ParamButton2.width=(int)(width*0.8);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.09);
		ParamButton3.width=(int)(width*0.8);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.09);
		ParamButton4.width=(int)(width*0.8);

		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/3,MenuPrincipal.width/8);
		ParamButtonRetourDescription.gravity=Gravity.TOP;
		ParamButtonRetourDescription.setMargins(40, 20, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	if(styleDef==NET4G)
	{
		ParamButton1.leftMargin = getPosition(height, width)[0];
		ParamButton1.topMargin = getPosition(height, width)[1];
		// Style 9 sizes each of the four buttons separately. They shrink from button 1 to button
		// 3, and button 4 is the largest square at 30% of height.
		ParamButton1.height=(int)(height*0.23);
		ParamButton1.width=(int)(height*0.22);

		ParamButton2.leftMargin = getPosition(height, width)[2];
		ParamButton2.topMargin = getPosition(height, width)[3];
		ParamButton2.height=(int)(height*0.19);
		ParamButton2.width=(int)(height*0.18);

		ParamButton3.leftMargin = getPosition(height, width)[4];
		ParamButton3.topMargin = getPosition(height, width)[5];
		ParamButton3.height=(int)(height*0.15);
		ParamButton3.width=(int)(height*0.14);
		
		ParamButton4.leftMargin = getPosition(height, width)[6];
		ParamButton4.topMargin = getPosition(height, width)[7];
		ParamButton4.height=(int)(height*0.3);
		ParamButton4.width=(int)(height*0.3);

		ParamButton5.leftMargin = (int)(width*0.05);
		ParamButton5.topMargin = (int)(height*0.8);
		ParamButton5.height=(int)(height*0.15);
		ParamButton5.width=(int)(height*0.15);

		
		ParamButtonDefaut.height= (int)(height*0.1);
		ParamButtonDefaut.width= (int)(width*0.5);

		// A square back button, a sixth of MenuPrincipal.width on each side. It is centred
		// horizontally (gravity 1), with a left margin of 40% of that width and a top margin of 15
		// px.
		ParamButtonRetourDescription =new LinearLayout.LayoutParams(MenuPrincipal.width/6,MenuPrincipal.width/6);
		ParamButtonRetourDescription.gravity=1;
		ParamButtonRetourDescription.setMargins((int) (MenuPrincipal.width*0.4), 15, 0, 0);
		
		ParamButtonValiderRecherche= new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Style 9 also overrides sizes set before the branches. The validate button and slot 6
		// become squares based on height, and slot 11 widens to 30% of width.
		ParamButtonValiderRecherche.height=(int) (height*0.08);
		ParamButtonValiderRecherche.width=(int) (height*0.08);

		ParamButtonMenuRecherche2.height=(int) (height*0.1);
		ParamButtonMenuRecherche2.width=(int) (height*0.1);
		ParamButtonMenuRecherche2.leftMargin=(int) (width*0.18);
		
		ParamButtonRecherNom.height=(int) (height*0.1);
		ParamButtonRecherNom.width=(int) (width*0.3);
	}
	
	
	Param[0]=ParamButton1;
	Param[1]=ParamButton2;
	Param[2]=ParamButton3;
	Param[3]=ParamButton4;
	Param[4]=ParamButtonDefaut;
	Param[5]=ParamButtonMenuRecherche;
	Param[6]=ParamButtonMenuRecherche2;
	Param[7]=ParamButtonForm1;
	Param[8]=ParamButtonForm2;
	Param[9]=ParamButtonMode1;
	Param[10]=ParamButtonMode2;
	Param[11]=ParamButtonRecherNom;
	Param[12]=ParamButtonRetourDescription;
	Param[13]=ParamButtonValiderRecherche;
	Param[14]=ParamButton5;
	Param[15]=ParamButtomCommunity;
	return Param;
}






/**
 * Two per-style ratios in a fresh array; an unmatched style returns {0, 0}. The first ranges from
 * 0.3 to 0.95 and the second from 0.4 to 0.55.
 */
public static double[] getRatio_view_perso()
{ double[] ratio= new double[2];
	
	if(styleDef==DEFAUT)
	{
		ratio[0]=0.95;
		ratio[1]=0.4;
	}
	if(styleDef==PUY_DU_FOU)
	{
		ratio[0]=0.5;
		ratio[1]=0.5;
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		ratio[0]=0.95;
		ratio[1]=0.4;
	}	
	if(styleDef==PAL)
	{
		ratio[0]=0.6;
		ratio[1]=0.55;
	}
	if(styleDef==CULTURALES)
	{
		ratio[0]=0.6;
		ratio[1]=0.55;
	}
	if(styleDef==TOUROPARK)
	{
		ratio[0]=0.95;
		ratio[1]=0.4;
	}
	if(styleDef==ZOODYSEE)
	{
		ratio[0]=0.95;
		ratio[1]=0.4;
	}
	if(styleDef==FOIRECLERMONT)
	{
		ratio[0]=0.95;
		ratio[1]=0.4;
	}	
	if(styleDef==CLAAS)
	{
		ratio[0]=0.7;
		ratio[1]=0.5;
	}
	if(styleDef==NET4G)
	{
		ratio[0]=0.3;
		ratio[1]=0.55;
	}
	return ratio;
}



/**
 * Eight ints forming four left/top pairs for main-menu buttons 1 to 4, each a truncated fraction
 * of width or height. Style 1 has no branch, so it gets all zeros, as does any unmatched style.
 */
public static int[] getPosition(int height, int width)
{
	int[] position=new int[8];
	
	if(styleDef==DEFAUT)
	{
		position[0]=(int) (width*0.62);// Margin 1 gauche button voir en détail +
		position[1]=(int) (height*0.72);// Margin 1 haut button voir en détail +
		
		
		position[2]=(int) (width*0.02);// Margin 2 gauche button carte +
		position[3]=(int) (height*0.72);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.59);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.02);// Margin 3 haut button definition filtre recherche +

		position[6]=(int) (width*0.08);// Margin 4 gauche button retour+
		position[7]=(int) (height*0.08);// Margin 4 haut button retour +

	}
	
	
	if(styleDef==SOMMET_ELEVAGE)
	{
		position[0]=(int) (width*0.62);// Margin 1 gauche button voir en détail +
		position[1]=(int) (height*0.72);// Margin 1 haut button voir en détail +
		
		
		position[2]=(int) (width*0.02);// Margin 2 gauche button carte +
		position[3]=(int) (height*0.72);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.59);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.02);// Margin 3 haut button definition filtre recherche +

		position[6]=(int) (width*0.08);// Margin 4 gauche button retour+
		position[7]=(int) (height*0.08);// Margin 4 haut button retour +

	}

	// Style 3 stacks the buttons in one column 5% of width from the left, each 13% of height below
	// the previous one. For height 1000, the tops are 350, 480, 610 and 740.
	if(styleDef==PAL)
	{
		position[0]=(int) (width*0.05);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.35);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.05);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.48);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.05);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.61);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.05);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.74);// Margin 4 haut button retour+

	}


	// Same vertical steps as style 3, but each button also moves 10% of width further right,
	// giving a diagonal.
	if(styleDef==CULTURALES)
	{
		position[0]=(int) (width*0.05);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.35);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.15);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.48);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.25);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.61);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.35);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.74);// Margin 4 haut button retour+

	}
	

	// The same diagonal as style 4, moved 20% of height lower.
	if(styleDef==TOUROPARK)
	{
		position[0]=(int) (width*0.05);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.55);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.15);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.68);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.25);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.81);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.35);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.94);// Margin 4 haut button retour+

	}
	if(styleDef==ZOODYSEE)
	{
		// Style 6 starts its diagonal at 23% of width and 20% of height. Each button steps 13% of
		// height down and 7 to 10% of width right.
		position[0]=(int) (width*0.23);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.2);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.33);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.33);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.4);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.46);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.5);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.59);// Margin 4 haut button retour+

	}
		
	// Style 7 keeps the left margin at 22 to 23% of width, with tops stepping 13% of height from
	// 58% up to 97%.
	if(styleDef==FOIRECLERMONT)
	{
		position[0]=(int) (width*0.23);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.58);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.23);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.71);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.22);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.84);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.23);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.97);// Margin 4 haut button retour+

	}
	// Style 8 uses a single column at 10% of width, with tops at 15%, 25%, 35% and 45% of height.
	if(styleDef==CLAAS)
	{
		position[0]=(int) (width*0.1);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.15);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.1);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.25);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.1);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.35);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.1);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.45);// Margin 4 haut button retour+

	}
	// Style 9 spreads the first three buttons across the top band and places button 4 lower, at
	// 27% of height.
	if(styleDef==NET4G)
	{
		position[0]=(int) (width*0.02);// Margin 1 gauche button voir en détail+
		position[1]=(int) (height*0.02);// Margin 1 haut button voir en détail+
		
		position[2]=(int) (width*0.4);// Margin 2 gauche button carte+
		position[3]=(int) (height*0.04);// Margin 2 haut button carte +
		
		position[4]=(int) (width*0.72);// Margin 3 gauche button definition filtre recherche +
		position[5]=(int) (height*0.07);// Margin 3 haut button definition filtre recherche+

		position[6]=(int) (width*0.25);// Margin 4 gauche button retour +
		position[7]=(int) (height*0.27);// Margin 4 haut button retour+
	}
	
	return position;
}





/**
 * The stored value lasts only until getTaillePicto runs with a matched style, which overwrites it.
 */
public static void setTaillePicto(float _taillePicto)
{
	taillePicto=_taillePicto;
	
}


/**
 * Copies the style's size into taillePicto before returning it, so the shared field holds the size
 * from the last style-based read.
 */
public static float getTaillePicto()
{

	if(styleDef==DEFAUT)
	{
		taillePicto=defaut_taillePicto;
	}	
	if(styleDef==PUY_DU_FOU)
	{
		taillePicto=pdf_taillePicto;
	}
	if(styleDef==SOMMET_ELEVAGE)
	{
		taillePicto=se_taillePicto;
	}
	if(styleDef==PAL)
	{
		taillePicto=pal_taillePicto;
	}
	if(styleDef==CULTURALES)
	{
		taillePicto=cul_taillePicto;
	}
	if(styleDef==TOUROPARK)	
	{
		taillePicto=tp_taillePicto;
	}
	if(styleDef==ZOODYSEE)
	{
		taillePicto=zo_taillePicto;
	}
	if(styleDef==FOIRECLERMONT)
	{
		taillePicto=fc_taillePicto;
	}
	if(styleDef==CLAAS)
	{
		taillePicto=cl_taillePicto;
	}
	if(styleDef==NET4G)
	{
		taillePicto=n4_taillePicto;
	}
	
	
	return taillePicto;
}


public static int getZoomMax()
{
	// In this nested conditional the first matching style wins; for example, style 1 gives -20.
	// The -68 fallback applies only when styleDef matches none of the ten styles.
	return styleDef==DEFAUT? defaut_zoomMax:
			styleDef==PUY_DU_FOU? pdf_zoomMax:
			styleDef==SOMMET_ELEVAGE? se_zoomMax: 
			styleDef==PAL? pal_zoomMax: 
			styleDef==CULTURALES? cul_zoomMax: 
			styleDef==TOUROPARK? tp_zoomMax: 
			styleDef==ZOODYSEE? zo_zoomMax: 
			styleDef==FOIRECLERMONT? fc_zoomMax: 
			styleDef==CLAAS? cl_zoomMax: 
			styleDef==NET4G? n4_zoomMax:
			zoomMax;
		
}


public static int getActionButton4()
{
	// Style 0 maps to 0 and styles 2 to 9 map to 1. Style 1 returns the literal 2, which is
	// neither named code, and an unmatched style returns 1.
	return styleDef==DEFAUT? REALITEAUGMENTEGUIDAGE:
			styleDef==PUY_DU_FOU? 2: 
			styleDef==SOMMET_ELEVAGE? APROPOSDE: 
			styleDef==PAL? APROPOSDE: 
			styleDef==CULTURALES? APROPOSDE: 
			styleDef==TOUROPARK? APROPOSDE: 
			styleDef==ZOODYSEE? APROPOSDE: 
			styleDef==FOIRECLERMONT? APROPOSDE: 
			styleDef==CLAAS? APROPOSDE: 
			styleDef==NET4G? APROPOSDE:1;
}




}
