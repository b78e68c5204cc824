/*
 * Drives a progress dialog from a worker thread by intercepting every sent message. sendMessage
 * and its variants all reach sendMessageAtTime, which is overridden here to act at once instead of
 * queueing, so handleMessage is never reached. Each message code becomes a dialog change posted to
 * the activity's UI thread. The dialog itself is created through runOnUiThread in the constructor,
 * and later posts queue behind that one, so each action finds the dialog built.
 */
package fr.dordeno.events.bdd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fr.dordeno.events.R;

/*
 * Handler destiné à grerer un processus de chargement dans une boite de dialog
 */

public class HandlerProgressDialog extends Handler {

	/*
	 * Variable contenant la boite de dialog
	 */
	public ProgressDialog progressDialog;

	//Context et activité principale
	private Context context;
	private Activity activity;

	/**
	 * These are the values for Message.what. INCREMENTATION and MAX expect an Integer in obj,
	 * MESSAGE expects a String, and the other codes ignore obj.
	 */
	static final public int SHOW = 0;
	static final public int INCREMENTATION = 1;
	static final public int HIDE = 2;
	static final public int MESSAGE = 3;
	static final public int MAX = 4;
	static final public int RESET = 5;

	//Constructeur
	public HandlerProgressDialog(final Context _context,final Activity _activity) {
		context=_context;
		activity=_activity;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				//Creation de la boite de dialog
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle(R.string.titre_progess);
				// Because the dialog is not cancelable, the back key cannot close it; only a HIDE
				// message does.
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setIcon(R.drawable.download);
													}	
							});
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// The final copy lets the posted Runnables read obj after this method has returned.
		final Message msgInc=msg;
		switch (msg.what) {
		case SHOW:
			Log.i("events",
					"HandlerProgressDialog => affichage de la boite de dialogue");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.show();
				}
			});
			break;
		case INCREMENTATION:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setProgress((Integer)msgInc.obj);
				}
			});

			break;
		case MAX:
			Log.i("events","HandlerProgressDialog => Valeur max de la barre de progression fixé à  : "+ (Integer)msgInc.obj);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setMax((Integer)msgInc.obj);
				}
			});
			break;
		case MESSAGE:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setMessage((String)msgInc.obj);
				}
			});
			break;
		case RESET:
			Log.i("events","HandlerProgressDialog => remise à zero de la barre de progression.");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setProgress(0);
				}
			});
			break;
		case HIDE:
			Log.i("events","HandlerProgressDialog => disparition de la boite de dialogue.");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
				}
			}); 
			break;
		}
		// Returning true reports every message as handled, including unknown codes, which do
		// nothing. No message is ever put in the queue.
		return true;
	}
}
