/*
 * Shows the device camera preview in a full-screen, translucent window, driven by the surface
 * callbacks it registers on itself. surfaceCreated opens the camera and binds it to the surface,
 * surfaceChanged turns the preview to match the display rotation and starts it, and
 * surfaceDestroyed stops and releases it. This relies on Android calling surfaceCreated before the
 * other two. The camera reference is static, so every instance shares it.
 */
package fr.dordeno.events.realiteaugmente;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

/*
 * Classe controlant l'apparition de la caméra
 */
public class Camera2 extends SurfaceView implements SurfaceHolder.Callback {

	private static Camera camera;
	
	public static float X = 0;
	public static float Y = 0;
	public static boolean DEPLACE_MASC = false;

	private Bitmap buffer;
	private SurfaceHolder holder;
	private Context context;
	public static Handler hand;

	float[] Xt = new float[2];
	float[] Yt = new float[2];

	/**
	 * The Window argument is needed to switch the host window to a translucent format and full
	 * screen; the static drag state X, Y and DEPLACE_MASC is reset here.
	 */
	public Camera2(Context _context, AttributeSet attr, int defStyle, Window win) {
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

	public Camera2(Context context, AttributeSet attr, Window win) {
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
			// context must be an Activity; any other Context throws ClassCastException, which the
			// catch below only logs.
			int rotation = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getRotation();
			int degrees = 0;
			// The preview turn is (90 − display rotation) mod 360: ROTATION_0 gives 90,
			// ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180.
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

	/**
	 * Only IOException from setPreviewDisplay is caught here; a RuntimeException from Camera.open,
	 * for instance when the camera is busy, propagates to the caller.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder _holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(_holder);

		} catch (IOException e) {
			Log.i("events",
					"CAMERAVIEW : Problème à l'ouverture de la caméra. setPreviewDisplay (_holder)");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.setPreviewCallback(null);
		camera.release();
		buffer.recycle();
		Log.i("events", "CameraView : surface destroyed");
	}

	protected String getFilesDir() {
		return null;
	}
}
