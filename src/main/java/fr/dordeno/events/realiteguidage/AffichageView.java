package fr.dordeno.events.realiteguidage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.Log;
import android.view.View;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;

import java.util.List;

/**
 * Affichage de la vue 2D sur laquelle on retrouve le chemin et notre position
 */
public class AffichageView extends View{

	// Variables pour affichage de la vue
	Paint TextPaint;
	Paint RectPaint;
	Paint CerclePaint;
	
	private static float direction_traj;
	
	int dW;
	
	/**
	 * Stored as {latitude, longitude}. Index 1 is passed first because convGeo2Plane takes
	 * longitude first.
	 */
	private  double imageGH[] = { 46.782608,  4.843247 };
	private  double imageDB[] = { 46.781369,  4.845546};	
	private  double imageDH[] = { 46.782607,  4.845547};
	private  double imageGB[] = { 46.781373,  4.843249 };
	
	
	// Donnees parcours
	float x[]; 
	float y[]; 
	float x_max; 
	float y_max; 
	float x_min; 
	float y_min;
	
	private double  xyGH[];
	private double  xyDH[];
	private double  xyGB[];
	private double xyDB[];
	float AJUSTEMENT = (float) (0.5);
	
	/**
	 * These are static and shared by all instances. The position stays at (0, 0) until a fix is
	 * converted.
	 */
	private static double MyXY[];
	private static float MyX;
	private static float MyY;
	
	/**
	 * Static, so setOrientation on one instance affects all instances.
	 */
	private static int direction=0; //Orientation
	
	/**
	 * Override constructeur de la vue d'affichage du parcours
	 * context : contexte
	 */
	public AffichageView(Context context) {
		super(context);
		
		// Conversion en coord cartesien
		xyGH = convGeo2Plane(imageGH[1] + "", imageGH[0] + "", "0");
		xyDH = convGeo2Plane(imageDH[1] + "", imageDH[0] + "", "0");
		xyGB = convGeo2Plane(imageGB[1] + "", imageGB[0] + "", "0");
		xyDB = convGeo2Plane(imageDB[1] + "", imageDB[0] + "", "0");
		Log.e("events","TEST");
	} 
	
	/**
	 * Override constructeur de la vue d'affichage du parcours
	 * context : contexte
	 * path : liste de points representant le chemin a afficher
	 */
	public AffichageView(Context context, List<Vertex> path) {
		super(context);
		
		// Conversion en coord cartesien
		Log.e("events","TEST2");
		xyGH = convGeo2Plane(imageGH[1] + "", imageGH[0] + "", "0");
		xyDH = convGeo2Plane(imageDH[1] + "", imageDH[0] + "", "0");
		xyGB = convGeo2Plane(imageGB[1] + "", imageGB[0] + "", "0");
		xyDB = convGeo2Plane(imageDB[1] + "", imageDB[0] + "", "0");
		
		// The path must hold at least one point, because path.get(0) and the last element are read
		// below.
		x = new float[path.size()];
		y = new float[path.size()];
		
		for( int i = 0; i<path.size(); i++ )
		{
			// Conversion en coord cartesien
			double xyPath[] = convGeo2Plane(path.get(i).longitude + "", path.get(i).latitude + "", "0");
			
			// Coordinates are relative to the lower-left corner (xyGB). The same origin is used
			// for MyX/MyY, so both share one frame.
			x[i] = (float) (xyPath[0] - xyGB[0]);
			y[i] = (float) (xyPath[1] - xyGB[1]);
		}
		
		x_max = ValeurMax(x);
		y_max = ValeurMax(y);
		x_min = ValeurMin(x);
		y_min = ValeurMin(y);
		
		// Conversion en coord cartesien
		if( LocationListenerRAG.location != null)
		{
			MyXY = convGeo2Plane( LocationListenerRAG.location.getLongitude() + "", LocationListenerRAG.location.getLatitude() + "", "0");
			
			MyX = (float) (MyXY[0] - xyGB[0]);
			MyY = (float) (MyXY[1] - xyGB[1]);
		}
		
		//Orientation dans laquelle il faut aller
		Location locationDepart=new Location("depart");
		locationDepart.setLatitude(path.get(0).latitude);
		locationDepart.setLongitude(path.get(0).longitude);
		Location locationFinal = new Location("final");
		locationFinal.setLatitude(path.get(path.size()-1).latitude);
		locationFinal.setLongitude(path.get(path.size()-1).longitude);
		
		// bearingTo gives degrees east of north in [-180, 180]. Negative values are shifted into
		// [0, 360), then mirrored as 360 - b. Examples: -90 becomes 270, then 90; a bearing of 0
		// ends as 360.
		direction_traj=locationDepart.bearingTo(locationFinal);
		if(direction_traj<0){
			direction_traj+=360;
		}
		Log.e("events","direction_traj "+direction_traj+" + "+(360-direction_traj));
		direction_traj=360-direction_traj;
		initView();
	}

