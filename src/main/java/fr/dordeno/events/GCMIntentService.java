package fr.dordeno.events;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import fr.dordeno.events.main.Launch;

/**
 * Service que GCM appelle (par GCMBroadcastReceiver) : il inscrit l'identifiant reçu auprès du serveur de
 * push, l'en désinscrit, et fait afficher les messages reçus par le récepteur de {@link PushMessage} et dans une
 * notification qui ouvre l'application.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (GCMRegistrar.isRegisteredOnServer(context))
			ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent affiche = new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		affiche.putExtra(CommonUtilities.EXTRA_MESSAGE, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		context.sendBroadcast(affiche);
		PendingIntent ouvrir = PendingIntent.getActivity(context, 0, new Intent(context, Launch.class), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE))
				.setContentIntent(ouvrir).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
