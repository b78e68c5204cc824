package fr.dordeno.events.realiteguidage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;

import java.util.List;

/**
 * Affichage 2D du parcours.
 */
public class AffichageParcours_old extends View{

	//Variables d'affichage de la vue
	Paint mPaint;
	Paint mPaint2;
	Paint clearPaint;
	
	int dH, dW, d;
	
	/**
	 * Corners are stored as {latitude, longitude}. convGeo2Plane takes longitude first, so the
	 * calls below pass index 1 before index 0.
	 */
	private  double imageGH[] = { 46.782608,  4.843247 };
	private  double imageDB[] = { 46.781369,  4.845546 };	
	private  double imageDH[] = { 46.782607,  4.845547 };
	private  double imageGB[] = { 46.781373,  4.843249 };
	
	
	// Donnees parcours
	private static List<Vertex> path_parcours;
	/**
	 * These path fields are static, so every instance shares them. The latest constructor or
	 * setPath call replaces them for all instances.
	 */
	private static float x[]; 
	static private float y[]; 
	private static float x_max; 
	static private float y_max; 
	private static float x_min; 
	static private float y_min;
	
	private double  xyGH[];
	private double  xyDH[];
	private double  xyGB[];
	private double xyDB[];
	/**
	 * Halves the scaled coordinates. Together with the dW/4 offset in onDraw, this keeps the path
	 * inside the central half of the square view.
	 */
	float AJUSTEMENT = (float) (0.5);
	
	float X_temp;
	float Y_temp;
	
	
	private static float direction; //Orientation
	double ratioX, ratioY;
	
	
	/**
	 * Constructeur de la vue d'affichage du parcours
	 * context : contexte
	 * path : liste de points representant le chemin
	 */
	public AffichageParcours_old(Context context, List<Vertex> path) {
		super(context);
		
		path_parcours = path;
		
		// Conversion en coord cartesien
		xyGH = convGeo2Plane(imageGH[1] + "", imageGH[0] + "", "0");
		xyDH = convGeo2Plane(imageDH[1] + "", imageDH[0] + "", "0");
		xyGB = convGeo2Plane(imageGB[1] + "", imageGB[0] + "", "0");
		xyDB = convGeo2Plane(imageDB[1] + "", imageDB[0] + "", "0");
		
		x = new float[path_parcours.size()];
		y = new float[path_parcours.size()];
		
		for( int i = 0; i<path_parcours.size(); i++ )
		{
			// Conversion en coord cartesien
			double xyPath[] = convGeo2Plane(path_parcours.get(i).longitude + "", path_parcours.get(i).latitude + "", "0");
			
			// Points are kept relative to the lower-left image corner (xyGB), in the planar units
			// returned by convGeo2Plane.
			x[i] = (float) (xyPath[0] - xyGB[0]);
			y[i] = (float) (xyPath[1] - xyGB[1]);
		}
		
		// onDraw divides by x_max - x_min and y_max - y_min. A zero difference puts the points in
		// the middle of the view on that axis.
		x_max = ValeurMax(x);
		y_max = ValeurMax(y);
		x_min = ValeurMin(x);
		y_min = ValeurMin(y);
		
		initView();
	}
	
	
	// Retourne la valeur maximale trouvee dans un tableau
	private float ValeurMax( float tab[] ){
		// The running maximum starts at the first element. An empty array returns
		// 0.
		float ValMax = tab.length > 0 ? tab[0] : 0;
		for( int i= 0;i<tab.length; i++ )
		{
			ValMax = Math.max(ValMax, tab[i]);
		}			
		return ValMax;	
	}
	
