/*
 * Client for the community web service: each call builds a form-encoded string, posts it to one
 * PHP page through getJson and maps the JSON reply with Gson into a small nested response class.
 * The login token and device id live in static fields, so all instances share them and the last
 * constructor or connect call wins. connect must run before getActivity or inscription, which send
 * the token back; before that, the request carries the text "null". getCI also keeps the interest
 * map in a static field.
 */
package fr.dordeno.events.community;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringEscapeUtils;

public class Community {
	public static final boolean DEBUG=true;
	/**
	 * When true, getJson prints every requested URL to standard error.
	 */
	private static boolean TRAME = true;
	private static boolean FRAME_DEBUG_OPEN = false;
	private String evenement="ecamping";
	private String mdp_evenement="EVENT_PASSWORD_PLACEHOLDER";
	private int cursor_activity_local=0;
	private int cursor_activity_filter_local=0;
	private int cursor_user_local=0;
	private final int LIMIT_ACTIVITY=5;
	private int COUNT_NEXT_ACTIVITY=0;
	private int COUNT_NEXT_ACTIVITY_FILTER=0;
	private final int LIMIT_SEARCH_USER=3;
	private int COUNT_NEXT_SEARCH_USER=0;		
	/**
	 * Both timeouts are in milliseconds, as HttpURLConnection expects, so a connection or a
	 * stalled read gives up after five seconds with an IOException.
	 */
	private static final int CONNEXION_TIMEOUT = 5000;
	private static final int LECTURE_TIMEOUT = 5000;
	private final String site = "https://community.example/";

	private static final String ACTIVITY = "activity.php";
	private static final String CENTRE_INTERET = "ci.php";
	private static final String CONNEXION = "connexion.php";
	private static final String CREATE_USER = "create_user.php";
	private static final String CREATE_ACTIVITY = "create_activity.php";
	private static final String DELETE_ACTIVITY = "delete_activity.php";
	private static final String EDIT_ACTIVITY = "edit_activity.php";
	private static final String DISABLE_ACTIVITY = "disable_activity.php";
	private static final String ENABLE_ACTIVITY = "enable_activity.php";
	private static final String SHOW_ACTIVITY = "show_activity.php";
	private static final String SHOW_INSCRIPTION = "show_inscription.php";
	private static final String DECONNEXION = "deconnexion.php";	
	private static final String EDIT_PROFIL = "edit_profil.php";
	private static final String INSCRIPTION = "inscription.php";
	private static final String DESINSCRIPTION = "desinscription.php";	
	private static final String SEARCH_USERS = "search_users.php";
	private static final String SHOW_PROFIL = "show_profil.php";
	private static final String PARAMETRES = "show_param.php";
	private static final String TEST = "test.php";
	private static final String REQUEST_PASSWORD = "recoverypwd.php";
	
	/**
	 * Static, so every Community instance sends the same token; it is set by the first
	 * constructor, by connect and by setToken.
	 */
	private static String token;
	private static String phone_ID;
	private static Map<String,String> liste_public;
	private static Map<String,String> liste_ci;
	private static Map<String,String> liste_parametres;
	

	/**
	 * Sets both shared static fields, replacing the values seen by every other instance.
	 */
	public Community(String _token, String _phone_ID) {
		token=_token;
		phone_ID=_phone_ID;

	}

	/**
	 * Leaves the token unchanged, so a token from an earlier login stays in use.
	 */
	public Community(String _deviceID) {
		phone_ID=_deviceID;		
	}
	
