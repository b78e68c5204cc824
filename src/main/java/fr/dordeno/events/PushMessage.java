package fr.dordeno.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Cette classe permet d'utiliser la notification de maintenance de l'application<br>
 * Elle permet d'activer (si cela n'a pas été fait) et de désactiver le messages de maintenances.<p><br>
 */
public class PushMessage {
	
	/**
	 * mRegisterTask is reset to null when the task finishes, so a non-null value means a server
	 * registration is running.
	 */
	static AsyncTask<Void, Void, Void> mRegisterTask;
	static AsyncTask<Void, Void, Void> mUnRegisterTask;
	
	/**
	 * Journalise une erreur de configuration si l'objet testé est nul
	 * @param Obj L'objet à testé
	 * @param name Le nom de l'objet
	 */
	private static void checkNotNull(Object Obj, String name) {
		// This only logs and does not stop, so registration goes on even with a null value.
		if (Obj == null) {
			Log.e("events","error_config");
		}
	}
	
	/**
	 * Permet d'installer les messages de maintenance.<br>
	 * Si aucun identifiant d'enregistrement GCM n'existe, alors il lance une procédure d'enregistrement<br>
	 * De plus, il enregistre le broadcast qui reçoit les messages affichés
	 * @param context Contexte de l'application
	 * @see GCMRegistrar
	 */
	public static void ActivePushMessage(Context context){
		checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(context);

		// Make sure the manifest permissions was properly set 
		GCMRegistrar.checkManifest(context);

		// The receiver is registered before the regId check, so it listens on every path, whether
		// or not registration has already happened.
		context.registerReceiver(mHandleMessageReceiver,new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(context);
		Log.e("events","regId : "+regId);

		// Check if regid already presents
		if (regId.equals("")) {

			// Register with GCM           
			GCMRegistrar.register(context, CommonUtilities.SENDER_ID);              
			System.out.println("DemoActivity.onCreate() ici");
			

		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(context)) {
				// Skips registration.              
				Log.e("events", "already_registered");
				
			} else {

				// Try to register again, but not in the UI thread.
				final Context context1 = context; 
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) 
					{
						// Register on our server
						boolean registered = ServerUtilities.register(context1, regId);

						// At this point all attempts to register with the app
						// server failed, so we need to unregister the device
						// from GCM.
						if (!registered) 
						{
							System.out.println("DemoActivity.onCreate(...).new AsyncTask() {...}.doInBackground()");
							GCMRegistrar.unregister(context1);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				// The three nulls only fill the varargs; doInBackground ignores its parameters.
				mRegisterTask.execute(null, null, null);
				
			}
		}

	}
	
	/**
	 * Permet de désactiver les messages de maintenance<br>
	 * En appelant cette fonction, on désinscrit l'appareil auprès du serveur. 
	 * @param context Contexte de l'application
	 * @see GCMRegistrar
	 * @see ServerUtilities
	 */
	public static void DesactivePushMessage(Context context){

		// Only the app server is told about this; the device stays registered with GCM. An empty
		// regId is passed on unchanged.
		final String regId = GCMRegistrar.getRegistrationId(context);
		ServerUtilities.unregister(context, regId);
	}

	/**
	 * Permet de réceptioner les {@link Intent} provenant de l'extérieur<br>
	 * Dans le code actuel, il permet juste de réceptioner et journaliser le message.
	 * @see BroadcastReceiver#onReceive(Context, Intent)
	 */
    static BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
    	/**
    	 * Permet de réceptioner les messages extérieur.
    	 * @param context Contexte de l'application. Ici il ne sert à rien.
    	 * @param intent Message réceptionné
    	 */
        @Override
        public void onReceive(Context context, Intent intent) {
            // getExtras returns null for an intent without extras, and that throws here. A message
            // without EXTRA_MESSAGE logs "null".
            String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
 
            Log.e("events","NewMessage : "+newMessage);
        }
    };
}
