/*
 * Draws the remaining part of a guidance route as a stroked polyline. The constructors fix four
 * corner points and convert them to plane coordinates. When a route is given, each vertex becomes
 * coordinates relative to the GB corner and their extrema are recorded; setPath redoes this for a
 * new route. setPosition supplies screen offsets per point plus the current index and triggers
 * onDraw, which links the bottom centre of the screen to each remaining point. Route arrays,
 * extrema, tabXY, the index and direction are static, so every instance shares them.
 */
package fr.dordeno.events.realiteguidage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;

import java.util.List;

public class AffichageParcours extends View {

    private static List<Vertex> path_parcours;
    
    private static float[] x, y;
    
    Paint mPaint,mPaint2,mPaint3;   
    Paint clearPaint;
    
    float X_temp,Y_temp;
    
    private double[]  imageGH, imageDB, imageDH, imageGB, xyGB, xyGH,xyDH, xyDB;
    
    float AJUSTEMENT = (float) 0.5;
    
    private static float x_max, x_min, y_max, y_min;
    
    int H, W,d;
    
    int displayWidth,displayHeight;
    double ratioX,ratioY;
    private static float direction;
    private static int X,Y;
    private static int indiceencours;
    /**
     * Rows are read as [i][0], [i][1] and [i][2] by onDraw; null until setPosition runs.
     */
    private static int[][] tabXY;
	
    /**
     * Sets up paints and corner points but no route or size; setPosition must supply tabXY before
     * the first draw, since onDraw reads it.
     */
    public AffichageParcours(Context context) {
            super(context);
            Log.e("events", "XMAX");
            initView();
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
                        
            // For each corner, index 1 goes to the lon parameter and index 0 to lat.
            xyGH = convGeo2Plane(imageGH[1]+"", imageGH[0]+"", "0");
            xyDH = convGeo2Plane(imageDH[1]+"", imageDH[0]+"", "0");
            xyGB = convGeo2Plane(imageGB[1]+"", imageGB[0]+"", "0");
            xyDB = convGeo2Plane(imageDB[1]+"", imageDB[0]+"", "0");
            
           
    }
    
    public AffichageParcours(Context context, List<Vertex> path, int width, int height) {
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
            xyGH = convGeo2Plane(imageGH[1]+"", imageGH[0]+"", "0");
            xyDH = convGeo2Plane(imageDH[1]+"", imageDH[0]+"", "0");
            xyGB = convGeo2Plane(imageGB[1]+"", imageGB[0]+"", "0");
            xyDB = convGeo2Plane(imageDB[1]+"", imageDB[0]+"", "0");
            x = new float[path_parcours.size()];
    		y = new float[path_parcours.size()];
    		for(int i=0; i<path_parcours.size(); i++)
    		{
    			double[] xypoint = convGeo2Plane(path_parcours.get(i).longitude+"", path_parcours.get(i).latitude+"", "0");
    			// Coordinates are relative to the GB corner, e.g. a point whose plane x exceeds
    			// the corner's by 12.5 gets x[i] = 12.5.
    			x[i] = (float) (xypoint[0] - xyGB[0]);
    			y[i] = (float) (xypoint[1] - xyGB[1]);
    		}
    		x_max = ValeurMax(x);
    		y_max = ValeurMax(y);
    		x_min = ValeurMin(x);
    		y_min = ValeurMin(y);
            H = height;
            W = width;
            
            initView();
            
    }
    
    private float ValeurMax(float[] tab)
    {
    	// The running maximum starts at 0, so an empty array returns 0 and {-3, -1} also gives 0.
    	float ValMax = 0;
    	for(int i=0; i<tab.length; i++)
    	{
    		ValMax = Math.max(ValMax, tab[i]);
    	}
    	return ValMax;
    }
    
