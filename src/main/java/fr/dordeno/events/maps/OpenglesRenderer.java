/*
 * Renders an event map with OpenGL ES 1.x: a textured map image, a user marker, zone pictos, a
 * drawn route and a selection marker, each kept in its own Group and drawn every frame by
 * onDrawFrame. The constructor projects the image's GPS corners to Lambert 93 and derives the
 * rotation alpha and the scale factors ratioX/ratioY. placerUtilisateur, placerZone, placerChemin
 * and centrer reuse these to turn a longitude/latitude into scene units centred on the map.
 * Panning, zoom and rotation are held in transXfond, transYfond, zoom and rotation, which
 * onDrawFrame applies before drawing. getPath finds a route over the shared Vertex list with
 * Dijkstra.
 */
package fr.dordeno.events.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import fr.dordeno.events.manager.StyleManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Classe principale du renderer, qui gère le rendu des objets de la scène.
 * EventOpenGl -> OpenGlesRenderer
 */
public class OpenglesRenderer implements GLSurfaceView.Renderer {

	/**
	 * le gestionnaire de graphe
	 */
	private Dijkstra dij;
	/**
	 * Contexte de l'activité
	 */
	private final Context context;
	/**
	 * Groupes d'objets dessinés : plan, utilisateur, zones, chemin, indication et zone sélectionnée
	 */
	private Group monplan, monutilisateur,zones,chemin,indication,zoneselection;
	/**
	 * coordonnées Lambert 93 du coin gauche haut de l'image
	 */
	private double[] xyGH;
	/**
	 * coordonnées Lambert 93 du coin droit haut de l'image
	 */
	private double[] xyDH;
	/**
	 * coordonnées Lambert 93 du coin gauche bas de l'image
	 */
	private double[] xyGB;
	/**
	 * angle du rectangle image par rapport à l'axe horizontal
	 */
	private double alpha;
	/**
	 * Largeur du fond
	 */
	private float largeurFond;
	/**
	 * Hauteur du fond
	 */
	private float hauteurFond;
	/**
	 * distance disponible dans l'ecran à l'horizontale
	 */
	private int largeurEcran;
	/**
	 * distance disponible dans l'ecran à la verticale
	 */
	private int hauteurEcran;
	/**
	 * Ratio entre les unités de la scène et les pixels de l'écran
	 */
	double ratio;
	
	/**
	 * Tableau contenant l'ensemble des points de la carte
	 */
	private List<Vertex> points = new ArrayList<Vertex>();
	/**
	 * coordonnée horizontale de la dernière position placée
	 */
	private float previousTransX;
	/**
	 * coordonnée verticale de la dernière position placée
	 */
	private float previousTransY;
	/**
	 * Camera distance along z, applied by onDrawFrame; zoomer raises it up to zoomMax and dezoomer
	 * lowers it down to -40.
	 */
	private float zoom = -40.0f;
	/**
	 * newbitmap holds the map image rescaled to power-of-two sides and is the bitmap loaded into
	 * the map plane; newbitmapuser is the 32x32 copy of the user picto.
	 */
	private Bitmap bitmapPlan,newbitmap,bitmapzone,newbitmapzone,bitmapZoneCouleur,bitmapuser, newbitmapuser;
	/**
	 * Upper bound for zoom, used by zoomer and centrer_design.
	 */
	private int zoomMax;
	/**
	 * abscisse du centre de la carte
	 */
	private float transXfond = 0.0f;
	/**
	 * ordonnée du centre de la carte
	 */
	private float transYfond = 0.0f;
	/**
	 * angle de rotation de la carte
	 */
	private float rotation = 0.0f;
	/**
	 * coordonnée GPS du coins gauche haut de l'image
	 */
	private double[] imageGH = {46.782651,4.843347};
	/**
	 * coordonnée GPS du coins droit bas de l'image
	 */
	private double[] imageDB = {46.780784,4.847270};
	/**
	 * coordonnée GPS du coins droit haut de l'image
	 */
	private double[] imageDH = {46.782655,4.847269};
	/**
	 * coordonnée GPS du coins gauche bas de l'image
	 */
	private double[] imageGB = {46.780786,4.843349};
	private boolean premier = true;
	/**
	 * la liste des styles (attributs+picto)
	 */
	private Object[] list_Style;
	/**
	 * le style courant
	 */
	private int style,inclinaison = 1;
	public boolean dessin = true;
	/**
	 * mappé directement au RGB de la couleur de fond choisie dans les styles
	 */
	private float couleurFond[];
	/**
	 * composante rouge du tracé du chemin
	 */
	private float rouge = 0.1f;
	/**
	 * composante verte du tracé du chemin
	 */
	private float vert = 0.1f;
	/**
	 * composante bleue du tracé du chemin
	 */
	private float bleu = 1.0f;
	/**
	 * opacité du tracé correspondant au plus court chemin
	 */
	private float opacite = 0.8f;
	/**
	 * rapport largeur / hauteur de l'image du plan
	 */
	private double coefImg = 1.0;
	/**
	 * un facteur de taille des pictos
	 */
	private float taillePicto = 1.5f;
	/**
	 * rapport entre la largeur du fond et la largeur réelle de l'image en Lambert 93
	 */
	private double ratioX = 0.0;
	/**
	 * rapport entre la hauteur du fond et la hauteur réelle de l'image en Lambert 93
	 */
	private double ratioY = 0.0;
	private int efface=1;
	