	/**
	 * Sends parametres as the request body and returns the reply as text. The reply is read in
	 * 1024-byte chunks, then decoded and Java-unescaped whole, so that no character or escape is
	 * cut between two chunks. IOExceptions
	 * other than MalformedURLException propagate as well.
	 */
	public String getJson(String page, String parametres) throws IOException {
		String out = "";
		if (Community.TRAME) {
			System.err.println(site+page);
		}
		try {
			URL url = new URL(site+ page);
			
			HttpURLConnection connexion = (HttpURLConnection) url.openConnection();
			
			connexion.setConnectTimeout(CONNEXION_TIMEOUT);
			connexion.setReadTimeout(LECTURE_TIMEOUT);
			connexion.setRequestMethod("POST");
			connexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Length is the byte count of the body in the default charset; for the ASCII text the
			// callers build, it equals the number of characters writeBytes sends.
			connexion.setRequestProperty("Content-Length", "" + Integer.toString(parametres.getBytes().length));
			connexion.setRequestProperty("Content-Language", "fr-FR");
			connexion.setUseCaches(false);
			connexion.setDoInput(true);
			connexion.setDoOutput(true);
			try {
				DataOutputStream wr = new DataOutputStream(connexion.getOutputStream());
				
				// The body must be written and closed before getInputStream, which sends the
				// request and waits for the status and reply.
				wr.writeBytes(parametres);
				wr.flush();
				wr.close();
				InputStream is = connexion.getInputStream();
				try {
					byte[] buffer = new byte[1024];
					int offset;
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					while ((offset = is.read(buffer)) != -1) {
						reply.write(buffer, 0, offset);
					}
					out = StringEscapeUtils.unescapeJava(reply.toString());
				} finally {
					is.close();
				}
			} finally {
				// Runs whether the exchange succeeds or throws, so the connection is released on
				// every path.
				connexion.disconnect();
			}
		} catch (MalformedURLException e) {
			throw e;

		}

		if (!Community.FRAME_DEBUG_OPEN && out.startsWith("{")&&out.endsWith("}")) {
		}

		return out;
	}

	
	public Access connect(String login,String mdp) throws JsonSyntaxException, IOException{
		
		final String loginEncoded=URLEncoder.encode(login,"UTF-8");
		final String mdpEncoded=URLEncoder.encode(mdp,"UTF-8");
		
		final Gson json = new Gson();
		// Login and password are URL-encoded; the token from the reply is stored even when it is
		// null, which clears any earlier one.
		Access sortie=json.fromJson(getJson(CONNEXION,"evt="+evenement+"&mdp_evt="+mdp_evenement+"&log="+loginEncoded+"&mdp="+mdpEncoded+"&idtel="+phone_ID),Access.class);
		this.setToken(sortie.getToken());
		return sortie;
	}
	/**
	 * Reply of the connection page: a status text and the session token.
	 */
	static public class Access {
		private String status;
		private String token;
		public String getStatus() {
			return status;
		}		
		public String getToken() {
			return token;
		}
	}
	
	public ReponseCreateUser createUser(String nom,String prenom,Date date_debut,Date date_fin,String email,String telephone,Date date_naissance,int sexe,String login,String mdp, int[]ci,File photo) throws JsonSyntaxException, IOException{
		final Gson json = new Gson();
		String nomEncoded= URLEncoder.encode(nom, "UTF-8");
		String prenomEncoded= URLEncoder.encode(prenom, "UTF-8");
		String mailEncoded=URLEncoder.encode(email, "UTF-8");
		String telEncoded=telephone == null ? null : URLEncoder.encode(telephone, "UTF-8");
		String loginEncoded=URLEncoder.encode(login, "UTF-8");
		String mdpEncoded=URLEncoder.encode(mdp, "UTF-8");
		// The buffer is sized once from the file length, and each chunk of up to 1024 bytes is
		// copied at offset total, so total ends equal to the bytes read.
		byte [] photoBuffer=new byte[(int) photo.length()];
		FileInputStream fis =  new FileInputStream(photo);
		int total=0;
		byte [] buffer=new byte[1024];
		int lu;
		try {
			while ((lu = fis.read(buffer)) != -1) {
				System.arraycopy(buffer, 0, photoBuffer, total, lu);
			    total+=lu;
			}
		} finally {
			fis.close();
		}
		// The photo is sent as "0x" followed by two lowercase hex digits per byte, so bytes 0x12
		// 0xAB become "0x12ab".
		String visuPhoto="0x"+this.hexString(photoBuffer);
		// The three dates use dd-MM-yyyy, so 3 March 1990 is sent as 03-03-1990; ci goes as Gson
		// JSON text such as [2,5], and a null telephone is sent as the text "null".
		String parametres="nom="+nomEncoded+"&prenom="+prenomEncoded+"&date_deb="+(new SimpleDateFormat("dd-MM-yyyy").format(date_debut))+"&date_fin="+(new SimpleDateFormat("dd-MM-yyyy").format(date_fin))+"&mail="+mailEncoded+"&tel="+telEncoded+"&age="+(new SimpleDateFormat("dd-MM-yyyy").format(date_naissance))+"&sexe="+sexe+"&log="+loginEncoded+"&mdp="+mdpEncoded+"&evt="+evenement+"&mdp_evt="+mdp_evenement+"&ci="+json.toJson(ci)+"&photo="+visuPhoto;
		
		return json.fromJson(getJson(CREATE_USER,parametres),ReponseCreateUser.class);
	}
	static public class ReponseCreateUser{
		private String status;
		
