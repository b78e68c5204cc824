/*
 * Launch screen: it initializes the environment and databases, listens for coarse network
 * location, shows a splash view and checks connectivity. With a connection, a worker thread waits
 * for the ad display time, compares the installed version with the one the server publishes, then
 * asks for a mandatory update, runs the update handlers or opens the main menu. Without one,
 * dialogs offer wireless settings or an offline start when a local base exists. The sansConnexion
 * flag keeps the worker thread from opening the menu once it has fallen back to offline mode, and
 * request codes 200 and 300 drive the retry and the exit.
 */
package fr.dordeno.events.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.communication.HandlerDispatcher;
import fr.dordeno.events.communication.HandlerEvent;
import fr.dordeno.events.environnement.AnalysePositionLarge;
import fr.dordeno.events.environnement.Environnement;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Launch extends Activity
{
	/**
	 * Created in checkMaj and reused by connexionServeur for messages 1 and 2.
	 */
	private HandlerEvent he;
	private ProgressBar progress;
	private View vue;
	/**
	 * Set by lancementSansConnexion; once true, the version thread no longer calls lancementEvent
	 * itself and leaves the choice to the offline dialogs.
	 */
	private boolean sansConnexion;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private AnalysePositionLarge ecoutePosition;
	
	public static final boolean DEBUG = true;
	/**
	 * RECUP and APPLI are indices into the two-slot array returned by testMajObligatoire:
	 * server-published version and installed version.
	 */
	public static int RECUP = 0;
	public static int APPLI = 1;
	/**
	 * Set when the user agrees to start with the local base without updating it.
	 */
	public static boolean ALERTE_NOMAJ = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // Environment and database managers are initialized before any other call that may read
	    // them.
	    Environnement.init();
	    SQLManager.init(this);
	    // requestWindowFeature must run before setContentView, which is called further down.
	    setFullScreen(this);
	    LocationManager loc = (LocationManager) getSystemService(LOCATION_SERVICE);
	    ecoutePosition = new AnalysePositionLarge();
	    // Min time and distance of 0 ask for every update the network provider reports.
	    loc.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ecoutePosition);
	    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    vue = inflater.inflate(R.layout.main, null);
	    progress = (ProgressBar)vue.findViewById(R.id.progressBar);
	    // Stores the result globally so later code and the retry in onActivityResult read the same
	    // flag.
	    Environnement.setEtatConnexionInternet(checkInternetConnection());
	    vue.setKeepScreenOn(true);
	    ImageView imgView = (ImageView)vue.findViewById(R.id.imageView);
		imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.no_connection));
	    setContentView(vue);
	    if(Environnement.GetEtatConnexionInternet())
	    {
	    	progress.setVisibility(View.VISIBLE);
	    	recuperationBases();	
	    }
	    else
	    	alerteConnexion();
	}
	@Override
	protected void onPause()
	{
		Log.i("events","onPause");
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(ecoutePosition);
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		Log.i("events","onResume");
		// Reopens the databases when the base file exists but was closed, for example after
		// returning from another activity.
		if(SQLManager.basePrésent() && !SQLManager.basesOuvertes())
		{
			Log.i("events","ouveture base");
			SQLManager.openAllDatabases();
		}
		super.onResume();
	}
	@Override
	public void onBackPressed()
	{
		if(SQLManager.basesOuvertes())
			SQLManager.closeAllDatabases();
		// System.exit ends the process, so the super call after it is not reached.
		System.exit(0);
		super.onBackPressed();
	}
	private void setFullScreen(Activity context)
	{
	    context.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	private void alerteConnexion()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.message_alerte_connexion);
		builder.setTitle(R.string.titre_alerte_connexion);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
						startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 200);
				}
			});
		builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			 lancementSansConnexion();
			}
		});
		AlertDialog dialog_return = builder.create();
		dialog_return.show();
	}
	private void recuperationBases()
	{
		TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example on devices without telephony; a fixed
		// placeholder is then used as UID.
		String UID = mTelephonyMgr.getDeviceId();
		if (UID == null)
		    UID = "000000000000000";
		Environnement.setUID(UID);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{  
					// Blocks only this worker thread for the ad display time, so the splash stays
					// visible meanwhile.
					Thread.sleep(Environnement.getTempsVisualisationPub());
					String numVerMaj_appli = "";
					String numVerMaj_recup = "";
					try
					{
						String[] version = testMajObligatoire();
						// Only the major number, the token before the first dot, is compared. An
						// installed "3.2" gives "3" and a server body "2.5" gives "2". The second
						// nextToken throws when there is no dot; the catch then clears
						// numVerMaj_recup, so the app launches directly.
						StringTokenizer st = new StringTokenizer(version[APPLI],".");
						if (st.hasMoreTokens())
						{
							numVerMaj_appli = st.nextToken();
							st.nextToken();
						} 
						st = new StringTokenizer(version[RECUP],".");
						if (st.hasMoreTokens())
						{
							numVerMaj_recup = st.nextToken();
							st.nextToken();
						} 
					}
					catch(Exception e)
					{	
						if(DEBUG)
							Log.i("events", "ERROR");
						numVerMaj_recup="";
					}
					if(DEBUG)
						Log.i("events", numVerMaj_recup+"-"+numVerMaj_appli);
					if(!numVerMaj_recup.equals(""))
					{
						try
						{
							int version_app = Integer.parseInt(numVerMaj_appli);
							int version_price = Integer.parseInt(numVerMaj_recup);
							// With app major 3 and server major 2 the update path runs; with a
							// server major of 4 the mandatory update dialog appears instead.
							if(version_app>=version_price)
							{
								// checkMaj may already have fallen back to offline mode;
								// sansConnexion then stops a second launch here.
								if(checkMaj())
									connexionServeur();	
								else if(!sansConnexion)
									lancementEvent();
							}
							else
							{
								alerteMAJObligatoire();
							}
						}
						catch(Exception e)
						{
							if(!sansConnexion)
								lancementEvent();
						}
					}
					else
						lancementEvent();
				}
				catch (InterruptedException e)
				{
					if(DEBUG)
						Log.e("events", "Launch => erreur lors de la connexion au serveur : " + e.getMessage());
				}
			}
		}).start();
	}
	private void alerteMAJObligatoire()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Launch.this);
				builder.setMessage(R.string.google_play);
				builder.setTitle(R.string.important);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.mettre_a_jour, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) {
							// Opens the store page of this package; the launch activity then
							// finishes.
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fr.dordeno.events"));
							startActivity(i);
							Launch.this.finish();
						}
					});
				builder.setNegativeButton(R.string.lancer_appli, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						lancementEvent();
					}
				});
				builder.show();
			}
		});
	}
	private String[] testMajObligatoire()
	{
		// Slots stay null for any step that fails; the caller turns that into a direct launch.
		String[] version = new String[2];
		InputStream is = null;
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://www.vendor-host.example/e-vents/version_appli.php?code=android&evt=demo");
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
					   
			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			PackageInfo pinfo;
			is = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
			version[RECUP] = sb.toString();
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version[APPLI] = pinfo.versionName;
			is.close();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Also closes the stream when an exception skipped the close call above.
			if (is != null)
				try { is.close(); } catch (IOException e) {}
		}
		return version;
	}
	private boolean checkMaj()
	{
		// Gives this worker thread a Looper. Looper.prepare throws if the thread already has one,
		// so checkMaj can run only once per thread.
		Looper.prepare();
		HandlerDispatcher hd = new HandlerDispatcher(this);
		hd.sendEmptyMessage(0);
		// Message 0 is sent without checking its result; only the result of message 1 decides
		// between the server path and the failure branch.
		if(hd.sendEmptyMessage(1))
		{
			// A best event address equal to the loopback address is treated as no server
			// available.
			if(Environnement.getBEST_EVENT().equals("127.0.0.1"))
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(Launch.this,R.string.message_pas_serveur,Toast.LENGTH_LONG).show();
					}
				});
				lancementSansConnexion();
			}
			else
			{
				he = new HandlerEvent(this,this);
				try
				{
					if(he.sendEmptyMessage(0))
					{
						if(DEBUG)
							Log.i("events","CONNEXION !");
						// Deleting first means the append mode still leaves only the current date,
						// in dd/MM/yyyy form.
						deleteFile("date_dernier_connexion.txt");
						FileOutputStream fOut = openFileOutput("date_dernier_connexion.txt",MODE_APPEND);
				        OutputStreamWriter osw = new OutputStreamWriter(fOut); 
				 
				        osw.write(""+new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())));
				 
				        osw.flush();
				        osw.close();
				        fOut.close();
			        }
					else
						lancementSansConnexion();
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			if(DEBUG)
				Log.i("events","Launch => echec de la connexion.");
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(Launch.this,R.string.message_echec_connexion,Toast.LENGTH_LONG).show();
				}
			});
			lancementSansConnexion();
		}
		// Returns true when the handler left at least one base to update. This is checked after
		// the offline fallbacks too, so it can be true even when lancementSansConnexion has
		// already run.
		if(HandlerEvent.base_maj.size()!=0)
			return true;
		else
			return false;
		
	}
	private void connexionServeur()
	{
		// Both messages must succeed in order, 1 then 2, before the menu opens; either failure
		// switches to offline mode.
		if(he.sendEmptyMessage(1))
		{
			if(he.sendEmptyMessage(2))
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						lancementEvent();
					}
				});
			else
				lancementSansConnexion();
		}
		else
			lancementSansConnexion();
	}
	/**
	 * Yes restarts the server update on a new thread with the progress bar shown; No opens the
	 * menu with the current data.
	 */
	private void alerteLancementSansTéléchargement()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Launch.this);
				builder.setMessage(R.string.message_alerte_maj);
				builder.setTitle(R.string.titre_alerte_maj);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						progress.setVisibility(View.VISIBLE);
						new Thread()
						{
							public void run()
							{
								connexionServeur();
							}
						}.start();
						
					}
				});
				builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						lancementEvent();
					}
				});
				AlertDialog dialog_return = builder.create();
				dialog_return.show();
			}
		});
	}
	private boolean checkInternetConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// comes first.
		return cm.getActiveNetworkInfo() !=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
	private Bitmap telechargerImage(String adresse)
	{
		Bitmap bm;
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			// Connect timeout of 1000 ms and read timeout of 1500 ms keep a slow server from
			// delaying the background image long.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 1500);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet method = new HttpGet(adresse);
			HttpResponse response = client.execute(method);
			BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		}
		catch (Exception e)
		{
			// Any failure, such as a timeout or an unreachable host, falls back to the bundled
			// no-connection image.
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_connection);
		}
		return bm;
	}
	private void lancementSansConnexion()
	{
		// Set before posting to the UI thread, so later checks on the worker thread already see
		// offline mode.
		sansConnexion = true;
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// With a local base the user may still start the app; without one the only option
				// is to quit.
				if(SQLManager.basePrésent())
					alertePasConnexionMaisBase();
				else
					quitter(R.string.titre_alerte_quitter,R.string.message_alerte_quitter);
			}
		});
	}
	private void alertePasConnexionMaisBase()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.message_alerte_no_maj);
		builder.setTitle(R.string.titre_alerte_no_maj);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
						ALERTE_NOMAJ = true;
						lancementEvent();
				}
			});
		builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					// Ends the process without closing the databases, unlike quitter.
					System.exit(0);
			}
		});
		AlertDialog dialog_return = builder.create();
		dialog_return.show();
	}
	private void lancementEvent()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The screen was kept on only while loading; it is released once the menu starts.
				vue.setKeepScreenOn(false);
				progress.setVisibility(View.INVISIBLE);
				Intent intent;
				intent = new Intent(Launch.this,MenuPrincipal.class);
				// Request code 300 makes onActivityResult finish this activity when the menu
				// returns.
				startActivityForResult(intent, 300);
				Log.i("events","Lancement de l'application");
			}
		});
	}
	
	private void quitter(int titreAlerteQuitter,int messageAlerteQuitter)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(messageAlerteQuitter);
		builder.setTitle(titreAlerteQuitter);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
						if(SQLManager.basesOuvertes())
							SQLManager.closeAllDatabases();
						System.exit(0);
				}
			});
		AlertDialog dialog_return = builder.create();
		dialog_return.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 200 is the return from wireless settings: connectivity is checked again, and if it
		// is up the background image loads on its own thread while the version check restarts.
		if (requestCode == 200)
		{
			Environnement.setEtatConnexionInternet(checkInternetConnection());
			if(Environnement.GetEtatConnexionInternet())
			{
				final ImageView imgView = (ImageView)vue.findViewById(R.id.imageView);
				new Thread(new Runnable()
				{
					public void run()
					{
						final Bitmap bm = telechargerImage("http://www.vendor-host.example/e-vents/images_pub/"+Environnement.getEvenement()+"/backg.png");
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								imgView.setImageBitmap(bm);
							}
						});
					}
				}).start();
				recuperationBases();
			}
			else
				lancementSansConnexion();
		}
		// Code 300 is the return from the main menu; finishing here keeps the user from landing
		// back on the splash screen.
		if(requestCode == 300)
		{
			Log.i("events","Fermeture, demande de confirmation.");
			finish();
		}
	}
}
