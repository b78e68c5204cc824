/*
 * Wraps one OpenglesRenderer built from the constructor's arguments and forwards zoom, panning,
 * screen-size and zone calls to it. setRenderer in the constructor starts the rendering thread.
 */
package fr.dordeno.events.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.List;

public class OpenglesView extends GLSurfaceView {

	/**
	 * Static, so it holds the renderer of the most recently built view.
	 */
	public static OpenglesRenderer render;

	private final OpenglesRenderer renderer;

	OpenglesView(Context context, int _largE, int _hautE, byte [] _plan, double [] GH, double [] DB, double [] DH, double [] GB, List<Vertex> _points, double _coefImg, int _zoomMax) {
		super(context);
		renderer = new OpenglesRenderer(context, _largE, _hautE, _plan, GH, DB, DH, GB, _points, _coefImg, _zoomMax);
		// Every new view overwrites this field, so it stops pointing at this view's renderer once
		// another view is built.
		render = renderer;
		setRenderer(renderer);
	}

	/**
	 * 0 zooms in, 1 zooms out, and any other value does nothing.
	 */
	public void Zoom(int type){
		if(type == 0){
			renderer.zoomer();
		}else if(type == 1){
			renderer.dezoomer();
		}
	}

	public float getZoom(){
		return renderer.getZoom();
	}

	public void deplacerX(float _x){
		renderer.deplacerX(_x);
	}

	public void deplacerY(float _y){
		renderer.deplacerY(_y);
	}

	public float getTransXfond(){
		return renderer.getTransXfond();
	}

	public float getTransYfond(){
		return renderer.getTransYfond();
	}

	public void setLargeurEcran(int _largeur){
		renderer.setLargeurEcran(_largeur);
	}

	public void setHauteurEcran(int _hauteur){
		renderer.setHauteurEcran(_hauteur);
	}
	
	public Group getZones(){
		return renderer.listeZones();
	}
}