    private float ValeurMin(float[] tab)
    {
    	// The running minimum starts at 1000, so an empty array returns 1000 and {1200, 1500} also
    	// gives 1000.
    	float ValMin = 1000;
    	for(int i=0; i<tab.length; i++)
    	{
    		
    		ValMin = Math.min(ValMin, tab[i]);
    	}
    	return ValMin;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//Dimension de l'écran pour la vue
    	displayHeight = MenuPrincipal.height;
    	displayWidth = MenuPrincipal.width;
    	//Prends la hauteur de l'écran pour les deux dimensions.
    	setMeasuredDimension(displayHeight, displayHeight);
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
        mPaint2 = new Paint();
        mPaint2.setDither(true);
        mPaint3 = new Paint();
        mPaint3.setDither(true);
        
        // Three round-capped, antialiased strokes of widths 15, 11 and 9 in blue, white and black
        // at low alpha; onDraw strokes with mPaint3.
        mPaint.setStrokeWidth(15);
        mPaint.setColor(Color.BLUE);
        mPaint.setAlpha(70);
        mPaint2.setStrokeWidth(11);
        mPaint2.setColor(Color.WHITE);
        mPaint2.setAlpha(75);
        mPaint3.setStrokeWidth(9);
        mPaint3.setColor(Color.BLACK);
        mPaint3.setAlpha(75);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeJoin(Paint.Join.ROUND);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setStrokeJoin(Paint.Join.ROUND);
        mPaint3.setStrokeCap(Paint.Cap.ROUND);
        
        mPaint.setAntiAlias(true);
        mPaint2.setAntiAlias(true);
        mPaint3.setAntiAlias(true);
        
        clearPaint = new Paint();
        // The CLEAR mode erases the pixels under whatever is drawn with this paint.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        
    }
    
    public void setPath(List<Vertex> path)
    {
    	// Replaces the shared static route and recomputes its coordinates and extrema; it relies
    	// on xyGB, which both constructors set.
    	path_parcours = path;
        x = new float[path_parcours.size()];
		y = new float[path_parcours.size()];
		for(int i=0; i<path_parcours.size(); i++)
		{
			double[] xypoint = convGeo2Plane(path_parcours.get(i).longitude+"", path_parcours.get(i).latitude+"", "0");
			x[i] = (float) (xypoint[0] - xyGB[0]);
			y[i] = (float) (xypoint[1] - xyGB[1]);
		}
		x_max = ValeurMax(x);
		y_max = ValeurMax(y);
		x_min = ValeurMin(x);
		y_min = ValeurMin(y);
    }
    
    private float Ajuster(float xy)
    {
    	// Scales by AJUSTEMENT, e.g. 40 becomes 20.
    	return AJUSTEMENT*xy;
    }
    
    public void setPosition(int[][] tabXY, int indiceencours)
    {
    	// Both fields are static, so assigning through this changes the values every instance
    	// draws.
    	this.tabXY = tabXY;
    	this.indiceencours = indiceencours;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Le trace part du bas de l'ecran, au centre, puis suit les points restants
        Path pathDraw = new Path();
        // Uses Mod_RealiteAugGuidage3's static width and height rather than this view's measured
        // size.
        pathDraw.moveTo(Mod_RealiteAugGuidage3.width/2,Mod_RealiteAugGuidage3.height);
       
        // Points before indiceencours are skipped; if it is at or past tabXY.length, only the
        // start point is set and nothing visible is stroked.
        for(int i=indiceencours; i<tabXY.length; i++)
        {
            // Column 1 shifts sideways from the centre, column 0 rises from the bottom and half of
            // column 2 is also subtracted, e.g. width 480, height 800 and a row {100, -20, 40}
            // give lineTo(220, 680).
            pathDraw.lineTo(Mod_RealiteAugGuidage3.width/2+tabXY[i][1],Mod_RealiteAugGuidage3.height-tabXY[i][0]-tabXY[i][2]/2);
        }
        
        canvas.drawPath(pathDraw, mPaint3);
        
    }
	
	/**
	 * Parses each string with Double.valueOf, so bad input throws NumberFormatException, and
	 * returns x, y and z from Conversion.geo2Lambert93cc.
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
