/*
 * Draws a guidance arrow bitmap rotated by a heading. The constructor converts each route vertex
 * to plane coordinates relative to a fixed corner, loads the arrow image at reduced size and
 * records the view size. setOrientation then stores an angle and invalidates, and onDraw turns the
 * canvas by that angle around the arrow's centre before drawing it. Because direction and the
 * route arrays are static, every instance shares the values set last.
 */
package fr.dordeno.events.realiteguidage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;

import java.util.List;

public class AffichageFleche extends View {

    /**
     * Static, so building a new instance replaces the route and its coordinate arrays for all
     * instances.
     */
    private static List<Vertex> path_parcours;
    
    private static float[] x, y;
    
    Paint mPaint,mPaint2,mPaint3;   
    Paint clearPaint;
    
    float X_temp,Y_temp;
    
    private double[]  imageGH, imageDB, imageDH, imageGB, xyGB;
    
    float AJUSTEMENT = (float) 0.5;
  
    int HEIGHT, WIDTH,H,W,d;
    
    Bitmap drapArr,drapArr2;
    
    int displayWidth,displayHeight;
    double ratioX,ratioY;
    private static float direction;
    
	
    public AffichageFleche(Context context, List<Vertex> path, int width, int height) {
            super(context);
            imageGH = new double[2];
            imageDB = new double[2];
            imageDH = new double[2];
            imageGB = new double[2];
            
            imageGH[0] = 46.782608;
            imageGH[1] = 4.843247;
            imageDB[0] = 46.781369;  
            imageDB[1] = 4.845546;
            imageDH[0] = 46.782607;
            imageDH[1] = 4.845547 ;
            imageGB[0] = 46.781373;
            imageGB[1] = 4.843249;
            
            path_parcours = path;
            // Only the GB corner is converted here, passing index 1 as lon and index 0 as lat; it
            // is the origin subtracted from every route point below.
            xyGB = convGeo2Plane(imageGB[1]+"", imageGB[0]+"", "0");
            x = new float[path_parcours.size()];
    		y = new float[path_parcours.size()];
    		// An empty path leaves x and y as zero-length arrays.
    		for(int i=0; i<path_parcours.size(); i++)
    		{
    			double[] xypoint = convGeo2Plane(path_parcours.get(i).longitude+"", path_parcours.get(i).latitude+"", "0");
    			x[i] = (float) (xypoint[0] - xyGB[0]);
    			y[i] = (float) (xypoint[1] - xyGB[1]);
    		}
            
            BitmapFactory.Options  o = new BitmapFactory.Options();o.inJustDecodeBounds = true;
            // A bounds-only decode fills o.outWidth and o.outHeight without pixel data; the bitmap
            // that is drawn comes from the next decode.
            drapArr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fleche_guidage, o);
            int scale =2;
            BitmapFactory.Options o2 = new BitmapFactory.Options();o2.inSampleSize = scale;
            // inSampleSize 2 halves each side, e.g. a 200x120 resource decodes to a 100x60 bitmap.
            drapArr = BitmapFactory.decodeResource(getResources(), R.drawable.fleche_guidage, o2);
            Log.e("events", "WIDTH : "+width);
            WIDTH = width;
            HEIGHT = height;
            H = drapArr.getHeight();
            W = drapArr.getWidth();
            initView();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	measure(widthMeasureSpec);
    	measure(heightMeasureSpec);
    	// The size comes only from MenuPrincipal.width, e.g. 480 gives a 480 by 530 view.
    	setMeasuredDimension(MenuPrincipal.width, MenuPrincipal.width+50);     	
  	
    }
    
    private int measure(int measureSpec) {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	
	    if (specMode == MeasureSpec.UNSPECIFIED) {
	        // Default size if no limits are specified.
	        result = 300;
	    } else {
	        // As you want to fill the available space
	        // always return the full available bounds.
	        result = specSize;
	    }
	    return result;
    }
    
    private void initView() {
    	mPaint = new Paint();
 
        mPaint.setDither(true);
    }
    
    public void setOrientation(int _direction)
    {
    	// Stored as degrees for onDraw; invalidate schedules a redraw with the new angle.
    	direction = _direction;
    	invalidate();
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Rotation autour du centre de la fleche
        canvas.rotate(direction, WIDTH/2, (drapArr.getHeight()/2)+(HEIGHT/3));
        canvas.drawBitmap(drapArr, WIDTH/2-drapArr.getWidth()/2, HEIGHT/3, null);
    }
    
    
	/**
	 * Parses the three strings with Double.valueOf, so a non-numeric string throws
	 * NumberFormatException, and returns the x, y and z of Conversion.geo2Lambert93cc in that
	 * order.
	 */
	public double[] convGeo2Plane(String lon, String lat, String alt){
		double[] tabRetour = new double[3];
		GeopointCartesien geo = Conversion.geo2Lambert93cc(Double
				.valueOf(lon), Double.valueOf(lat), Double.valueOf(alt));
        tabRetour[0] = geo.getX(); 
        tabRetour[1] = geo.getY();
        tabRetour[2] = geo.getZ();
		
		return tabRetour;
		
	}
	
	
	

}