	// Retourne la valeur maximale trouvee dans un tableau
	private float ValeurMax( float tab[] ){
		// The running maximum starts at the first element. An empty array gives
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
		// gives 1000.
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
		// Measure specs are ignored. The view is always a MenuPrincipal.width square.
		dW = MenuPrincipal.width;		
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
	private void initView()
	{
		RectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		CerclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectPaint.setColor(Color.argb(100, 255, 255, 255));
		CerclePaint.setColor(Color.argb(90, 255, 255, 255));
		TextPaint = new Paint();
		TextPaint.setDither(true);
		TextPaint.setStrokeWidth(3);
		TextPaint.setColor(Color.WHITE);
		TextPaint.setAlpha(200);
		TextPaint.setTextSize(15);
		TextPaint.setAntiAlias(true);
			
	}
	
	
	/**
	 * Applique la direction et met à jour la vue
	 * direction : direction de déplacement prise en compte
	 */
	public void setOrientation( int _direction ) {
		direction = _direction;
		invalidate();
	}
	
	
	/**
	 * Sauvegarde et met à jour notre position
	 * longitude : longitude à afficher
	 * latitude : latitude à afficher
	 */
	public void setPosition( double _longitude, double _latitude )
	{
		// Only the existence of a fix is checked here. The coordinates drawn come from the
		// arguments, not from the static location.
		if( LocationListenerRAG.location != null)
		{
			MyXY = convGeo2Plane( _longitude + "", _latitude + "", "0");
			
			MyX = (float) (MyXY[0] - xyGB[0]);
			MyY = (float) (MyXY[1] - xyGB[1]);
			
			invalidate();
		}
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
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
        Bitmap MyPos = BitmapFactory.decodeResource(getResources(), R.drawable.ici);
        Bitmap MyDirect = BitmapFactory.decodeResource(getResources(), R.drawable.ici_direct2);
        
        // Uses the path's bounds, not the position's. A position outside the path's box lands
        // outside the 0..dW range before halving.
        float spanX = x_max - x_min;
        float spanY = y_max - y_min;
        float XMe = spanX != 0 ? (MyX - x_min) * dW / spanX : dW / 2f;
        float YMe = spanY != 0 ? dW - ((MyY - y_min) * dW / spanY) : dW / 2f;
        float MyPosX = Ajuster(XMe);
        float MyPosY = Ajuster(YMe);
        // The rotation pivots on the user's point and is applied before both bitmaps are drawn, so
        // both turn. The +180 adds a half turn to the given direction.
        canvas.rotate(direction+180,dW/4+MyPosX, dW/4+MyPosY);
        canvas.drawBitmap(MyPos, dW/4+MyPosX-MyPos.getWidth()/2, dW/4+MyPosY-MyPos.getHeight()/2, null);
		canvas.drawBitmap(MyDirect, dW/4+MyPosX-MyPos.getWidth()/2, dW/4+MyPosY-MyPos.getHeight()/2, null);
	}
	
	
	/**
	 * Fonction de conversion coordonnees geographiques -> cartesiennes
	 * lon : longitude du point a convertir
	 * lat : latitude du point a convertir
	 * alt : altitude du point a convertir
	 */ 
	public double[] convGeo2Plane(String lon, String lat, String alt) {

		double tabRetour[] = new double[3];

		GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(alt));

		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();

		return tabRetour;
	}
}
