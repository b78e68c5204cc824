package fr.dordeno.events.realiteaugmente;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.StyleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handler whose sendMessageAtTime shows a progress dialog, then takes a photo on a worker thread.
 * It draws the mascot over the photo and saves the result as a JPEG. The merged bitmap and saved
 * file stay in the static fields imagefinal and fs2, which menuphoto reads.
 */
public class TakePicture extends Handler {

	private Camera camera;
	public static File fs;
	public static File fs2;
	public static Bitmap imagefinal;
	private ProgressDialog dialogue;
	private Context context;

	/**
	 * TakePicture : Permet la creation et la sauvegarde de la photo
	 * @param _view : CameraView
	 * @param _camera : Camera
	 * @param _event : MotionEvent
	 * @param _context : Context
	 */
	public TakePicture ( CameraView _view, Camera _camera, MotionEvent _event, Context _context)  {
		camera = _camera;		
		context = _context;
	}
	
	/**
	 * Permet de creer une boite de dialogue et de lancer la capture de la photo
	 */
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis){
		
		// Creation de la boite de dialogue
		dialogue = new ProgressDialog(context);
		dialogue.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogue.setTitle("Réalité augmentée");
		dialogue.setIcon(R.drawable.photo);
		dialogue.setMessage("Création de la photo...");
		dialogue.show();
		
		// The database read and takePicture run on this thread. The message itself is still queued
		// by super below. tmp is row 0, column 0 of the mascotte query; an empty result throws
		// here, before takePicture is called.
		new Thread(){
			public void run(){
				// tmp contient l'image de la mascotte lue en base.
		Bitmap tmp = ((BitmapDrawable)((ArrayList)SQLManager.readBDD("SELECT image FROM mascotte", 6, false).get(0)).get(0)).getBitmap();

		Log.i("events", "TakePicture : DEDANS !");
		Log.i("events", "TakePicture : case");
		
		/** On appelle la méthode PictureCallback, qui récupere les données JPEG, et via la méthode onPictureTaken y ajoute le personnage, compresse l'image et l'enregistre sur la carte SD. */
		
		Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

			// _data holds the JPEG bytes. They are written to a temporary file named by the
			// current milliseconds, decoded back, and that file is deleted afterwards.
			public void onPictureTaken(byte[] _data, Camera _camera) {
				try{
				Log.i("events", "TakePicture : File path : " +
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
				Log.i("events", "taille data :"+_data.length);
				
				// La photo brute est d'abord enregistrée dans un fichier temporaire.
				fs = new File(Environment.getExternalStoragePublicDirectory("/DCIM/Camera/"),
				System.currentTimeMillis() + ".jpg");
				Log.i("events", "TakePicture : fs : ");
				FileOutputStream fos = new FileOutputStream(fs);
				try {
					fos.write(_data);
					fos.flush();
				} finally {
					fos.close();
				}
				
				Log.i("events", "TakePicture : close");
				
				/**
				 * On relit la photo, puis on dessine la photo et le personnage dans un nouveau bitmap.
				 */
				Bitmap imageorig = BitmapFactory.decodeFile(fs.toString());								
			
				// RGB_565 has no alpha channel and uses 2 bytes per pixel.
				imagefinal = Bitmap.createBitmap(imageorig.getWidth(),imageorig.getHeight(),Bitmap.Config.RGB_565);
				
				Log.i("events", "TakePicture : bitmap");								
				Canvas canv = new Canvas(imagefinal);
				// The photo is drawn first so the mascot lands on top of it.
				canv.drawBitmap(imageorig, 0, 0, null);		
				
				Bitmap perso;
				// Si la mascotte bouge.
				if (CameraView.DEPLACE_MASC){
					float W;
					float H;
					// Largeur nulle : taille et position par défaut
					if (RealAugLaunch.getW() == 0){
						// A width of 0 means there is no displayed size. The mascot is scaled by
						// the ratios: index 1 for width, index 0 for height. A 2048x1536 photo
						// with ratios {0.5, 0.25} gives a 512x768 mascot.
						perso = Bitmap.createScaledBitmap(tmp, (int) (imageorig.getWidth()*StyleManager.getRatio_view_perso()[1]), (int) (imageorig.getHeight()*StyleManager.getRatio_view_perso()[0]), false);
						
						
						W = RealAugLaunch.a_image;
						H = RealAugLaunch.b_image + RealAugLaunch.hauteur_image;
					}
					// Sinon on reprend la taille affichée, mise à l'échelle de la photo
					else
					{
						// Converts screen size to photo size. With getW() 200, screenW 800 and a
						// photo 2048 wide: 200 / (800/2048) = 512.
						perso = Bitmap.createScaledBitmap(tmp, (int) (RealAugLaunch.getW() / ((float)RealAugLaunch.screenW / imageorig.getWidth())), (int) (RealAugLaunch.getH() / ((float)RealAugLaunch.screenH / imageorig.getHeight())), false);
						W = RealAugLaunch.a_image;
						H = RealAugLaunch.b_image + (int)RealAugLaunch.getH();
					}

				
					canv.drawBitmap(perso, W, H, null);					
				}
				
				else{
					perso = Bitmap.createScaledBitmap(tmp, (int) (imageorig.getWidth()*StyleManager.getRatio_view_perso()[1]), (int) (imageorig.getHeight()*StyleManager.getRatio_view_perso()[0]), false);
					// The top edge sits at height*(1-ratio[0]), and the mascot is height*ratio[0]
					// tall, so it rests on the bottom-left corner. For 1536 and 0.5 that is 768.
					canv.drawBitmap(perso, 0, (float)(imageorig.getHeight()*(1.0-StyleManager.getRatio_view_perso()[0])), null);	
				}
	
				canv.save();
				
				fs.delete();
				dialogue.cancel();
				// This message is sent before fs2 is assigned to the new file.
				RealAugLaunch.handler.sendEmptyMessage(0);
				// On enregistre la photo sur la carte SD apres l'avoir fusionnée sous forme de JPEG.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				imagefinal.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				byte[] b=baos.toByteArray();
				fs2 = new File(Environment.getExternalStoragePublicDirectory("/DCIM/Camera"),
				"/IMG"+System.currentTimeMillis() + ".jpg"); 
				FileOutputStream fos2 = null;
				// A write failure is logged and rethrown, so scanning and the toast do not run.
				try {
					fos2 = new FileOutputStream(fs2);
					fos2.write(b);
					fos2.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					if (fos2 != null) {
						fos2.close();
					}
				}
				
				/**
				 * Le Media Scanner permet de le reconnaitre dans la galerie du téléphone.
				 */
				MediaScannerConnection.scanFile(context, new String[] { fs2.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					Log.i("events", "TakePicture : Scanned " + path + ":");
					Log.i("events", "TakePicture : -> uri=" + uri);
					}
				});
				
				
				Toast.makeText(context, "Photo Enregistrée", Toast.LENGTH_SHORT).show();	
				
				// imagefinal is not recycled because menuphoto displays it.
				perso.recycle();
				imageorig.recycle();
				}catch(Exception exception) {
					exception.printStackTrace();
					dialogue.cancel();
				}
				// Runs even after an exception, because the preview stops once a picture is taken.
				camera.startPreview();
				
			}
		};
		
		Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback(){ 
		

			@Override
			public void onShutter() {
			} 
		}; 
		
		/**
		 * Non utilisé
		 */
		Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {
 
			@Override
			public void onPictureTaken(byte[] arg0, Camera arg1) {
			}
			};

		// The JPEG callback does the work. The shutter and raw callbacks are empty.
		camera.takePicture(myShutterCallback, myPictureCallback_RAW, jpegCallback);
	
	}
			}
	.start();
		
	// Returning super's result keeps normal message delivery.
	return super.sendMessageAtTime(msg, uptimeMillis); 
	}

}
