/*
 * Shows the merged photo that TakePicture leaves in its static imagefinal field full screen, and
 * offers four menu actions on the JPEG saved at TakePicture.fs2. Menu titles are read from the
 * database through RequetesManager.TexteBouton with codes 51 to 54. A selection is matched by
 * running the same query again and comparing titles, so each action depends on the stored text for
 * its code, and TakePicture must have produced a photo first.
 */
package fr.dordeno.events.realiteaugmente;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;

import java.util.ArrayList;

public class menuphoto extends Activity{
	
	private ImageView fond;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// affiche la photo finale en plein écran
	fond = new ImageView(this);
	// imagefinal is static and set on the capture thread, so this shows whichever photo was merged
	// last before the activity opened.
	fond.setImageBitmap(TakePicture.imagefinal);

	setContentView(fond);
    
    }
    
    /**
     * CreateOptionsMenu : Creer un menu
     * @param menu : le menu de l'action
     */
	public boolean onCreateOptionsMenu(Menu menu) {
		 // The first column of the first row becomes the title; onMenuItemSelected repeats these
		 // four queries to recognise which item was chosen.
		 menu.add((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(51),0, false).get(0)).get(0));
		 menu.add((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(52),0, false).get(0)).get(0));
		 menu.add((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(53),0, false).get(0)).get(0));
		 menu.add((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(54),0, false).get(0)).get(0));
		 return super.onCreateOptionsMenu(menu);
		}
	
	/**
	 * onMenuItemSelected : Definir les actions pour chaque element du menu
	 * @param featureId
	 * @param item
	 */
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
		    if(item.getTitle().equals((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(51),0, false).get(0)).get(0))) {
		    	finish();
		    }
		    if(item.getTitle().equals((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(52),0,false).get(0)).get(0))) {
			    Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		    	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+TakePicture.fs2));
		    	Log.i("events", "menuphoto : file:/"+TakePicture.fs2.toString());
		    	// This setType replaces the text/plain set above, so the chooser lists apps that
		    	// accept image/jpeg.
		    	intent.setType("image/jpeg");
			    startActivity(Intent.createChooser(intent, "Partager..."));
		    }
		    if(item.getTitle().equals((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(53),0, false).get(0)).get(0))) {
		    	
		    	Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
		    	startActivity(intent);
		    }
		    if(item.getTitle().equals((String)((ArrayList)SQLManager.readBDD(RequetesManager.TexteBouton(54),0,false).get(0)).get(0))) {
		    	// Deletes the saved JPEG before closing; the bitmap held in imagefinal is not
		    	// touched.
		    	TakePicture.fs2.delete();
		    	finish();
		    }
		    return super.onMenuItemSelected(featureId, item);
		}
		
}
