/*
 * Serves a bitmap array to a Gallery, building a fresh ImageView for each position, and provides a
 * static downloader that fetches and decodes one image URL. Charg_Img's background task fills the
 * array with telechargerImage and then builds this adapter over it. getItem and getItemId return
 * the position rather than the bitmap.
 */
package fr.dordeno.events.lecteurimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
    
    Bitmap[] bm;
    
    
    public ImageAdapter(Context c, Bitmap[] _bm) {
    	//On stocke notre contexte
        mContext = c;
        //On stocke notre tableau d'image
        bm = _bm;
        
        //On définit le style de notre gallerie
        TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
        // Reads the first attribute of the Gallery1 styleable as a resource id, falling back to 0;
        // recycle must follow the read.
        mGalleryItemBackground = a.getResourceId(0, 0);
        a.recycle();
    }
    

    public int getCount() {
        return bm.length;
    }

    public Object getItem(int position) {
    	
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView i = new ImageView(mContext);

        // A null slot left by a failed download shows an empty image.
        i.setImageBitmap(bm[position]);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // Each item is 80% of MenuPrincipal.width by 35% of MenuPrincipal.height, e.g. 480×800
        // gives 384×280.
        i.setLayoutParams(new Gallery.LayoutParams((int) (MenuPrincipal.width*0.8), (int) (MenuPrincipal.height*0.35)));
        i.setBackgroundResource(mGalleryItemBackground); 

        return i;
    }
    
    
    public static Bitmap telechargerImage(String url){
		Bitmap bm = null;
		//On déclare notre URL
	    try {
	        URL aURL = new URL(url);
	        //On créé notre connection
	        URLConnection conn = aURL.openConnection();
	        conn.connect();
	        //On créé notre entrée de flux
	        InputStream is = conn.getInputStream();
	        BufferedInputStream bis=new BufferedInputStream(is);
	         
	        //On déclare notre option bitmap
	        BitmapFactory.Options bitmapopt = new BitmapFactory.Options();
	        //On passe nos options notre BitmapFactory
	        bitmapopt.inSampleSize=1;
	        bitmapopt.inPurgeable = true;
	        // RGB_565 uses two bytes per pixel, half of ARGB_8888, so a 1000×800 image decodes to
	        // about 1.6 MB. A sample size of 1 keeps full resolution.
	        bitmapopt.inPreferredConfig = Bitmap.Config.RGB_565;
	         
	        try {
	            bm = BitmapFactory.decodeStream(bis, null, bitmapopt);
	        } finally {
	            bis.close();
	            is.close();
	        }
	        } catch (IOException e) {
	        	//Log d'erreur
	            Log.e("events", "Dump : Erreur lors de la récupération de l'image : "+e.getMessage().toString()); 
	        }
	        // Returns null when the connection or stream fails, or when decoding yields no bitmap.
	        return bm;
	}
    
}
