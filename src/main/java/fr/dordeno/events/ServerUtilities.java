package fr.dordeno.events;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Inscrit ou desinscrit l'identifiant GCM de l'appareil aupres du serveur de push.
 */
public final class ServerUtilities {

	/**
	 * Envoie regId a SERVER_URL/register.
	 * @return true si le serveur l'a accepte
	 */
	static boolean register(Context context, String regId) {
		try {
			post(CommonUtilities.SERVER_URL + "/register", regId);
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			Log.e("events", "ServerUtilities => register : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Envoie regId a SERVER_URL/unregister.
	 */
	static void unregister(Context context, String regId) {
		try {
			post(CommonUtilities.SERVER_URL + "/unregister", regId);
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
			Log.e("events", "ServerUtilities => unregister : " + e.getMessage());
		}
	}

	/**
	 * POST du formulaire regId=... ; une reponse autre que 200 est une erreur.
	 */
	private static void post(String adresse, String regId) throws IOException {
		byte[] corps = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(adresse).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setFixedLengthStreamingMode(corps.length);
			OutputStream out = conn.getOutputStream();
			out.write(corps);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200)
				throw new IOException("Post failed with error code " + status);
		} finally {
			conn.disconnect();
		}
	}
}
