/*
 * Holds application-wide settings in static fields. These are fixed account names and passwords
 * for three kinds of connection, an event name, a simple key and a port per module number, plus
 * session values (connection state, UID, private key, a long value, best event, GPS position) set
 * and read through static accessors. Nothing is per instance, so every caller shares one copy, and
 * init must run before getPortModule.
 */
package fr.dordeno.events.environnement;

import java.util.HashMap;

public class Environnement {
	private static final String EVENEMENT = "puydufouv3";
	
	/**
	 * Reads false until setEtatConnexionInternet is called.
	 */
	private static boolean CONNEXION_INTERNET;
	
	private static String USER_DIS = "user";
	private static String PASS_DIS = "pass";
	
	private static String USER_EVENT = "user";
	private static String PASS_EVENT = "pass";
	
	private static String USER_MODULE = "user";
	private static String PASS_MODULE = "pass";
	
	
	/**
	 * Maps a module number to a port, and stays empty until init fills keys 0 to 6.
	 */
	private static HashMap<Integer,Integer> portsModules= new HashMap<Integer,Integer>();
	
	
	//Pulicités
	private static int NOMBRE_BASES_CONNUES = 7;
	private static long TEMPS_PUB = 1000;

	private static String UID;
	private static String KEY_PRIVATE;
	private static long LM_DIS;
	private static String BEST_EVENT;
	//GPS
	private static double LATITUDE = 0;
	private static double LONGITUDE = 0;
	
	
	//Clé simple
	private static final String KEY_SIMPLE = "012345678901234567890123456789"; 
	
	/**
	 * The size check makes repeated calls harmless: the seven entries are put only while the map
	 * is empty, a count equal to NOMBRE_BASES_CONNUES.
	 */
	public static void init(){
		if (portsModules.size()==0){
			portsModules.put(0, 22056);
			portsModules.put(1, 22059);
			portsModules.put(2, 22058);
			portsModules.put(3, 22057);
			portsModules.put(4, 22060); 
			portsModules.put(5, 22061);
			portsModules.put(6, 22062);
			} 
	}
	
	
	public static String getKeySimple(){
		return KEY_SIMPLE;
	}
	
	public static String getUID() {
		return Environnement.UID;
	}
	public static void setUID(String uID) {
		Environnement.UID = uID;
	}

	public static String getKEY_PRIVATE() {
		return KEY_PRIVATE;
	}
	public static void setKEY_PRIVATE(String kEY_PRIVATE) {
		KEY_PRIVATE = kEY_PRIVATE;
	}

	public static long getLM_DIS() {
		return LM_DIS;
	}
	public static void setLM_DIS(long lM_DIS) {
		LM_DIS = lM_DIS;
	}

	public static String getBEST_EVENT() {
		return BEST_EVENT;
	}
	public static void setBEST_EVENT(String bEST_EVENT) {
		BEST_EVENT = bEST_EVENT;
	}
	
	public static String getEvenement() {
		return EVENEMENT;
	}

	
	public static void setEtatConnexionInternet(boolean etat){
		CONNEXION_INTERNET=etat;
	}
	
	public static boolean GetEtatConnexionInternet(){
		return CONNEXION_INTERNET;
	}
	
	
	public static String getUSER_DIS() {
		return USER_DIS;
	}


	public static String getPASS_DIS() {
		return PASS_DIS;
	}


	public static String getUSER_EVENT() {
		return USER_EVENT;
	}


	public static String getPASS_EVENT() {
		return PASS_EVENT;
	}


	public static int getNOMBRE_BASES_CONNUES() {
		return NOMBRE_BASES_CONNUES;
	}

	
	public static String getUSER_MODULE() {
		return USER_MODULE;
	}


	public static String getPASS_MODULE() {
		return PASS_MODULE;
	}
	
	/**
	 * Unboxing the map value throws NullPointerException for a number with no entry, which covers
	 * every number before init has run.
	 */
	public static int getPortModule(Integer arrondissement){
		return portsModules.get(arrondissement);
	}

	
	public static long getTempsVisualisationPub() {
		return TEMPS_PUB;
	}

	
	/**
	 * Both coordinates read 0 until their setters are called, so a 0,0 position cannot be told
	 * apart from no position set.
	 */
	public static double getLATITUDE() {
		return LATITUDE;
	}

	
	public static double getLONGITUDE() {
		return LONGITUDE;
	}
	
	public static void setLATITUDE(double latitude) {
		LATITUDE=latitude;
	}


	public static void setLONGITUDE(double longitude) {
		LONGITUDE=longitude;
	}
}
