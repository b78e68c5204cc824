/*
 * Draws, as a translucent blue line, the shortest path through a graph of points and links stored
 * in the database, from the current position to a destination. The four-argument constructor loads
 * the vertices, links them with edges in both directions, snaps both positions to their nearest
 * vertex by planar Lambert 93 distance, and runs Dijkstra. draw then projects the resulting
 * vertices to pixels. Only that constructor sets path, which draw reads. The vertices must be
 * loaded before the edges and the search, because both look vertices up by identifiant.
 */
package fr.dordeno.events.carteosm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.Dijkstra;
import fr.dordeno.events.maps.Edge;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.MapView.Projection;
import org.osmdroid.views.overlay.Overlay;

public class MyRoute extends Overlay {
	
	//Liste des points
	List<Vertex> points = new ArrayList<Vertex>();
	
	//Projection openstreetmap
	private Projection proj;
	
	//position actuelle
	private GeoPoint mypos ;
	
	private GeoPoint posArr ;
	
	//chemin gps
	List<Vertex> path ;
	
	public MyRoute(Context ctx,Projection _pro) {
		super(ctx);
		proj = _pro ;
	}
	
	public MyRoute(Context ctx,Projection _pro,GeoPoint _mypos) {
		super(ctx);
		proj = _pro ;
		mypos = _mypos ;
	}

	
	public MyRoute(Context ctx,Projection _pro,GeoPoint _mypos, GeoPoint _posArr) {
		super(ctx);
		proj = _pro ;
		mypos = _mypos ;
		posArr = _posArr ;
		points = getPoint();
		associationPointPont();
		path = lancementDijkstra(mypos,posArr);
	}
	


	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
		Paint  mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Alpha 120 of 255 lets the map show through the line.
        mPaint.setAlpha(120);
        
        // An empty path yields an empty Path and nothing visible; each vertex is projected with
        // the map view's current projection, so the line follows panning and zoom.
        int nbPoint = path.size() ;
        GeoPoint[] gP = new GeoPoint[nbPoint];
        Point[] p = new Point[nbPoint];
        Path pathDraw = new Path();
        for(int i=0; i<nbPoint;i++) {        	
        	gP[i] = new GeoPoint(path.get(i).latitude,path.get(i).longitude);
        	p[i] = new Point();
        	mapView.getProjection().toPixels(gP[i], p[i]);
        	if (i == 0) {
        		pathDraw.moveTo(p[i].x, p[i].y);
        	} else {
        		pathDraw.lineTo(p[i].x, p[i].y);
        	}
        }
       
        canvas.drawPath(pathDraw, mPaint);
	}
	
	
	
	private List<Vertex> lancementDijkstra(GeoPoint mypos2, GeoPoint posArr2) {
		Dijkstra dij = new Dijkstra();
		
		// vertices are stored in degrees, GeoPoint gives microdegrees
		int idpp = pointleplusproche(posArr2.getLatitudeE6() / 1E6,posArr2.getLongitudeE6() / 1E6);
		int idarrivee = pointleplusproche(mypos2.getLatitudeE6() / 1E6,mypos2.getLongitudeE6() / 1E6);
		
        // Shortest paths are computed from the vertex nearest the destination, then read out for
        // the vertex nearest the current position.
        dij.computePaths(points.get(placePoints(idpp)));
        
        Vertex v = points.get(placePoints(idarrivee)) ;
        
        List<Vertex> path = dij.getShortestPathTo(v);

		return path;
		
	}

	/**
	 * A linear scan that returns the identifiant, not the list index, of the closest vertex; the
	 * strict comparison keeps the first of equal distances, and an empty list returns 0.
	 */
	public int pointleplusproche(double _lat, double _long) {
		int idplusproche = 0;

		double distancemini = Double.POSITIVE_INFINITY;

		for (int i = 0; i < points.size(); i++) {

			double disttmp = distance( _lat, _long,points.get(i).latitude, points.get(i).longitude);
			if (disttmp < distancemini) {
				idplusproche = points.get(i).identifiant;
				distancemini = disttmp;
			}

		}

		return idplusproche;
	}

	/**
	 * Returns the list index of the first vertex with this identifiant, or -1. Example: with
	 * identifiants [5, 8, 3], searching for 8 sets ok at i = 1, then i is bumped to 2 and stepped
	 * back to 1; for 9 the loop ends at 3, steps back to 2, and -1 is returned.
	 */
	public int placePoints(int identifiant) {
		int i = 0;
		boolean ok = false;
		while (!ok && i < points.size()) {
			if (points.get(i).identifiant == identifiant) {
				ok = true;
			}
			i++;

		}
		i--;
		if (!ok) {
			i = -1;

		}
		return i;
	}
	
	private void associationPointPont() {
		ArrayList<ArrayList<Object>> rep_pont = SQLManager.readBDD(
				RequetesManager.RecupPont, 2, false);
		
		// Each link row holds the two endpoint identifiants in columns 1 and 2 and the weight in
		// column 3. An edge is added at both ends, so the graph is undirected, and a repeated row
		// adds repeated edges.
		for(int i=0; i<rep_pont.size(); i++ ) {
			Edge pont = new Edge(points.get(placePoints((int)rep_pont.get(i).get(2))),(double)rep_pont.get(i).get(3)); 
			points.get(placePoints((int)rep_pont.get(i).get(1))).adjacencies.add(pont);
			
			Edge pont2 = new Edge( points.get(placePoints((int)rep_pont.get(i).get(1))),(double)rep_pont.get(i).get(3));			
			points.get(placePoints((int)rep_pont.get(i).get(2))).adjacencies.add(pont2);
			
		}
	}
	
	public List<Vertex> getPoint() {

		ArrayList<ArrayList<Object>> rep_point = SQLManager.readBDD(RequetesManager.RecupPoint,
		2, false);
		
		List<Vertex> _points = new ArrayList<Vertex>();
		
		
		for (int i = 0; i < rep_point.size(); i++) {

			// Column 0 is the vertex identifiant; columns 1 to 4 are passed to Vertex as doubles.
			_points.add(new Vertex((int) rep_point.get(i).get(0),
					(double) rep_point.get(i).get(1),
					(double) rep_point.get(i).get(2),
					(double) rep_point.get(i).get(3),(double) rep_point.get(i).get(4)));

		}

		return _points;

	}

	
	
	
	public double distance(double lat1,double long1,double lat2,double long2) {
		double diffX;
		double diffY;
		double distance;
		// Both points are converted at altitude 0 and compared in the projected x and y plane, so
		// the result is in the projection's units rather than degrees.
		double xy1[] = convGeo2Plane(new StringBuilder()
		.append(long1).toString(), new StringBuilder().append(
				lat1).toString(), "0"); // conversion des coordonnées du
										// premier point

		double xy2[] = convGeo2Plane(new StringBuilder()
		.append(long2).toString(), new StringBuilder().append(
				lat2).toString(), "0");

		diffX = xy1[0] - xy2[0];
		diffY = xy1[1] - xy2[1];
		distance = Math.sqrt(Math.pow(diffX, 2.0) + Math.pow(diffY, 2.0));
		return distance;
	} 
	
	public double[] convGeo2Plane(String lon, String lat, String alt) {

		double[] tabRetour = new double[3];
		// Double.toString and Double.valueOf round-trip exactly, so passing the coordinates
		// through strings loses no precision.
		GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon),
				Double.valueOf(lat), Double.valueOf(alt));
		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();
		return tabRetour;
	} 
}
