/*
 * Shows the camera preview like Camera2 but keeps the camera per instance, and turns touches into
 * placement of an overlay image whose position lives in RealAugLaunch.a_image and b_image. Touches
 * are handled only while RealAugLaunch.modephoto is true. A press of at least 600 ms on the
 * top-right 75 px square creates a TakePicture and sends it a message. A one-finger drag shifts
 * the overlay from its last committed position. A two-finger move recentres it and passes the
 * change in finger distance to setHW. ACTION_UP commits the result into derniere_position_a and
 * derniere_position_b, where the next gesture starts.
 */
package fr.dordeno.events.realiteaugmente;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.manager.StyleManager;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;

	/**
	 * Previous positions of the two fingers during a pinch; all four at zero means there is no
	 * earlier sample, which is the state ACTION_UP restores.
	 */
	private double X1 = 0;
	private double Y1 = 0;
	private double X2 = 0;
	private double Y2 = 0;

	private double X1p = 0;
	private double Y1p = 0;
	private double X2p = 0;
	private double Y2p = 0;

	public static float X = 0;
	public static float Y = 0;

	/**
	 * Where the finger went down on the overlay; a drag moves the overlay by the distance from
	 * this point.
	 */
	public static float Xp = 0;
	public static float Yp = 0;

	public static boolean DEPLACE_MASC = false;

	/**
	 * Overlay position committed at the last ACTION_UP; each new drag is added to it.
	 */
	public static float derniere_position_a;
	public static float derniere_position_b;

	private Bitmap buffer;
	private SurfaceHolder holder;
	private Context context;
	public static Handler hand;
	private long timedown=0;
	private static TakePicture takepicture;
	/**
	 * Gesture kind of the last ACTION_MOVE (DEPLACEMENT or AGRANDISSEMENT), which decides how
	 * ACTION_UP commits the position; it starts at 0, the drag value.
	 */
	private static int MODE_SORTANT ; 
	private final int DEPLACEMENT = 0;
	private final int AGRANDISSEMENT = 1;

	float[] Xt = new float[2];
	float[] Yt = new float[2];
	private double d1 = 1;
	private double d2 = 1;

	public CameraView(Context _context, AttributeSet attr, int defStyle, Window win) {
		super(_context, attr, defStyle);
		DEPLACE_MASC = false;
		X = 0;
		Y = 0;
		this.context = _context;

		win.setFormat(PixelFormat.TRANSLUCENT);
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		holder = this.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
		this.setKeepScreenOn(true);

	}

	public CameraView(Context context, AttributeSet attr, Window win) {
		this(context, attr, 0, win);

	}

	// Dans le premier bloc TRY: Création d'un bitmap
	// Modification de l'orientation de la caméra en fonction de l'orientation de la tablette
	// Re-Démarrage de la caméra
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		try {
			buffer = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}

		catch (Exception e)
		{
		}

		buffer.recycle();
		try {
			int rotation = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 90;
				break;
			case Surface.ROTATION_90:
				degrees = 0;
				break;
			case Surface.ROTATION_180:
				degrees = 270;
				break;
			case Surface.ROTATION_270:
				degrees = 180;
				break;
			}
			Log.i("events", "degrees : " + degrees);
			camera.setDisplayOrientation(degrees);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("events",
					"CAMERAVIEW : Problème au démarrage de la prévisualisation", e);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder _holder) {
		// Any exception is only logged and leaves camera null; surfaceChanged then fails inside
		// its own try and logs, and surfaceDestroyed skips the release.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(_holder);

		} catch (Exception e) {
			Log.i("events",
					"CAMERAVIEW : Problème à l'ouverture de la caméra.");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		buffer.recycle();
		Log.i("events", "CameraView : surface destroyed");
	}
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		
		if(RealAugLaunch.modephoto){
		// if l'appui se fait spécifiquement sur le bouton de prise de photo, on lance la prise de photo
		if(event.getX() >=(this.getMeasuredWidth() -75) && event.getY() <= 75 ){
			
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				timedown = event.getDownTime();}
			if(event.getAction() == MotionEvent.ACTION_UP){
				// Matching down times tie the release to the same gesture; e.g. down at 1000 ms
				// and up at 1700 ms is 700 ms, enough for a photo, while a 500 ms press is
				// ignored.
				if(timedown == event.getDownTime() && (event.getEventTime()- timedown) >= 600){
					Log.i("events", "Photo !");
					takepicture = new TakePicture(this,camera,event, this.getContext());
					takepicture.sendMessageAtTime(new Message(), 0);}
			}
		}else{// Sinon, on cherche h et w dans si le masc a ete créé via l'import perso. Si ce n'est pas le cas, on les calcule en fonction de l'image par défaut.

			float W_masc = RealAugLaunch.getW(); 
			float H_masc = RealAugLaunch.getH();

			// A width of 0 means no custom overlay size, so both sides are derived from the screen
			// width; e.g. width 800 and ratios {0.5, 0.4} give W 320 and H 400.
			if(W_masc==0){
				W_masc = (int)(MenuPrincipal.width*StyleManager.getRatio_view_perso()[1]);
				H_masc = (int)(MenuPrincipal.width*StyleManager.getRatio_view_perso()[0]);
			}

			if(event.getAction() == MotionEvent.ACTION_MOVE){
				if(event.getPointerCount() == 1 ){ // Si on est en déplacement avec un seul doigt
					MODE_SORTANT = DEPLACEMENT;
					if (DEPLACE_MASC){
						// The grab zone is horizontal only: within a third of the overlay width of
						// X, e.g. X 400 and W 300 accept x from 300 to 500; Y is not checked.
						if (event.getX()>=(X - W_masc/3) && event.getX() <=(X + W_masc/3)) {
							DEPLACE_MASC = true ;
							X = event.getX();
							Y = event.getY();

							Xt[0]=event.getX();
							Yt[0]=event.getY();

							// New position = committed position + finger travel since ACTION_DOWN,
							// e.g. 100 + (450 − 400) = 150.
							RealAugLaunch.a_image = derniere_position_a + (X - Xp);

							RealAugLaunch.b_image = derniere_position_b + (Y - Yp);

							RealAugLaunch.setParam(Xt, Yt,1);

							Log.i("events", "RealAugLaunch.a_image MOVE : " + RealAugLaunch.a_image);
							Log.i("events"," RealAugLaunch.b_image MOVE: "+ RealAugLaunch.b_image);
						}
					}
					else if (event.getX()>=(X - W_masc/3) && event.getX() <=(X + W_masc/3)) {
						DEPLACE_MASC = true ;
						X = event.getX();
						Y = event.getY();

						Xt[0]=event.getX();
						Yt[0]=event.getY();

						RealAugLaunch.a_image = derniere_position_a + (X - Xp);

						RealAugLaunch.b_image = derniere_position_b + (Y - Yp);

						RealAugLaunch.setParam(Xt, Yt,1);

						Log.i("events", "RealAugLaunch.a_image MOVE : " + RealAugLaunch.a_image);
						Log.i("events", "RealAugLaunch.b_image MOVE: "+ RealAugLaunch.b_image);
					}
				}
				else { // Si 2 doigts
					MODE_SORTANT = AGRANDISSEMENT;
					// && binds tighter than ||, so the pinch starts if either finger lies within
					// half the overlay width of X.
					if (event.getX(0)>=(X - W_masc/2) && event.getX(0) <=(X + W_masc/2) || event.getX(1)>=(X - W_masc/2) && event.getX(1) <=(X + W_masc/2)) {

						DEPLACE_MASC = true ;

						// The first two-finger move only records both fingers; later moves compare
						// against the previous sample. A finger at exactly 0 on either axis counts
						// as no sample.
						if (X1!=0 && X2!=0 && Y1!=0 && Y2!=0){

							X1p = event.getX(0);
							X2p = event.getX(1);
							Y1p = event.getY(0);
							Y2p = event.getY(1);
							Xt[0] = (float) X1p;
							Xt[1] = (float) X2p;
							Yt[0] = (float) Y1p;
							Yt[1] = (float) Y2p;

							// Midpoint of the two fingers, the same as (a + b) / 2; e.g. 100 and
							// 300 give 200.
							if(Xt[0]>Xt[1])
								X = (Xt[0]-Xt[1])/2 + Xt[1];
							else
								X = (Xt[1]-Xt[0])/2 + Xt[0];
							if(Yt[0]>Yt[1])
								Y = (Yt[0]-Yt[1])/2 + Yt[1];
							else
								Y = (Yt[1]-Yt[0])/2 + Yt[0];
							

							// d1 is the previous finger distance and d2 the current one, so setHW
							// gets a positive value while the fingers close in; spreading from 200
							// to 250 px passes −50.
							d1 = Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2-Y1,2));
							d2 = Math.sqrt(Math.pow(X2p - X1p, 2) + Math.pow(Y2p-Y1p,2));

							// Places the overlay relative to the pinch midpoint: midpoint x minus
							// half its width, and midpoint y minus a quarter of its height,
							// truncated to int.
							RealAugLaunch.a_image = (int) ((Xt[0]+Xt[1])/2-RealAugLaunch.getW()/2);

							RealAugLaunch.b_image = (int) ((Yt[0]+Yt[1])/2-RealAugLaunch.getH()/4);
							
							Log.i("events","2DOIGTS : a_image " + RealAugLaunch.a_image);
							Log.i("events","2DOIGTS : b_image " + RealAugLaunch.b_image);
							
							RealAugLaunch.setHW((float) (d1-d2));
							RealAugLaunch.setParam(Xt, Yt,2);

						}
						else {
							X1 = event.getX(0);
							X2 = event.getX(1);
							Y1 = event.getY(0);
							Y2 = event.getY(1);
							X1p = event.getX(0);
							X2p = event.getX(1);
							Y1p = event.getY(0);
							Y2p = event.getY(1);
						}
						X1=X1p;
						X2=X2p;
						Y1=Y1p;
						Y2=Y2p;
					}
				}
			}

			// Si appui sur l'image masc avec un doigt
			if(event.getAction() == MotionEvent.ACTION_DOWN && (event.getX()>=(X - W_masc/3)
					&& event.getX() <=(X + W_masc/3))){
				Xp = event.getX();
				Yp = event.getY();
				RealAugLaunch.a_image = derniere_position_a;
				RealAugLaunch.b_image = derniere_position_b;
				Log.i("events", "RealAugLaunch.a_image : " + RealAugLaunch.a_image);
				Log.i("events"," RealAugLaunch.b_image : "+ RealAugLaunch.b_image);
			} 

			if(event.getAction() == MotionEvent.ACTION_UP){
				X1 = X2 = Y1 = Y2 = 0;
				switch(MODE_SORTANT){
				case DEPLACEMENT:
					//Si on se trouve dans le mode de sortie de déplacement tactile
					//On répercute les derniers paramètres de deplacement
					derniere_position_a = RealAugLaunch.a_image;
					derniere_position_b = RealAugLaunch.b_image;
					Log.i("events", " derniere_position_a : " + derniere_position_a);
					Log.i("events"," derniere_position_b : "+ derniere_position_b);	
					break;
				case AGRANDISSEMENT:
					//Si on se trouve dans le mode de sortie d'agrandissement
					//On répercute les derniers paramètres d'agrandissement
					derniere_position_a = RealAugLaunch.a_image;
					// After a pinch, the committed y is the overlay y minus its height, e.g. 300 −
					// 120 = 180.
					derniere_position_b = RealAugLaunch.b_image - RealAugLaunch.getH();
					Log.i("events", " 2DOIGTS : derniere_position_a : " + derniere_position_a);
					Log.i("events"," 2DOIGTS : derniere_position_b : "+ derniere_position_b);
					break;
				}	
			}

		}
		}
		return true;
	}

	protected String getFilesDir() {
		return null;
	}
}