	/**
	 * Set in onSurfaceChanged; onDrawFrame subtracts startTime from the current time.
	 */
	private long startTime;
	private long fpsStartTime;
	private long numFrames;
	/**
	 * Arrays GH, DB, DH and GB hold {latitude, longitude}. _plan must hold encoded image bytes,
	 * and _coefImg is the width/height ratio that sets the map height.
	 */
	public OpenglesRenderer( Context _context,int _largEcran, int _hautEcran,byte[] _plan, double[] GH, double[] DB, double[] DH, double[] GB, List<Vertex> _points, double _coefImg, int _zoomMax ){
		monutilisateur = new Group();
		monplan = new Group();
		zones = new Group();
		chemin = new Group();
		indication = new Group();
		zoneselection = new Group();
		dij = new Dijkstra();
		this.context = _context;

		//les styles
		list_Style = StyleManager.getStyle();
		// on choisi un style
		style = StyleManager.getStyleDef();
		// on recupere les couleurs associees et on les places dans un tableau
		couleurFond = StyleManager.getCouleurFond();
		//on récupère la taille des picto
		taillePicto = StyleManager.getTaillePicto();
		zoomMax = _zoomMax;

		previousTransX = 0;
		previousTransY = 0;
		largeurEcran = _largEcran;
		hauteurEcran = _hautEcran;
		imageGH = GH;
		imageDB = DB;
		imageDH = DH;
		imageGB = GB;
		coefImg = _coefImg;
		setPoints(_points);
		// convGeo2Plane takes longitude first, hence index 1 before index 0; values pass through
		// strings and are parsed back.
		xyGH = convGeo2Plane(imageGH[1]+"", imageGH[0]+"","0");
		xyDH = convGeo2Plane(imageDH[1]+"",imageDH[0]+"","0");
		xyGB = convGeo2Plane(imageGB[1]+"",imageGB[0]+"","0");

		Log.i("events", "OpenglesRenderer : GH :" + xyGH[0] +  ", " +  xyGH[1]);
		Log.i("events", "OpenglesRenderer : DH : "  + xyDH[0] + ", " + xyDH[1]);
		Log.i("events", "OpenglesRenderer : GB :" + xyGB[0] +  ", " +  xyGB[1]);

		// Angle of the top edge in the Lambert plane. If both top corners share an x, the double
		// division gives an infinity and atan returns plus or minus pi/2.
		alpha = Math.atan((xyDH[1]-xyGH[1])/(xyDH[0]-xyGH[0]));
		//un objet qui va gérer les caractérisiques de la bitmap	
		BitmapFactory.Options bitmapopt = new BitmapFactory.Options();

		// RGB_565 keeps two bytes per pixel; inPurgeable lets the system reclaim the pixel memory.
		bitmapopt.inPurgeable = true;
		// RGB_565 évite d'avoir une opacité, dite composante alpha...
		bitmapopt.inPreferredConfig = Bitmap.Config.RGB_565;
		Log.i("events", "OpenglesRenderer : Taille de l'image dans le render" + _plan.length);
		//Bitmap récupérée à partir d'un tableau de "bytes"
		//ATTENTION : ne pas mettre null dans le array ça fait buguer l'appli
		bitmapPlan = BitmapFactory.decodeByteArray( _plan, 0, _plan.length, bitmapopt );

		double ratioOrig = (double)bitmapPlan.getHeight()/(double)bitmapPlan.getWidth();
		// The map is always 60 scene units wide, and its height follows the image ratio: coefImg
		// 1.5 gives 60 / 1.5 = 40 units.
		largeurFond = 60;
		hauteurFond = (float) (largeurFond/coefImg);

		//bitmap utilisateur
		bitmapuser = ((BitmapDrawable)list_Style[13]).getBitmap();
		Log.i("events", "OpenglesRenderer : HAUTEUR : " + bitmapuser.getHeight());
		newbitmapuser = Bitmap.createScaledBitmap(bitmapuser,32,32, false);

		// inclinaison is set to 1 at declaration, so the first branch runs. Example: zoom -40 and
		// a 480 px screen give 40 / (480 * 2 * 0.90625) = 40 / 870 ≈ 0.046 scene units per pixel.
		if(inclinaison == 1)
		{
			ratio = Math.abs(zoom)*1/(largeurEcran*2*(0.90625)); 
		}
		else
		{
			// ratioDiag is width/height, so hauteurEcran/ratioDiag equals hauteurEcran² /
			// largeurEcran.
			double ratioDiag = (double)largeurEcran/(double)hauteurEcran;
			ratio = Math.abs(zoom)*1/(2*((double)hauteurEcran/(ratioDiag))*(0.90625)); 
		}

		//cela permet d'orienter les coordonnées de texture bitmap dans le bon sens
		float[] textureCoordinates = { 
				0.0f, 1.0f, 
				1.0f, 1.0f, 
				0.0f, 0.0f, 
				1.0f, 0.0f 
		};

		// The plane's size matches the map size, and its texture coordinates flip the bitmap
		// vertically to orient it correctly.
		Plane plan = new Plane(largeurFond, hauteurFond, largeurFond, 0, 0 );
		plan.setColor(0.5f,0.5f, 0.5f, 1);
		// previousTransX/Y are 0 here, so the map plane sits at the scene origin.
		plan.x = 0-previousTransX;
		plan.y = 0-previousTransY;
		try{
			// Each side is rescaled to the nearest of 512, 1024, 2048 or 4096. Example: a 1000x700
			// image becomes 1024x512, since 700 is 188 from 512 and 324 from 1024.
			setNewbitmap(Bitmap.createScaledBitmap(bitmapPlan,Puissance2PlusProche(bitmapPlan.getWidth()),Puissance2PlusProche(bitmapPlan.getHeight()),false));
			plan.setTextureCoordinates(textureCoordinates);
			plan.loadBitmap( getNewbitmap() );
			monplan.add( plan );

		}catch(OutOfMemoryError e){
			// On OutOfMemoryError the source bitmap is recycled and no plane is added, so monplan
			// stays empty and no map is drawn.
			bitmapPlan.recycle();
		}
		// Map height in screen pixels at the current ratio; Ymax is half of the part that
		// overflows the screen, converted back to scene units.
		double hauteurImgReel = hauteurFond/(ratio);
		double Ymax = ((hauteurImgReel - hauteurEcran)/2)*ratio;
		// A 5x5 indicator plane; deplacerX and deplacerY move it opposite to the pan.
		Plane indic = new Plane(5, 5, 5, 0, 0 );
		indic.setColor( 0.2f, 0.2f, 1, 1 );
		indic.y = (float)(Ymax);
		indication.add(indic);
		dij = new Dijkstra();

		// Scene units per Lambert unit along the top edge. Example: a 300 m top edge gives 60 /
		// 300 = 0.2 units per metre.
		ratioX = (largeurFond / Math.sqrt(Math.pow((xyGH[1]-xyDH[1]), 2)+Math.pow((xyGH[0]-xyDH[0]),2))) ;
		// Same scale measured along the left edge (top-left to bottom-left corner), giving the
		// vertical factor.
		ratioY = (hauteurFond / Math.sqrt(Math.pow((xyGH[1]-xyGB[1]), 2)+Math.pow((xyGH[0]-xyGB[0]),2))) ;
	}
	
