package fr.dordeno.events.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.List;

/**
 * Surface that builds an OpenglesRenderer and forwards zoom, panning and screen size to it.
 */
public class OpenglesView extends GLSurfaceView {

	/**
	 * Static, so a new view replaces the renderer used by every instance.
	 */
	public static OpenglesRenderer render;

	OpenglesView(Context context, int _largE, int _hautE, byte [] _plan, double [] GH, double [] DB, double [] DH, double [] GB, List<Vertex> _points, double _coefImg, int _zoomMax) {
		super(context);
		render = new OpenglesRenderer(context, _largE, _hautE, _plan, GH, DB, DH, GB, _points, _coefImg, _zoomMax);
		// GLSurfaceView accepts setRenderer only once per view, so it goes in the constructor.
		setRenderer(render);
	}

	/**
	 * 0 zooms in and 1 zooms out; any other value does nothing.
	 */
	public void Zoom(int type){
		if(type == 0){
			render.zoomer();
		}else if(type == 1){
			render.dezoomer();
		}
	}

	public float getZoom(){
		return render.getZoom();
	}

	public void deplacerX(float _x){
		render.deplacerX(_x);
	}

	public void deplacerY(float _y){
		render.deplacerY(_y);
	}

	public float getTransXfond(){
		return render.getTransXfond();
	}

	public float getTransYfond(){
		return render.getTransYfond();
	}

	public void setLargeurEcran(int _largeur){
		render.setLargeurEcran(_largeur);
	}

	public void setHauteurEcran(int _hauteur){
		render.setHauteurEcran(_hauteur);
	}
	
	public Group getZones(){
		return render.listeZones();
	}
}
