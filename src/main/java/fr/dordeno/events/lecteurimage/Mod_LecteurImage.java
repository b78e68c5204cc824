package fr.dordeno.events.lecteurimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

//Lecteur d'images : récupère les noms et liens des images depuis la BDD et les affiche dans une galerie

public class Mod_LecteurImage extends Activity{
	
	static ProgressDialog dialogue;

	/**
	 * Holds only the most recent loader; each call replaces it.
	 */
	private static Charg_Img charg_img;
 
	/**
	 * Blocks the calling thread through connect, download and decode. Network errors reach the
	 * caller as IOException.
	 */
	public static void setImg (ImageView img , String file) throws IOException 
	{ 
		URL test_url = new URL(file); 
		URLConnection urlConnection = test_url.openConnection(); 
		urlConnection.connect(); 
		InputStream is = urlConnection.getInputStream(); 
		Bitmap bm;
		try {
			BufferedInputStream bis = new BufferedInputStream(is,100000); 
			bm = BitmapFactory.decodeStream(bis); 
			bis.close(); 
		} finally {
			is.close(); 
		}
		img.setImageBitmap(bm);
	}
	
/**
 * Fills the caller's arrays in place: column 0 of each row is the name and column 1 the link. Both
 * arrays need at least as many slots as returned rows.
 */
public static void creerListes(Context context, String [] img_nom, String [] img_lien, String langue, int ident)
{
	//On déclare notre ArrayListe que nous allons remplir avec les données issus de la BDD.
	//Celle-ci est une arraylist car il s'agit d'une liste de liste.
	ArrayList<ArrayList<Object>> infoimg = SQLManager.readBDD(RequetesManager.RecupImage(ident), 5, false);

	//On remplis nos tableaux en fonction de nos données.
	for (int i = 0 ; i < infoimg.size() ; i++)
	{
		img_nom[i] = (String) infoimg.get(i).get(0);
		img_lien[i] = (String) infoimg.get(i).get(1);
	}
}

 
/**
 * Returns the empty frame at once; the gallery and arrows are added later, when the download task
 * finishes.
 */
public static View Aff_ListeImages2(Context context, String langue, String[] nom, String[] lien, ImageAdapter adapter, Bitmap[] bm)
{
	//On créé un layout pour encapsuler notre gallerie
	FrameLayout lin_lecteurImg= new FrameLayout(context);
	
	//on test au préalable si l'utilisateur a acces au réseau
	ConnectivityManager connec = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	
	//On essaie de déterminer le type de connection utilisé par l'appareil
	try
	{
		// getActiveNetworkInfo returns null without an active network, and the resulting
		// NullPointerException lands in the catch below. Type names other than WIFI and MOBILE
		// start nothing.
		if (connec.getActiveNetworkInfo().getTypeName().equals("WIFI"))
		{
			charg_img = new Charg_Img(context,lien,bm,adapter,lin_lecteurImg);
	        charg_img.sendEmptyMessage(1);
		}
		//Si c'est par le réseau mobile
		else if (connec.getActiveNetworkInfo().getTypeName().equals("MOBILE"))
		{
			//On test le type de connection précis
			if (connec.getActiveNetworkInfo().getSubtypeName().equals("EDGE"))
			{
				// Every mobile subtype starts the same loader as Wi-Fi; only the absence of a
				// network is handled differently.
				charg_img = new Charg_Img(context,lien,bm,adapter,lin_lecteurImg);
		        charg_img.sendEmptyMessage(1);
			}
			else if (connec.getActiveNetworkInfo().getSubtypeName().equals("UMTS"))
			{
				charg_img = new Charg_Img(context,lien,bm,adapter,lin_lecteurImg);
		        charg_img.sendEmptyMessage(1);
				
			}
			else
			{
				charg_img = new Charg_Img(context,lien,bm,adapter,lin_lecteurImg);
		        charg_img.sendEmptyMessage(1);
			}
		}
	}
	//Sinon pas de réseau
	catch (Exception ex)
	{
		// Any exception thrown in the block ends here, not only a missing network.
		Toast toast = Toast.makeText (context, "Aucune connexion...les images ne sont pas disponibles.", Toast.LENGTH_LONG);
    	toast.show();
	}
	
	return lin_lecteurImg;
}
}