	/**
	 * Returns the candidate closest to _nb. Ties keep the smaller one because the test is strict,
	 * so 768 gives 512. Inputs below 512 give 512, and inputs above 4096 give 4096.
	 */
	public int Puissance2PlusProche(int _nb) {
		int indicePlusProche = 0,diffTaille = Integer.MAX_VALUE;
		int tabPow[] = {512, 1024, 2048,4096};

		for (int i =0; i < tabPow.length; i++){
			if (Math.abs(tabPow[i]-_nb) < diffTaille){
				diffTaille = Math.abs(tabPow[i]-_nb);
				indicePlusProche = i;
			}
		}
		
		return tabPow[indicePlusProche];
	}

	/**
	 * rotation du plan selon l'angle courant
	 * @param _deg (note : le deg est inutilisé)
	 */
	public void RotationPlan( float _deg ){
		// Copies the current rotation field onto the map group; the argument is not read.
		monplan.rz = rotation;
	}

	/**
	 * Resets each vertex's distance to the maximum and clears its predecessor, the state a
	 * shortest-path search starts from.
	 */
	public void initPoints( ){
		for( int i=0; i<points.size(); i++ ){
			points.get(i).minDistance = Double.MAX_VALUE;
			points.get(i).previous = null;
		}
	}

	/**
	 * Convertis les coordonnées d'un point GPS en coordonnées en Lambert 93
	 * @param lon
	 * @param lat
	 * @param alt
	 * @return double[] tabRetour
	 */
	public double[] convGeo2Plane(String lon, String lat, String alt){
		// Strings are parsed with Double.valueOf, so text that is not a number throws
		// NumberFormatException. The result is {x, y, z}.
		double[] tabRetour = new double[3];
		GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(alt));
		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();
		return tabRetour;
	}

	/**
	 * Convertis les coordonnées en Lambert 93 en un point GPS
	 * @param x
	 * @param y
	 * @return double[] tabretour
	 */
	public double[] convPlane2Geo(String x, String y){
		// Result is {longitude, latitude}; the third slot stays 0.
		double[] tabRetour = new double[3];
		GeopointGeographique geo = Conversion.lambert93cc2Geo(Double.valueOf(x), Double.valueOf(y));
		tabRetour[0] = geo.getLongitude();
		tabRetour[1] = geo.getLatitude();
		return tabRetour;
	}


	/**
	 * Linear search returning the list index of the first vertex with this identifiant, or -1 if
	 * none has it.
	 */
	public int placePoints( int identifiant ){
		for( int i=0; i<getPoints().size(); i++ ){
			if( getPoints().get(i).identifiant== identifiant )
				return i;
		}
		return -1;
	}



	/**
	 * Straight-line distance in the Lambert 93 plane, in metres. Note the argument order: latitude
	 * before longitude, unlike convGeo2Plane.
	 */
	public double  distance(double lat1, double long1,double lat2, double long2) {

		double[] xy1 = convGeo2Plane(long1+"",lat1+"" ,"0");
		double[] xy2 = convGeo2Plane(long2+"",lat2+"" ,"0");

		double diffX = xy1[0] - xy2[0];
		double diffY = xy1[1] - xy2[1];
		double distance = Math.sqrt((Math.pow(diffX, 2) + Math.pow(diffY, 2)));

		return distance;
	}

	// Identifiant du point du graphe le plus proche d'une position lat/long
	public int pointleplusproche( double _lat, double _long ){
		int idplusproche = 0;
		double  distancemini = Double.POSITIVE_INFINITY;
		double disttmp;
		for( int i=0; i<getPoints().size(); i++ ){
			disttmp = distance( _lat, _long , getPoints().get(i).latitude, getPoints().get(i).longitude );
			if( disttmp < distancemini ){
				idplusproche = getPoints().get(i).identifiant;
				distancemini = disttmp;
			}
		}
		return idplusproche;
	}

	/**
	 * Each route element's name must be an integer string, as placerChemin's callers set it; any
	 * other name makes parseInt throw. Returns the index, or -1.
	 */
	public int presencePath( int _id ){
		for( int i=0; i<getChemin().size(); i++ ){
			int identifiant = Integer.parseInt( getChemin().get(i).getNom() );
			if( identifiant == _id )
				return i;
		}
		return -1;
	}

	/**
	 * Removes indices _id-1 down to 1, keeping element 0 and those from _id onward. Going downward
	 * keeps the remaining indices valid. Example: _id = 4 removes 3, 2, then 1.
	 */
	public void SupprimerPointsPath( int _id ){
		for( int i=_id-1; i>=1; i-- ){
			getChemin().remove(i);
		}
	}

	// Plus court chemin entre les points du graphe les plus proches des deux positions
	public List<Vertex> getPath( double _lat, double _long,double _latarr,double _logarr, Context _c ){
		// The search starts from the vertex nearest (_latarr, _logarr) and ends at the vertex
		// nearest (_lat, _long). With an empty point list placePoints gives -1, and get throws.
		int idpp = placePoints( pointleplusproche( _latarr, _logarr ) );
		Log.i("events", "OpenglesRenderer : Identifiant départ : " + idpp);
		Log.i("events", "OpenglesRenderer : Identifiant dans la liste -> " + getPoints().get(idpp).identifiant );

		int idarrivee = placePoints( pointleplusproche( _lat, _long ) );
		Log.i("events", "OpenglesRenderer : Identifiant arrivée : " + idarrivee);
		Log.i("events", "OpenglesRenderer : Identifiant dans la liste -> " + getPoints().get(idarrivee).identifiant );

		// computePaths fills minDistance and previous from this source; the target's minDistance
		// is then the route length, logged below.
		dij.computePaths( getPoints().get( idpp ) );

		Vertex v = getPoints().get( idarrivee );
		List<Vertex> path = dij.getShortestPathTo( v );

		Log.i("events", "OpenglesRenderer : chemin " + path + ", distance : " + v.minDistance + "m");

		return path;
	}

	public void setPreviousTransX( float _x ){
		previousTransX = _x;
	}
	public void setPreviousTransY( float _y ){
		previousTransY = _y;
	}

	/**
	 * Gets and sets
	 * */

	public void setLargeurEcran(int _largeur){largeurEcran = _largeur;}
	public void setHauteurEcran(int _hauteur){hauteurEcran = _hauteur;}
	public void setRatio(double _ratio){ratio = _ratio;}


	/**
	 * Projects a longitude/latitude onto the map. Take the offset from the top-left corner, rotate
	 * by -alpha into the image axes, scale by ratioX/ratioY, then shift so the map centre is the
	 * origin. Example with alpha 0 and ratioX 0.2: a point 150 m east of the corner gives 30 - 30
	 * = 0, the horizontal centre.
	 */
	public void placerUtilisateur( double _long, double _lat ){
		double[] xypoint = convGeo2Plane(_long+"", _lat+"","0");
		//On se place dans le repère Lambert 93
		Log.i("events", "OpenglesRenderer : placer utilisateur taille zone : " + largeurFond +", " + hauteurFond);
		Log.i("events", "OpenglesRenderer : placer utilisateur Lambert 93 : " +  xypoint[0] +", " + xypoint[1]);

		double x1 = xypoint[0] - xyGH[0];
		double y1 = xypoint[1] - xyGH[1];

		// Rotation by -alpha: cos·x1 + sin·y1 and cos·y1 − sin·x1 align the vector with the
		// image's top edge.
		double x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		double y = Math.cos(alpha) * y1 - Math.sin(alpha) * x1;
		if (ratioY < 0){
			Log.i("events", "OpenglesRenderer : PLACER ZONE : ratioY < 0");
			x1 = xyGH[0] - xypoint[0];
			y1 = xyGH[1] - xypoint[1];
			x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		}

		Log.i("events", "OpenglesRenderer : placer utilisateur dans le repère : " + x +", " + y);
		x = x * ratioX;
		y = y * ratioY;
		Log.i("events", "OpenglesRenderer : placer utilisateur Sur l'image avant translation : " +  x +", " + y);
		x -= (double)(largeurFond/2);
		// Points below the top edge have negative y here; adding half the height puts the top edge
		// at +hauteurFond/2.
		y +=  (double)(hauteurFond/2);
		Log.i("events", "OpenglesRenderer : placer utilisateur sur l'image : " +  x +", " + y);

		System.out.println("Utilisateur : ("+x+", "+ y+")");
		System.out.println("Coordonnées : "+_long+", "+_lat);
		//dimensions du picto utilisateur
		float largeurUser = taillePicto*(1.66f);
		// With taillePicto 1.5 the marker is about 2.49 by 3.75 scene units.
		float hauteurUser = taillePicto*(2.5f);
		Plane user = new Plane( largeurUser, hauteurUser, 0.80f, _long,_lat);
		// Clearing first keeps exactly one user marker.
		monutilisateur.clear();
		user.x = (float)x;
		// The marker is raised by half its height, and previousTransX/Y record this position.
		user.y = (float)y+hauteurUser/2;
		previousTransX = (float)x;
		previousTransY = (float)y+hauteurUser/2;
		user.setColor( 1, 1, 1, 1 );
		user.setTextureCoordinates( new float[]{ 
				0.0f, 1.0f, 
				1.0f, 1.0f, 
				0.0f, 0.0f, 
				1.0f, 0.0f 
		} );
		
		user.loadBitmap(newbitmapuser);
		monutilisateur.add( user );
	}


	/**
	 * Uses the same projection as placerUtilisateur. posX/posY keep the position with y negated,
	 * and x/y set where the picto is drawn.
	 */
	public void placerZone( double _long, double _lat, float _radius, float _dist, String nom, String desc, int idcat, Drawable d, float _rouge, float _vert, float _bleu, int _numero, String _heuredeb, String _heurefin, Bitmap _picto, int id){
		double[] xypoint = convGeo2Plane(_long+"", _lat+"","0");
		Log.i("events", "OpenglesRenderer : PLACER ZONE :  alpha : " + alpha);
		Log.i("events", "OpenglesRenderer : placer zone taille zone : " + largeurFond +", " + hauteurFond);
		Log.i("events", "OpenglesRenderer : placer zone Lambert 93 : " +  xypoint[0] +", " + xypoint[1]);

		Log.i("events", "OpenglesRenderer : PLACER ZONE : ratios : " +  ratioX + ", " + ratioY);

		//On se place dans le repère Lambert 93
		double x1 = xypoint[0] - xyGH[0];
		double y1 = xypoint[1] - xyGH[1];
		Log.i("events", "OpenglesRenderer : PLACER ZONE :  X1, Y1 : "+ x1 + ", " + y1);
		double x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		double y = Math.cos(alpha) * y1 - Math.sin(alpha) * x1;
		Log.i("events", "OpenglesRenderer : PLACER ZONE :  X, Y : "+ x + ", " + y);

		if (ratioY < 0){
			Log.i("events", "OpenglesRenderer : PLACER ZONE :  ratioY < 0");
			x1 = xyGH[0] - xypoint[0];
			y1 = xyGH[1] - xypoint[1];
			x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		}
		if (ratioY < 0){
		}
		//placer sur l'image selon le ratio
		x = x * ratioX;
		y = y * ratioY;
		Log.i("events", "OpenglesRenderer : PLACER ZONE : Après ratio -> x, y :" + x +", " + y);
		x -= (double)(largeurFond/2);
		y +=  (double)(hauteurFond/2);
		Log.i("events", "OpenglesRenderer : PLACER ZONE : Après recentrage -> x, y :" + x +", " + y);



		float hauteurZone = taillePicto*(1f);
		Plane zone = new Plane(taillePicto, hauteurZone, _dist,_long,_lat);

		zone.posX = x;
		// posY stores y negated, while the plane's y keeps the unnegated value.
		zone.posY = -1 * y;

		if (style == 1){
		}

		zone.x = (float)x;
		zone.y = (float)y;
		previousTransX = (float)x;
		previousTransY = (float)y;

		// If loading the picto runs out of memory, the zone is silently not added.
		try{

			zone.setTextureCoordinates( new float[]{ 
					0.0f, 1.0f, 
					1.0f, 1.0f, 
					0.0f, 0.0f, 
					1.0f, 0.0f 
			} );
			
			zone.loadBitmap( _picto );
			System.out.println("Zone "+nom+" : "+_rouge+","+_vert+","+_bleu);
			zone.setId(id);
			zone.setNom(nom);
			zone.setDescription(desc);
			zone.setId_categorie(idcat);
			zone.setImage(d);
			zone.setheuredebut(_heuredeb);
			zone.setHeurefin(_heurefin);
			zone.setRouge(_rouge);
			zone.setVert(_vert);
			zone.setBleu(_bleu);

			getZones().add(zone);
		}catch(OutOfMemoryError e){

		}

	}

	/**
	 * _X and _Y are percentages of the map measured from its top-left corner. Example: _X 25 gives
	 * 60 * 0.25 - 30 = -15, and _Y 50 gives 0.
	 */
	public void placerSelectionZone( double _X, double _Y ){
		double x = largeurFond*(_X/100)-largeurFond/2;
		double y = hauteurFond/2-hauteurFond*(_Y/100);

		Plane select = new Plane(2.7f,2.7f,1f, _X,_Y);		
		select.posX = x;
		select.posY = -1 * y;
		select.x = (float)x;
		select.y = (float)y;
		select.setColor( 1, 0.03f, 0.12f, 1 );
		try{
			// Drops the previous selection marker; the exception an empty group raises is ignored,
			// so at most one marker remains at index 0.
			getZoneSelection().remove(0);
		}catch(Exception e){

		}

		getZoneSelection().add(0,select);

	}
	public void supprimerSelectionZone(){
		try{
			getZoneSelection().remove(0);
		}catch(Exception e){

		}
	}
	
	/**
	 * Positions by percentage like placerZoneDesign's selection counterpart, stores the given
	 * latitude/longitude on the zone, and sets no start or end time.
	 */
	public void placerZoneDesign( double _X, double _Y, float _radius, float _dist, String nom, String desc, int idcat, Drawable d, float _rouge, float _vert, float _bleu, int _numero, Bitmap _picto, int id, double _lat, double _long){
		double x = largeurFond*(_X/100)-largeurFond/2;
		double y = hauteurFond/2-hauteurFond*(_Y/100);

		float hauteurZone = taillePicto*(1f);
		Plane zone = new Plane(taillePicto, hauteurZone, _dist,_X,_Y);

		zone.posX = x;
		zone.posY = -1 * y;

		if (style == 1){
		}

		zone.x = (float)x;
		zone.y = (float)y;
		previousTransX = (float)x;
		previousTransY = (float)y;

		try{

			zone.setTextureCoordinates( new float[]{ 
					0.0f, 1.0f, 
					1.0f, 1.0f, 
					0.0f, 0.0f, 
					1.0f, 0.0f 
			} );
			
			zone.loadBitmap( _picto );
			
			zone.setLatitude(_lat);
			zone.setLongitude(_long);
			
			zone.setId(id);
			zone.setNom(nom);
			zone.setDescription(desc);
			zone.setId_categorie(idcat);
			zone.setImage(d);
			zone.setRouge(_rouge);
			zone.setVert(_vert);
			zone.setBleu(_bleu);

			getZones().add(zone);
		}catch(OutOfMemoryError e){

		}

	}

	public void placerZoneDesignSpec( double xZoneDesign, double yZoneDesign, int i, int j, String nom, String desc, int idcat, Drawable drawZone, float r, float v, float b, int numero, Bitmap imgPicto, int id, double lat_zone, double long_zone){
	}


	/**
	 * Uses the same projection as placerZone. The drawn plane is raised by 2 units, but posX/posY
	 * keep the unshifted point, which dessinerTrajet uses for the line.
	 */
	public void placerChemin( double _long, double _lat, float _radius, float _dist, String nom, String desc, int idcat, Drawable d){
		double[] xypoint = convGeo2Plane(_long+"", _lat+"","0");

		//On se place dans le repère Lambert 93
		double x1 = xypoint[0] - xyGH[0];
		double y1 = xypoint[1] - xyGH[1];

		double x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		double y = Math.cos(alpha) * y1 - Math.sin(alpha) * x1;
		if (ratioY < 0){
			x1 = xyGH[0] - xypoint[0];
			y1 = xyGH[1] - xypoint[1];
			x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		}
		//placer sur l'image selon le ratio
		x = x * ratioX;
		y = y * ratioY;
		x -= (double)(largeurFond/2);
		y +=  (double)(hauteurFond/2);

		Plane pts = new Plane(0.5f,1f, _dist,_long,_lat);
		pts.posX = x;
		pts.posY = -1 * y;
		pts.x = (float)x;
		pts.y = (float)y+2;
		previousTransX = (float)x;
		previousTransY = (float)y+2;
		pts.setColor( 1,0.2f,0.2f, 0 );

		pts.setNom(nom);
		pts.setDescription(desc);
		pts.setId_categorie(idcat);
		pts.setImage(d);

		getChemin().add(pts);
	}

	/**
	 * Resets the last-placed position to the user marker, or to the origin when there is none.
	 */
	public void initUtilisateur(){
		if(monutilisateur.size()>0){
			previousTransX = monutilisateur.get(0).x;
			previousTransY = monutilisateur.get(0).y;
		}else{
			previousTransX = 0;
			previousTransY = 0;
		}


	}

	/**
	 * Empties the zone group and resets previousTransX/Y the same way as initUtilisateur.
	 */
	public void supprimerZones(){
		getZones().clear();

		if(monutilisateur.size()>0){
			previousTransX = monutilisateur.get(0).x;
			previousTransY = monutilisateur.get(0).y;
		}else{
			previousTransX = 0;
			previousTransY = 0;
		}
	}

	public Group listeZones(){
		return getZones();

	}

	/**
	 * onDrawFrame, lancé automatiquement, gère le rendu de chaque image
	 */
	@Override
	public void onDrawFrame( GL10 gl ){
		// glClearColor sets the colour used by later glClear calls, so the background style
		// applies from the next frame.
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor( couleurFond[0], couleurFond[1], couleurFond[2], couleurFond[3] );

		gl.glMatrixMode( GL10.GL_MODELVIEW );
		// Loads identity, then translates by the pan and zoom and rotates about z, so each group
		// is drawn in the panned, zoomed and rotated frame.
		gl.glLoadIdentity();

		gl.glEnable( GL10.GL_CULL_FACE );

		gl.glTranslatef( transXfond, transYfond, zoom );
		long l = System.currentTimeMillis() - startTime;

		gl.glRotatef( rotation, 0,0,1 );

		// Groups are drawn in order: map, route, selection, zones, then the user marker.
		monplan.draw( gl );

		if(getChemin().size()>0){
			getChemin().draw(gl);
			dessinerTrajet( gl );
		}
		if(getZoneSelection().size()>0){
			getZoneSelection().draw(gl);
		}
		if(getZones().size()>0){
			getZones().draw(gl);
			
		}
		if(monutilisateur.size()>0){
			monutilisateur.draw( gl );
		}
	}


	/**
	 * Draws one line per pair of consecutive route elements, so n elements give n-1 segments and a
	 * single element gives none. posY is negated back to the plane's unshifted y.
	 */
	public void dessinerTrajet( GL10 gl ){
		float Xi=0, Yi=0,Xi_1=0, Yi_1=0;

		float vVertices[] = new float[2*3];
		ByteBuffer vbb;
		FloatBuffer verticesBuffer;

		for(int i = 0;i<getChemin().size()-1;i++){
			Xi=0;
			Yi=0;
			Xi_1=0;
			Yi_1=0;
			if(i<getChemin().size()-1){				
				Xi = (float) getChemin().get(i).posX;
			}
			if(i<getChemin().size()-1){				
				Yi = (float) (getChemin().get(i).posY * -1.0);
			}
			if(i<getChemin().size()-1){				
				Xi_1 = (float) getChemin().get(i+1).posX;
			}
			if(i<getChemin().size()-1){				
				Yi_1 = (float) (getChemin().get(i+1).posY * -1.0);
			}

			vVertices[0] = Xi;
			vVertices[1] = Yi;
			vVertices[2] = 0.0f;
			vVertices[3] = Xi_1;
			vVertices[4] = Yi_1;
			vVertices[5] = 0.0f;
			// glVertexPointer needs a direct buffer in native byte order; one 6-float buffer is
			// built per segment.
			vbb = ByteBuffer.allocateDirect(vVertices.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			verticesBuffer = vbb.asFloatBuffer();

			verticesBuffer.put(vVertices);
			verticesBuffer.position(0);
			gl.glColor4f(rouge, vert, bleu, opacite);
			gl.glLineWidth(10);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		}
	}


	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ){

		// The local ratio shadows the field and is only the aspect ratio. The near plane is 1 and
		// the far plane 100, so z values from -40 up to zoomMax must stay within that range to be
		// visible.
		gl.glViewport( 0, 0, width, height );

		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glLoadIdentity();

		float ratio = (float) width / height;

		GLU.gluPerspective( gl, 45.0f, ratio, 1, 100 );

		startTime = System.currentTimeMillis();
		fpsStartTime = startTime;
		numFrames = 0;
	}

	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ){
		// Light 0 with COLOR_MATERIAL lets glColor tint untextured planes. GL_REPLACE makes
		// textured planes show the texture colours unchanged.
		gl.glEnable( GL10.GL_LIGHTING );
		gl.glEnable( GL10.GL_LIGHT0 );

		gl.glEnable( GL10.GL_COLOR_MATERIAL );

		gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[]{ 0.5f, 0.5f, 0.5f, 1f }, 0 );
		gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[]{ 1, 1, 1, 1 }, 0 );
		gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]{ 1, 1, 1, 1 }, 0 );

		gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );

		gl.glHint( GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST );

		gl.glEnable( GL10.GL_DEPTH_TEST );
		gl.glDepthFunc( GL10.GL_LEQUAL );

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

	}

	/**
	 * Pans so (_x, _y) is centred unless it lies beyond a quarter of the overflow, in which case
	 * the pan snaps to the edge limit. Example: 480 px width, ratio 0.046: the map is about 1305
	 * px, the quarter limit is 9.48, and Xmax is 18.97, so _x = 12 gives a pan of -18.97.
	 */
	public void centrerUtilisateur( float _x, float _y ){

		double largeurImgReel = largeurFond/(ratio);
		double hauteurImgReel = hauteurFond/(ratio);
		double diffLargeur = Math.abs(largeurEcran - largeurImgReel)*ratio/4;
		double diffHauteur = Math.abs(hauteurEcran - hauteurImgReel)*ratio/4;
		double Xmax = ((largeurImgReel - largeurEcran)/2)*ratio;
		double Ymax = ((hauteurImgReel - hauteurEcran)/2)*ratio;
		float X=-1*_x,Y=-1*_y;
		if(_x > diffLargeur){
			X=(float) (-1*Xmax);
		}

		if(_x < -1*diffLargeur){
			X=(float) Xmax;
		}

		if(_y > diffHauteur){
			Y=(float) (-1*Ymax);
		}

		if(_y < -1*diffHauteur){
			Y=(float) Ymax;
		}
		setTransXfond(X);
		setTransYfond(Y);
	}

	/**
	 * Projects the point as placerUtilisateur does, without the marker offset, then negates both
	 * values so the pan moves that point to the screen centre.
	 */
	public void centrer( double _long,double _lat ){
		double[] xypoint = convGeo2Plane(_long+"", _lat+"","0");

		//On se place dans le repère Lambert 93
		double x1 = xypoint[0] - xyGH[0];
		double y1 = xypoint[1] - xyGH[1];

		double x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		double y = Math.cos(alpha) * y1 - Math.sin(alpha) * x1;
		if (ratioY < 0){
			x1 = xyGH[0] - xypoint[0];
			y1 = xyGH[1] - xypoint[1];
			x = Math.cos(alpha) * x1 + Math.sin(alpha) * y1;
		}
		//placer sur l'image selon le ratio
		x = x * ratioX;
		y = y * ratioY;
		x -= (double)(largeurFond/2);
		y +=  (double)(hauteurFond/2);
		y = -1*y;
		x= -1*x;
		setTransXfond((float) x);
		setTransYfond((float) y);

	}


	/**
	 * Converts percentages as placerSelectionZone does, zooms fully in, then pans to the point.
	 */
	public void centrer_design( double _x,double _y ){
		
		double x = largeurFond*(_x/100)-largeurFond/2;
		double y = hauteurFond/2-hauteurFond*(_y/100);

		setZoom(zoomMax);
		
		setTransXfond((float) x*-1);
		setTransYfond((float) y*-1);

	}
	

	
	/**
	 * A move is applied only if the new pan stays strictly within half the horizontal overflow;
	 * otherwise it is ignored, not clamped.
	 */
	public void deplacerX( float _x ){
		double largeurImgReel = largeurFond/(ratio);
		double diff = Math.abs(largeurEcran - largeurImgReel)*ratio/2;
		if(getTransXfond()+_x < diff && getTransXfond()+_x > -1*diff){
			setTransXfond(getTransXfond()+_x);
			if(indication.size()>0){
				indication.get(0).x = -getTransXfond();
			}
		}
	}
	/**
	 * Same rule vertically; the indicator is kept 10 units below the negated pan.
	 */
	public void deplacerY( float _y ){
		double hauteurImgReel = hauteurFond/(ratio);
		double diff = Math.abs(hauteurEcran - hauteurImgReel)*ratio/2;
		if(getTransYfond()+_y < diff && getTransYfond()+_y > -1*diff){
			setTransYfond(getTransYfond()+_y);
			if(indication.size()>0){
				indication.get(0).y = -getTransYfond() -10	;
			}
		}
	}

	public float getTransXfond() {
		return transXfond;
	}

	public void setTransXfond(float _transX) {
		this.transXfond = _transX;
	}

	public float getTransYfond() {
		return transYfond;
	}

	public void setTransYfond(float _transY) {
		this.transYfond = _transY;
	}

	/**
	 * Steps one unit closer, up to zoomMax, and mirrors the value into EventOpenGl.zoom.
	 */
	public void zoomer(){
		if(zoom<zoomMax){
			zoom += 1.0f;
			System.out.println("Zoom : " + zoom);
			EventOpenGl.zoom = zoom;
		}
	}

	/**
	 * Steps one unit back, down to -40, recomputes ratio with the width formula, then snaps any
	 * pan beyond a quarter of the overflow to the matching edge limit ±Xmax / ±Ymax.
	 */
	public void dezoomer(){
		double ratioDiag = (double)largeurEcran/(double)hauteurEcran;
		double tmp = inclinaison == 1 ? (double)largeurEcran : (double)hauteurEcran/ratioDiag;
		if(zoom>-40){
			zoom -= 1.0;
			EventOpenGl.zoom = zoom;
		}
		
		ratio = (1 * Math.abs(zoom)*1/(largeurEcran*2*(0.90625)));
		
		double largeurImgReel = largeurFond/(ratio);
		double hauteurImgReel = hauteurFond/(ratio);
		double diffLargeur = Math.abs(largeurEcran - largeurImgReel)*ratio/4;
		double diffHauteur = Math.abs(hauteurEcran - hauteurImgReel)*ratio/4;
		
		double Xmax = ((largeurImgReel - largeurEcran)/2)*ratio;
		double Ymax = ((hauteurImgReel - hauteurEcran)/2)*ratio;
		if(getTransXfond() > diffLargeur){
			setTransXfond((float) Xmax);
		}

		if(getTransXfond() < -1*diffLargeur){
			setTransXfond((float) (-1*Xmax));
		}
		
		if(getTransYfond() > diffHauteur){
			setTransYfond((float) Ymax);
		}

		if(getTransYfond() < -1*diffHauteur){
			setTransYfond((float) (-1*Ymax));
		}
	}

	public float getZoom(){
		return zoom;
	}

	public float getPreviousTransX(){
		return previousTransX;
	}

	public float getPreviousTransY(){
		return previousTransY;
	}

	public void setPoints(List<Vertex> _points) {
		this.points = _points;
	}

	public List<Vertex> getPoints() {
		return points;
	}

	/**
	 * Adds a delta and wraps into 0..360. Example: 350 + 20 = 370 becomes 10, and 10 - 30 = -20
	 * becomes 340; exactly 360 is kept.
	 */
	public void setRotation(float _rotation) {
		rotation+=_rotation;
		while(rotation>360) rotation-=360;
		while(rotation<0) rotation+=360;
	}

	public float getRotation() {
		return rotation;
	}

	public void setZoom(float _zoom) {
		this.zoom = _zoom;
	}

	public void setRouge(float _rouge) {
		this.rouge = _rouge;
	}

	public void setVert(float _vert) {
		this.vert = _vert;
	}

	public void setBleu(float _bleu) {
		this.bleu = _bleu;
	}
	/**
	 * Raises the route opacity by 0.1 while it is below 0.9; OpaciteMoins lowers it while it is
	 * above 0.5.
	 */
	public void OpacitePlus(){
		if(opacite<0.9){
			opacite += 0.1;
		}
	}
	public void OpaciteMoins(){
		if(opacite>0.5){
			opacite -= 0.1;
		}
	}

	public void setChemin(Group _chemin){
		this.chemin = _chemin;
	}
	public Group getChemin(){
		return this.chemin;
	}
	
	public void setZones(Group _zones){
		this.zones = _zones;
	}
	
	public Group getZones(){
		return this.zones;
	}
	private Group getZoneSelection(){
		return this.zoneselection;
	}
	
	public void setZoneSelection(Group _zoneselection){
		this.zoneselection = _zoneselection;
	}

	public void setNewbitmap(Bitmap _newbitmap){
		this.newbitmap = _newbitmap;
	}
	
	public Bitmap getNewbitmap(){
		return this.newbitmap;
	}
	
	public void setBitmapzone(Bitmap _bitmapzone){
		this.bitmapzone = _bitmapzone;
	}
	
	public Bitmap getBitmapzone(){
		return this.bitmapzone;
	}
	
	public void setBitmapPlan(Bitmap _bitmapPlan){
		this.bitmapPlan = _bitmapPlan;
	}
	
	public Bitmap getBitmapPlan(){
		return this.bitmapPlan;
	}
	
	public Bitmap getBitmapZoneCouleur(){
		return this.bitmapZoneCouleur;
	}
	public Bitmap getBitmapUser(){
		return this.bitmapuser;
	}
	public Bitmap getNewBitmap(){
		return this.newbitmap;
	}
	public Bitmap getNewBitmapUser(){
		return this.newbitmapuser;
	}
	public Bitmap getNewBitmapZone(){
		return this.newbitmapzone;
	}
	public Group getMonUtilisateur(){
		return this.monutilisateur;
	}
	/**
	 * Rebuilds the map plane for a new image with the same corner coordinates, resets the pan, and
	 * recomputes hauteurFond and both scale factors from the new coefImg.
	 */
	public void changerMapEchelle(Bitmap _plan,double _coefImg){
		previousTransX = 0f;
		previousTransY = 0f;
		transXfond = 0f;
		transYfond = 0f;
		coefImg = _coefImg;
		alpha = Math.atan((xyDH[1]-xyGH[1])/(xyDH[0]-xyGH[0]));
		bitmapPlan = _plan;
		largeurFond = 60;
		hauteurFond = (float) (largeurFond/coefImg);

		//bitmap utilisateur
		bitmapuser = ((BitmapDrawable)list_Style[13]).getBitmap();
		newbitmapuser = Bitmap.createScaledBitmap(bitmapuser,32,32, false);


		//cela permet d'orienter les coordonnées de texture bitmap dans le bon sens
		float[] textureCoordinates = { 
				0.0f, 1.0f, 
				1.0f, 1.0f, 
				0.0f, 0.0f, 
				1.0f, 0.0f 
		};

		Plane plan = new Plane(largeurFond, hauteurFond, largeurFond, 0, 0 );
		plan.setColor(0.5f,0.5f, 0.5f, 1);
		plan.x = 0-previousTransX;
		plan.y = 0-previousTransY;
		try{
			setNewbitmap(Bitmap.createScaledBitmap(bitmapPlan, Puissance2PlusProche(bitmapPlan.getWidth()), Puissance2PlusProche(bitmapPlan.getHeight()), false));
			plan.setTextureCoordinates(textureCoordinates);
			// The old map plane is removed only after the rescale succeeds, so monplan holds one
			// plane. If the rescale runs out of memory, the old plane stays and the new source is
			// recycled.
			if(monplan.size()>0){
				monplan.remove(0);
			}
			plan.loadBitmap( getNewbitmap() );
			monplan.add( plan );

		}catch(OutOfMemoryError e){
			bitmapPlan.recycle();
		}
		double hauteurImgReel = hauteurFond/(ratio);
		double Ymax = ((hauteurImgReel - hauteurEcran)/2)*ratio;
		Plane indic = new Plane(5, 5, 5, 0, 0 );
		indic.setColor( 0.2f, 0.2f, 1, 1 );
		indic.y = (float)(Ymax);
		indication.add(indic);
		dij = new Dijkstra();

		ratioX = (largeurFond / Math.sqrt(Math.pow((xyGH[1]-xyDH[1]), 2)+Math.pow((xyGH[0]-xyDH[0]),2))) ;
		ratioY = (hauteurFond / Math.sqrt(Math.pow((xyGH[1]-xyGB[1]), 2)+Math.pow((xyGH[0]-xyGB[0]),2))) ;
	}


}