		public String getStatus() {
			return status;
		}
		
	}
	public CI getCI() throws JsonSyntaxException, IOException {
		final Gson json = new Gson();
		
		CI retour=json.fromJson(getJson(CENTRE_INTERET,"evt="+evenement+"&mdp_evt="+mdp_evenement),CI.class);
		// Replaces the shared interest map with the reply's map, even when that map is null.
		liste_ci=retour.getCi();
		return retour;
	}
	static public class CI{
		private String status;
		private Map<String,String> ci;
		
		public String getStatus() {
			return status;
		}
		public Map<String,String> getCi() {
			return ci;
		}
		
	}
	public ReponseActivity getActivity(int index,int limit) throws JsonSyntaxException, IOException {
		
	
		// Activity dates in the reply are parsed with this pattern, for example "2013-07-05
		// 18:30:00"; a date in another shape makes fromJson throw JsonSyntaxException.
		final Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		
		ReponseActivity ra = json.fromJson(getJson(ACTIVITY, "evt="+evenement+"&id_tel="+phone_ID+"&token="+Community.getToken()+"&index="+index+"&limit="+limit), ReponseActivity.class);
		return ra;
	}
	/**
	 * Unlike most replies here, status is numeric; act is keyed by the JSON object's property
	 * names and is null when the reply has no act field.
	 */
	static public class ReponseActivity{
		private int status;
		private Map<String,Activity_c> act;
		
		public int getStatus() {
			return status;
		}		
		public Map<String,Activity_c> getAct() {
			return act;
		}
		
	}
	/**
	 * One activity as sent by the server; Gson fills the private fields by name, so these names
	 * must match the JSON keys.
	 */
	public static class Activity_c{
		private int etat;
		private int id_act;
		private String nom;
		private String description;
		private String lieu;
		private Date date;
		public Date getDate() {
			return date;
		}
		private int pub;
		private int max_pers;
		private int nbre_ins;
		private int[] ci;
		private String nom_org;
		public boolean isCreator() {
			return creator;
		}

		private boolean creator;
		private int ins;
		
		public int getEtat() {
			return etat;
		}
		public int getId_act() {
			return id_act;
		}
		public String getNom() {
			return nom;
		}
		public String getDescription() {
			return description;
		}
		public String getLieu() {
			return lieu;
		}
		public int getPub() {
			return pub;
		}
		public int getMax_pers() {
			return max_pers;
		}
		public int getNbre_ins() {
			return nbre_ins;
		}
		public String getNom_org() {
			return nom_org;
		}
		public int getIns() {
			return ins;
		}
		public int[] getCi() {
			return ci;
		}
				
	}

	public ReponseRecoveryUser requestNewPassword(String mail) throws JsonSyntaxException, IOException {
		
		final Gson json = new Gson();
		// A null mail is sent as the text "null" rather than being left out.
		String mailEncoded=mail == null ? null : URLEncoder.encode(mail, "UTF-8");
		
		return json.fromJson(getJson(REQUEST_PASSWORD,"evt="+evenement+"&mdp_evt="+mdp_evenement+"&mail="+mailEncoded),ReponseRecoveryUser.class);
		
	}
	static public class ReponseRecoveryUser{
		private String status;
		
		public String getStatus() {
			return status;
		}		
	
		
	}
	public ReponseInscription inscription(int id_act) throws JsonSyntaxException, IOException {
		final Gson json = new Gson();
		
		// Sends the token set by connect, and the status comes back as a number.
		return json.fromJson(getJson(INSCRIPTION,"evt="+evenement+"&id_tel="+phone_ID+"&token="+Community.getToken()+"&id_act="+id_act),ReponseInscription.class);
		
	}
	static public class ReponseInscription{
		private int status;
		
		public int getStatus() {
			return status;
		}		
	
		
	}
	
	static public String getToken() {
		return token;
	}
	
	public void setToken(String _token) {
		token = _token;
	}

	// Installs the platform's default certificate validation for HTTPS connections.
	private void desactivateSSLtrust() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
        }
    }
	
	private final char[] TAB_BYTE_HEX = {
	        '0', '1', '2', '3', '4', '5', '6', '7',
	        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	     };
	
	private String hexString(byte []buf){
	     StringBuffer sb = new StringBuffer(buf.length*2);
	     for (int i=0; i<buf.length; i++) {
	        // The byte is sign-extended to an int before the shift, so the mask keeps only its
	        // high nibble: 0xA5 is -91, shifts to 0x0FFFFFFA and masks to 0xA, giving 'a' and then
	        // '5'.
	        sb.append(TAB_BYTE_HEX[(buf[i] >>> 4) & 0x0F]);
	        sb.append(TAB_BYTE_HEX[buf[i] & 0x0F]);
	     }
	     return sb.toString();
	}
}
