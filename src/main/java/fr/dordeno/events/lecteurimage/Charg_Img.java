/*
 * Loads a list of image links into a gallery with left and right arrow buttons inside a
 * caller-supplied FrameLayout. Message 1 starts InitTask. Its onPreExecute creates the
 * Gallery_img, its doInBackground downloads each link with ImageAdapter.telechargerImage and sets
 * a new adapter on the gallery, and its onPostExecute adds the gallery and the arrows to the
 * layout. The arrows are static so that Gallery_img can toggle them during gestures; they stay
 * null until onPostExecute runs, and each load replaces them.
 */
package fr.dordeno.events.lecteurimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;

public class Charg_Img extends Handler{
	
	private Context context;
	private Bitmap[] bm2;
	public static Button fleche_d, fleche_g;
	private String[] lien;
	private FrameLayout lin_lecteurImg;
	
	private ImageAdapter adapter;
	private Gallery_img g;
	
	public Charg_Img(Context _context,String[]_imgLien,Bitmap[] _bm2, ImageAdapter _adapter, FrameLayout _lin_lecteurImg) {
		context = _context ;
		lien = _imgLien;
		bm2 = _bm2;
		adapter = _adapter;
		lin_lecteurImg = _lin_lecteurImg;
	}

	
	@Override
    public void handleMessage(Message msg)
    {
        // Any code other than 1 is ignored, and each message 1 starts its own task and its own
        // gallery.
        switch (msg.what)
        {
           
            case 1 :
            	
            	InitTask si = new InitTask();
    			si.execute();		
    			
    			break;
            default :
                break;
        }
    }
	
	
	protected class InitTask extends AsyncTask<Context, Integer, String>{
		
		@Override
	    protected String doInBackground(Context... params) {
			
			// There is one slot per link, filled in link order, and a failed download leaves a
			// null slot.
			bm2 = new Bitmap[lien.length];
			for (int i = 0; i<bm2.length; i++)
			{
				bm2[i]= ImageAdapter.telechargerImage(lien[i]);
			}
			
		    Log.i("events","Message 3 : " + bm2.length);
		    adapter = new ImageAdapter(context,bm2);
		    g.setAdapter(adapter);
		    
		    return "ok";
				
		 }
		
		@Override
		 protected void onPreExecute() {
			 
			// This runs on the UI thread before doInBackground, so g exists by the time its
			// adapter is set.
			g = new Gallery_img(context);		
		 }
		
		@Override
	    protected void onProgressUpdate(Integer... values) {
			
		 }
		
		@Override
	    protected void onCancelled() {
			
	     }
		
		@Override
		protected void onPostExecute(String string) {    
			
			//On reparamètre es margings, taille d'affichage et on ajoute la galerie au layout principal
			FrameLayout.LayoutParams paramlin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			paramlin.gravity=Gravity.CENTER_HORIZONTAL;
			// The gallery is added before the arrows, so the FrameLayout draws the arrows over it.
			lin_lecteurImg.addView(g,paramlin);
			
			//Création des fleches de défilement
			fleche_d = new Button(context);
			fleche_g = new Button(context);
			
			//Par défaut on cache la fleche de gauche
			fleche_g.setVisibility(View.INVISIBLE);
			
			//On modifie leur apparence
			fleche_d.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.f_droit));	
			fleche_g.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.f_gauche));
			
	    	//On les cache si il n'y a qu'une image
			if (g.getCount()==1)
			{
	    		fleche_d.setVisibility(View.INVISIBLE);
	    		fleche_d.setVisibility(View.INVISIBLE);
			}
			
	    	//On ajoute des évenements sur les flèches
			fleche_d.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Logs the target position over the last index, e.g. position 1 of 3 images
					// logs 2/2.
					Log.i("events","Position : " + (g.getSelectedItemPosition() + 1) + "/" +(g.getCount() - 1));
					
					fleche_g.setVisibility(View.VISIBLE);
					// Steps right with animation unless already at the last item. With 3 images,
					// position 1 becomes 2, which equals count − 1, so the right arrow hides.
					if (g.getSelectedItemPosition()!=g.getCount() - 1)
					{
						fleche_d.setVisibility(View.VISIBLE);
						g.setSelection(g.getSelectedItemPosition() + 1,true);
						if (g.getSelectedItemPosition()==g.getCount() - 1)
						{
							fleche_d.setVisibility(View.INVISIBLE);
						}
					}	
				}});
			
			fleche_g.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{ 
					Log.i("events","Position : " + (g.getSelectedItemPosition() - 1) + "/" +(g.getCount() - 1));
					
					fleche_d.setVisibility(View.VISIBLE);
					// Mirrors the right arrow: it steps left unless at position 0, and hides the
					// left arrow once position 0 is reached.
					if (g.getSelectedItemPosition()!=0)
					{
						fleche_g.setVisibility(View.VISIBLE);
						g.setSelection(g.getSelectedItemPosition() - 1,true);
						if (g.getSelectedItemPosition()==0)
						{
							fleche_g.setVisibility(View.INVISIBLE);
						}
					}		
				}});
			
			//On créé les paramètres d'emplacement pour les flèches, et on les ajoutes au layout principal
			FrameLayout.LayoutParams param_fle_d = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
			param_fle_d.gravity = Gravity.RIGHT;
			// Both arrows sit a fifth of MenuPrincipal.height down, less 25 pixels, e.g. 800 gives
			// 135. The 20×35 size overrides the FILL_PARENT values given to the constructor.
			param_fle_d.topMargin=MenuPrincipal.height/5 - 25;
			param_fle_d.height=35;
			param_fle_d.width=20;
			
			FrameLayout.LayoutParams param_fle_g = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
			param_fle_g.gravity = Gravity.LEFT;
			param_fle_g.topMargin=MenuPrincipal.height/5 - 25;
			param_fle_g.height=35;
			param_fle_g.width=20;
			
			lin_lecteurImg.addView(fleche_d,param_fle_d);
			lin_lecteurImg.addView(fleche_g,param_fle_g);  
			
		}
	}


}