	// Retourne la valeur minimale trouvee dans un tableau
	private float ValeurMin( float tab[]){
		// The running minimum starts at 1000, so the result never exceeds 1000. An empty array
		// returns 1000.
		float ValMin = 1000;
		for( int i= 0;i<tab.length; i++ )
		{
			ValMin = Math.min(ValMin, tab[i]);
		}	
		return ValMin;					
	}
	
	
	/**
	 * Cette methode permet de determiner la taille de la vue, ici il s'agit d'un carre (hauteur = largeur)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measure specs are ignored. The view is always a square whose side is
		// MenuPrincipal.width.
		dW = MenuPrincipal.width;
		
		Log.e("events", "d : " + d);
		setMeasuredDimension(dW, dW);
	}
	
	private int measure(int measureSpec) {
		int result = 0;

		// Decode the measurement specifications.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.UNSPECIFIED) {
			// Return a default size of 150 if no bounds are specified.
			result = 150;
		} else {
			// As you want to fill the available space
			// always return the full available bounds.
			result = specSize;
		}
		return result;
	}
	
	
	/**
	 * Initialisation des variables de la vue
	 */
	private void initView() {
		
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint2 = new Paint();
		mPaint2.setDither(true);
		// mPaint (15 px) is drawn first and mPaint2 (11 px) on top. This leaves a 2 px translucent
		// blue border on each side of a white core.
		mPaint.setStrokeWidth(15);
		mPaint.setColor(Color.BLUE);
		mPaint.setAlpha(70);
		mPaint2.setStrokeWidth(11);
		mPaint2.setColor(Color.WHITE);
		mPaint2.setAlpha(75);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint2.setStyle(Paint.Style.STROKE);
		mPaint2.setStrokeJoin(Paint.Join.ROUND);
		mPaint2.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		mPaint2.setAntiAlias(true);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			
	}
	
	
	/**
	 * Permet de mettre a jour les donnees du parcours dans la vue
	 * path : liste de points representant le chemin
	 */
	public void setPath( List<Vertex> path )
	{
		
		// Update
		path_parcours = path;
		
		// No invalidate here, so the new path appears only on the next redraw.
		x = new float[path_parcours.size()];
		y = new float[path_parcours.size()];
		
		for( int i = 0; i<path_parcours.size(); i++ )
		{
			// Conversion en coord cartesien
			double xyPath[] = convGeo2Plane(path_parcours.get(i).longitude + "", path_parcours.get(i).latitude + "", "0");
			
			x[i] = (float) (xyPath[0] - xyGB[0]);
			y[i] = (float) (xyPath[1] - xyGB[1]);
		}
		
		x_max = ValeurMax(x);
		y_max = ValeurMax(y);
		x_min = ValeurMin(x);
		y_min = ValeurMin(y);
	}
	
	
	/**
	 * Permet d'appliquer un facteur de reajustement aux coordonnees pour s'ajuster a l'ecran
	 * xy : coordonnee (en pixel) a reajuster
	 */
	private float Ajuster( float xy )
	{
		return AJUSTEMENT*xy;
	}
	
	
	/**
	 * Fonction a appeler pour redessiner la vue
	 */
	@Override
    protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		if (x == null) {
			return;
		}
		
		Path pathDraw = new Path();
		
		// Maps x onto 0..dW and halves it. Example with dW = 800: x_min maps to 0, x_max maps to
		// 400, and after the 200 offset the path spans 200..600.
		float spanX = x_max - x_min;
		float spanY = y_max - y_min;
		float XDep = spanX != 0 ? (x[0] - x_min) * dW / spanX : dW / 2f;
		// Y is flipped because planar Y grows northward while canvas Y grows downward.
		float YDep = spanY != 0 ? dW - ((y[0]- y_min) * dW / spanY) : dW / 2f;
				
		XDep = Ajuster(XDep);
		YDep = Ajuster(YDep);
		
		// dW/4 is integer division. For dW = 801, the offset is 200.
		pathDraw.moveTo(dW/4 + XDep, dW/4 + YDep);
		
		// Requires a non-empty path, since x[0] and x[x.length-1] are read.
		for( int i= 0; i<x.length; i++ )
		{
			
			float XChem = spanX != 0 ? (x[i] - x_min) * dW / spanX : dW / 2f;
			float YChem = spanY != 0 ? dW - ((y[i]- y_min) * dW / spanY) : dW / 2f;
			
			XChem = Ajuster(XChem);
			YChem = Ajuster(YChem);
			
			pathDraw.lineTo(dW/4 + XChem, dW/4 + YChem);
		}
				
        // Drawing order matters: the narrower white stroke must come after the wide blue one to
        // stay visible.
        canvas.drawPath(pathDraw, mPaint);
        
        canvas.drawPath(pathDraw, mPaint2);
        
        Bitmap drapArr = BitmapFactory.decodeResource(getResources(), R.drawable.drap);
        
        // The flag bitmap marks the last point of the path.
        float XDrap = spanX != 0 ? (x[x.length-1] - x_min) * dW / spanX : dW / 2f;
        float YDrap = spanY != 0 ? dW - ((y[x.length-1] - y_min) * dW / spanY) : dW / 2f;
        
        XDrap = Ajuster(XDrap);
        YDrap = Ajuster(YDrap);
        canvas.drawBitmap(drapArr, (dW/4+XDrap)-drapArr.getHeight()/2, (dW/4+YDrap)-drapArr.getHeight()/2, null);
      
        
    }
	
	
	/**
	 * Fonction de conversion coordonnees geographiques -> cartesiennes
	 * lon : longitude du point a convertir
	 * lat : latitude du point a convertir
	 * alt : altitude du point a convertir
	 */
	public double[] convGeo2Plane(String lon, String lat, String alt) {

			double tabRetour[] = new double[3];

			// Double.valueOf throws NumberFormatException on an unparsable string. A double turned
			// into a string with + "" parses back to the same value.
			GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(alt));

			tabRetour[0] = geo.getX();
			tabRetour[1] = geo.getY();
			tabRetour[2] = geo.getZ();

		

			return tabRetour;
		}
	
	
	/**
	 * Override constructeur de la vue
	 * context : contexte
	 */
	public AffichageParcours_old(Context context) {
		super(context);
		Log.e("events","XMAX");
		xyGH = convGeo2Plane(imageGH[1] + "", imageGH[0] + "", "0");
		xyDH = convGeo2Plane(imageDH[1] + "", imageDH[0] + "", "0");
		xyGB = convGeo2Plane(imageGB[1] + "", imageGB[0] + "", "0");
		xyDB = convGeo2Plane(imageDB[1] + "", imageDB[0] + "", "0");
		initView();
	}
}
