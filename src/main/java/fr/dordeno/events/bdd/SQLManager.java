/*
 * Keeps a static map from integer ids to SQLite databases, each stored as a file named by its id
 * in the app's files directory, and wraps reads and writes on them. init must run first: it stores
 * the context that every path is built from and the bitmap options used to decode blobs.
 * openAllDatabases then fills the shared map that readBDD, addBDD, supBDD, open and close look up
 * by id. readBDD runs a request, infers each column's type by parsing the request text and asking
 * SQLite for typeof on the source table, then converts every row into strings, numbers or
 * drawables. getBaseMaj compares each base's version table with given numbers.
 */
package fr.dordeno.events.bdd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import fr.dordeno.events.environnement.Environnement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SQLManager {
	
	
	/**
	 * Ids 0 to 6 serve as map keys and as file names, and the split files that init deletes use
	 * the same numbers.
	 */
	public static final int BASE  = 0,
                            STYLE = 1,
                            ITINERAIRES = 2,
                            DOCUMENTS = 3,
                            HORAIRES = 4,
                            LECTEUR_IMAGES = 5,
							MASCOTTE = 6;
	


    /**
     * Column type codes for readBDD. TEXT is 0, so a column whose typeof matches none of the four
     * names stays TEXT, because a new int array starts at zero.
     */
    private static final int TEXT	 = 0,
                             INTEGER = 1,
                             REAL 	 = 2,
                             BLOB 	 = 3;

    private static Context context;
    private static Cursor cursMan;

    /**
     * Filled by openAllDatabases and null until then. A base whose file is missing is stored as a
     * null value.
     */
    private static HashMap<Integer,SQLiteDatabase> bases;


    /**
     * baseOUverte follows only openAllDatabases and closeAllDatabases, not the single-base open
     * and close. DEBUG gates most of the logging.
     */
    private static boolean baseOUverte= false,
                           DEBUG      = true;
	/**
	 * Built in init and shared by every blob decode in readBDD: purgeable, with 16-bit RGB_565
	 * pixels instead of the default ARGB_8888.
	 */
	private static BitmapFactory.Options bitmapopt;


	public static HashMap<Integer,SQLiteDatabase> getBases(){
		return bases;
	}

    /**
     * Stores the context. If any known base file is missing, it constructs CopyBDD; if all are
     * present, it deletes leftover split files such as "0.3" or "6.0" beside them. The bitmap
     * options are set last in both cases.
     */
    public static void init(Context _context) {
        context = _context;
        if( !basePrésent() )
            new CopyBDD(_context);
        else {
            suppressionBDDDecouper(context.getFilesDir()+"/" + 0 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 0 + ".1");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 0 + ".2");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 0 + ".3");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 1 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 1 + ".1");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 1 + ".2");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 2 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 3 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 4 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 5 + ".0");
            suppressionBDDDecouper(context.getFilesDir()+"/" + 6 + ".0");
        }
		bitmapopt = new BitmapFactory.Options();
		bitmapopt.inPurgeable = true;
		bitmapopt.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * True only when a file exists for every id from 0 up to the known base count minus one; with
     * a count of zero it returns true.
     */
    public static boolean basePrésent() {
        for(int i = 0 ; i < Environnement.getNOMBRE_BASES_CONNUES() ; i++)
            if(!new File(context.getFilesDir()+"/" + i).exists())
                return false;

        return true;
    }

	/**
	 * Each row of baseVersion is {id, expected version}, and a row is kept as {id, null} when the
	 * local version differs. A missing or unreadable base reads as -1, so it is listed unless the
	 * expected version is also -1. Example: {{2, 5}} with base 2 at version 4 gives [{2, null}].
	 */
	public static ArrayList<Object[]> getBaseMaj(int[][] baseVersion) {
		
		int versionLocal,
			versionDisante;

		ArrayList<Object[]> retour = new ArrayList<Object[]>();

		for(int i = 0 ; i < baseVersion.length ; i++) {

			versionLocal	= getVersionBase( baseVersion[i][0] );	
			versionDisante	= baseVersion[i][1];

			if(versionLocal != versionDisante){
				retour.add( new Object[] {baseVersion[i][0], null} );

                if(DEBUG)
				    Log.i("events", "SQLManager => la base " + baseVersion[i][0] + " devra être mise à jour.");
			}
		}
		
		for(int i = 0 ; i < retour.size() ; i++)
			if( (Integer)retour.get(i)[0] == -1 )
				retour.remove(i);
		
		return retour;		
	}
	
	/**
	 * Opens its own helper instead of using the shared map, so it works before openAllDatabases.
	 * It reads the first row of the version table and returns -1 when the file is absent or
	 * anything in the read throws.
	 */
	public static int getVersionBase(Integer id) {
		int retour = -1;
		if( new File(context.getFilesDir()+"/" + id).exists() ) {
			try{
				BaseOpenHelper boh  = new BaseOpenHelper(context,context.getFilesDir()+"/" + id);
				SQLiteDatabase base = boh.getReadableDatabase();
				
				Cursor cur = base.rawQuery("SELECT version FROM version", null);
				cur.moveToFirst();
				retour = cur.getInt(0);
				
				cur.close();
				base.close();
				boh.close();
				
				} catch(Exception e){}
		}
		return retour;
	}

	/**
	 * Runs the request on the base mapped to idBase and returns one list per row, with values in
	 * column order. On a SQL error it returns an empty list. The debug argument only controls the
	 * dump by afficheRequete.
	 */
	public static ArrayList<ArrayList<Object>> readBDD(String requete,Integer idBase, boolean debug) {

		SQLiteDatabase base		 = bases.get(idBase);
		String  s 				 = requete.toLowerCase();
        int[]   typeColumn;
        Cursor  cursMan; // this call's own: a read on another thread does not close it
		
        if(DEBUG)
		    Log.i("events", "SQLManager => requete : "+ s);

        ArrayList<ArrayList<Object>> array   = new ArrayList<ArrayList<Object>>();
				
		try {
			// Only the parsing below reads the lower-cased copy; the request runs as written, so
			// a text literal keeps its capitals.
			cursMan = base.rawQuery(requete, null);
		} catch(SQLiteException e) {
            if(DEBUG)
			    Log.i("events", "SQLManager => erreur sur la requete : "+ s);
			return array;
		}

		// a comma between FROM and WHERE means several tables (join)
		if( s.contains("where") ){
			
			// Example: "select e.nom, l.ville from evenement e, lieu l where e.lieu = l.id" has a
			// comma in "evenement e, lieu l" and takes the join path. A request without WHERE
			// always takes the single-table path.
			if ( s.substring(s.indexOf("from")+4,s.indexOf("where")).contains(",") )
				typeColumn = getTypeColumnJunction(s,idBase,cursMan);	
			else
				typeColumn = getTypeColumnNoJunction(s,idBase,cursMan);

		} else{
		
			typeColumn = getTypeColumnNoJunction(s,idBase,cursMan);	
		}

		String[] names = cursMan.getColumnNames();
		
		cursMan.moveToFirst();

		// Types come from the source table, not from this cursor, so each value is read with the
		// method that typeColumn names for its column.
		for(int i = 0 ; i < cursMan.getCount() ; i++) {

			ArrayList<Object> row = new ArrayList<Object>();

			for(int j = 0 ; j < cursMan.getColumnCount() ; j++) {				

				switch (typeColumn[j]) {

					case TEXT : 
                        // If a TEXT column cannot be read as a string, the value is decoded as an
                        // image and the column switches to BLOB for all later rows.
                        try{
                            row.add(cursMan.getString(j));
                        }catch(Exception e){
							byte[] blob = cursMan.getBlob(j);
							BitmapDrawable bmpTmp = new BitmapDrawable( BitmapFactory.decodeByteArray(blob, 0, blob.length, bitmapopt) );
                            row.add( bmpTmp );
                            typeColumn[j] = BLOB;
                        }
						break;
					case INTEGER : 
						row.add( cursMan.getInt(j) );
						
						break;
					case REAL : 
						row.add( cursMan.getDouble(j) );
						break;	
					// Blobs are decoded into a drawable with the shared options, and the raw bytes
					// are not kept in the row.
					case BLOB : 
						byte[] blob = cursMan.getBlob(j);
						BitmapDrawable bmpTmp = new BitmapDrawable( BitmapFactory.decodeByteArray(blob, 0, blob.length, bitmapopt) );
						row.add( bmpTmp );
						
						break;		
				}
			}			
			array.add(row);		
			cursMan.moveToNext();
		}
		
		cursMan.close();
		
		if(debug)
			afficheRequete(array,names,typeColumn);
		
		return array;
	}

	/**
	 * Builds the type codes for a join from the request text alone. The SELECT list gives
	 * column/alias pairs and the FROM list gives table/alias pairs; each alias is then swapped for
	 * its table before typeof is asked. The result follows the order of the SELECT list, which is
	 * also the cursor's column order.
	 */
	private static int[] getTypeColumnJunction(String requete,Integer idBase, Cursor curs){
		
		SQLiteDatabase base		 = bases.get(idBase);
		String 	champsExtract,
				tablesExtract;
				
		String  s = requete.toLowerCase();		
		
		champsExtract = s.substring( s.indexOf("select")+6,s.indexOf("from") ).trim();		
		tablesExtract = s.substring( s.indexOf("from")+4,s.indexOf("where") ).trim();

		ArrayList<ArrayList<String>> champs = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> tables	= new ArrayList<ArrayList<String>>();
		int[]   typeColumn;
	
		StringTokenizer tok = new StringTokenizer(champsExtract,",");
		
		// "alias.column" -> [column, alias]
		while( tok.hasMoreElements() ){
			
			ArrayList<String> arr = new ArrayList<String>();
			String element = ""+tok.nextElement();
			
			element = element.trim();
			
			// Example: "e.nom" becomes [nom, e].
			arr.add( element.substring(element.indexOf(".")+1,element.length()) );
			arr.add( element.substring(0,element.indexOf(".")) );
			champs.add(arr);
		}
		
		tok = new StringTokenizer(tablesExtract,",");
		
		// "table alias" -> [table, alias]
		while( tok.hasMoreElements() ){
			
			ArrayList<String> arr = new ArrayList<String>();
			String element = ""+tok.nextElement();
			
			element = element.trim();
			
			// The first space splits the name from the alias, so "evenement e" becomes [evenement,
			// e].
			arr.add( element.substring(0,element.indexOf(" ")) );
			arr.add( element.substring( element.indexOf(" ")+1,element.length() ) );
			tables.add(arr);
		}
		
		typeColumn = new int[champs.size()];
		
		for(int i = 0 ; i < champs.size() ; i++){
			
			String nom	  = champs.get(i).get(0);
			String table  = champs.get(i).get(1);
			
			// If no alias matches, table keeps the alias text and is used as the table name.
			for(int j = 0 ; j < tables.size() ; j++){
				
				if( table.equals(tables.get(j).get(1)) )
					table=tables.get(j).get(0);				
			}

            if(DEBUG)
			    Log.i("events", "SQLManager => nom de la colonne : " + nom + " nom de la table : " + table);
			
			// typeof is read on the first row of the whole table, so that row's storage class
			// decides the column's type for every result row.
			Cursor   typeCursor = base.rawQuery("select typeof (" + nom + ") from " + table, null);
			typeCursor.moveToFirst();
			
			if(typeCursor.getString(0).equals("text")){
                if(DEBUG)
				    Log.i("events", "SQLManager => type text.");
				typeColumn[i] = TEXT;
			}
			else if(typeCursor.getString(0).equals("real")){
                if(DEBUG)
				    Log.i("events", "SQLManager => type real.");
				typeColumn[i] = REAL;
			}
			else if(typeCursor.getString(0).equals("integer")){
                if(DEBUG)
				    Log.i("events", "SQLManager => type integer.");
				typeColumn[i] = INTEGER;
			}
			else if( typeCursor.getString(0).equals("blob") || typeCursor.getString(0).equals("mediumblob") ){
                if(DEBUG)
				    Log.i("events", "SQLManager => type blob.");
				typeColumn[i] = BLOB;
			}
			typeCursor.close();
		}		
		return typeColumn;
	}
	
	/**
	 * Takes the table as the text between FROM and WHERE, or up to the end when there is no WHERE,
	 * then asks typeof for each column name the cursor reports. Example: "select nom, date from
	 * evenement where id = 3" gives table "evenement" and runs "select typeof (nom) from
	 * evenement".
	 */
	private static int[] getTypeColumnNoJunction(String requete,Integer idBase, Cursor curs ){
		
		String  s	  = requete.toLowerCase(),
				table = null;		
		SQLiteDatabase base		 = bases.get(idBase);
		
		if( s.contains("where") )
            table= s.substring( s.indexOf("from")+4, s.indexOf("where") ).trim();
		else
			table = s.toLowerCase().substring( s.indexOf("from")+4, s.length() ).trim();
		
		String[] names = curs.getColumnNames();
		int[] typeColumn = new int[curs.getColumnCount()];

        if(DEBUG)
		    Log.i("events", "SQLManager => acces à la base : "+base.getPath() );
		
		for(int i = 0 ; i < names.length ; i++) {
			
			Cursor typeCursor = base.rawQuery("select typeof (" + names[i] + ") from " + table, null);

            if(DEBUG)
			    Log.i("events", "SQLManager => nom de la colonne : " + names[i] + " nom de la table : " + table);
			
			typeCursor.moveToFirst();
			if(typeCursor.getString(0).equals("text")){
                if(DEBUG)
				    Log.i("events", "SQLManager => type text.");
				typeColumn[i] = TEXT;
			}
			else if( typeCursor.getString(0).equals("real") ){
                if(DEBUG)
				    Log.i("events", "SQLManager => type real.");
				typeColumn[i] = REAL;
			}
			else if(typeCursor.getString(0).equals("integer")){
                if(DEBUG)
				    Log.i("events", "SQLManager => type integer.");
				typeColumn[i] = INTEGER;
			}
			else if( typeCursor.getString(0).equals("blob") || typeCursor.getString(0).equals("mediumblob") ){
                if(DEBUG)
				    Log.i("events", "SQLManager => type blob.");
				typeColumn[i] = BLOB;
			}
			typeCursor.close();
		}

		return typeColumn;
	}

    /**
     * Logs a header such as "nom/TEXT | id/INTEGER | ", then each row as the string forms of its
     * values, so a blob shows as the drawable's toString.
     */
    private static void afficheRequete(ArrayList<ArrayList<Object>> array,String[] names,int[] typeColumn){

        String entete = "";
        for( int i = 0 ; i < names.length ; i++)
            switch (typeColumn[i]){
                case TEXT    : entete+= names[i]+"/TEXT | ";
                    break;
                case INTEGER : entete+= names[i]+"/INTEGER | ";
                    break;
                case REAL    : entete+= names[i]+"/REAL | ";
                    break;
                case BLOB	 : entete+= names[i]+"/BLOB | ";
                    break;
            }

        if(DEBUG)
            Log.i("events",entete);

        for(int i = 0 ; i < array.size() ; i++) {

            String row = "";
            for( int j = 0 ; j < array.get(i).size() ; j++)
                row += array.get(i).get(j)+" | ";

            if(DEBUG)
                Log.i("events", "SQLManager => row : "+row);
        }
    }

	// each "+@" marker in the request is bound to the matching object, in order
	public static boolean addBDD(String requete,Integer idBase, Object ... objects) {

		// Returns false without running anything when the marker count and the argument count
		// differ.
		SQLiteDatabase base = bases.get( idBase );

		String s = requete;

		if(occurences(s,"+@") != objects.length ) {

            if(DEBUG)
			    Log.i("events", "SQLManager => nombres d'objects differents du nombre de paramètres entrés.");
			return false;
		}
		
		if(objects.length > 0){
		
			// Each pass replaces the first remaining "+@" with "?". For example, "insert into lieu
			// values(+@, +@)" with two objects becomes "insert into lieu values(?, ?)", and
			// execSQL binds the objects left to right.
			for(int i = 0 ; i < objects.length ; i++){				
				s = s.substring(0,s.indexOf("+@")) + "?" + s.substring( s.indexOf("+@")+2,s.length() );
			}
            if(DEBUG)
			    Log.i("events", "SQLManager => requete à executer : "+ s);
		}
		
		try {
			// With no markers, the request still goes through execSQL with an empty argument
			// array.
			base.execSQL(s, objects);
		} catch(SQLiteException e) {
            if(DEBUG)
			    Log.i("events", "SQLManager => ajout impossible erreur sur la requete : " + s);
			return false;
		}
		
		return true;
	}

	/**
	 * Runs a request without bind arguments and returns false on a SQL error.
	 */
	public static boolean supBDD(String requete,Integer idBase){
		
		SQLiteDatabase	base	 = bases.get( idBase );		
	
		try{	
			// Like addBDD, the request runs with its case unchanged; unlike it, it is always logged.
			base.execSQL(requete);
            Log.i("events",  requete);

		} catch(SQLiteException e) {
            if(DEBUG)
			    Log.i("events", "SQLManager : suppresion impossible erreur sur la requete : " + requete);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Counts matches by restarting the search one character after each hit. For "+@" this equals
	 * the count of separate markers, since the pattern cannot overlap itself; "(+@,+@)" gives 2.
	 */
	private static int occurences( String texte,String nbfois ) {
   	
		int occurence=0,
			indice=texte.indexOf(nbfois);
		
		while (indice>=0) {
			occurence++;
			indice=texte.indexOf(nbfois,indice+1);
		}		
		return occurence;
	}
	
	/**
	 * Returns null when the file for idBase is missing, and callers store that null in the map.
	 */
	private static SQLiteDatabase openWithReturn(Integer idBase) {
				
		if(DEBUG)
            Log.i("events", "SQLManager => Ouverture de la base "+idBase);
		SQLiteDatabase retour = null;
		if( new File(context.getFilesDir()+"/" + idBase).exists() ){
			BaseOpenHelper boh = new BaseOpenHelper(context,context.getApplicationContext().getFilesDir()+"/"+idBase);
			retour = boh.getReadableDatabase();
		}
		return retour;
	}
	
	/**
	 * Replaces the map entry for one id with a newly opened base. The map must already exist from
	 * openAllDatabases.
	 */
	public static void open(Integer idBase){
		if( bases.containsKey(idBase) )			
			bases.remove(idBase);
		bases.put( idBase,openWithReturn(idBase) );
	}
	
	/**
	 * Creates a new map on each call and opens every known id, putting null for any missing file.
	 */
	public static void openAllDatabases() {
		
        if(DEBUG)
		    Log.i("events", "SQLManager => Ouverture de toutes les bases.");
		
		baseOUverte = true;
		bases = new HashMap<Integer,SQLiteDatabase>();
		
		
		for(int i = 0 ; i < Environnement.getNOMBRE_BASES_CONNUES() ; i++)
			bases.put( i , openWithReturn(i) );
	}

	/**
	 * Closes the base but leaves its entry in the map; open replaces the entry.
	 */
	public static void close(Integer idBase){
		SQLiteDatabase	base = bases.get(idBase);
		
		if( base != null ) {
			base.close();
			
			if(DEBUG)
                Log.i("events", "SQLManager => base" + idBase + " fermée.");
		}
	}
	
	public static void closeAllDatabases() {
		
        if(DEBUG)
		    Log.i("events", "SQLManager => Fermeture de toutes les bases.");

		Iterator<Integer> it = bases.keySet().iterator();
		
		// Missing bases are stored as null, and the caught NullPointerException lets the loop pass
		// over them.
		while( it.hasNext() )
            try{
                bases.get( it.next() ).close();
            }catch(NullPointerException e){}
		baseOUverte = false;
	}

	public static boolean basesOuvertes() {
		return baseOUverte;
	}

    /**
     * Deletes the file at location if it exists. This log line is written even when DEBUG is off.
     */
    private static void suppressionBDDDecouper(String location){

		File supp = new File( location );
		if( supp.exists() ) {
            Log.i("events","SQLManager => Suppression du fichier "+location);
			supp.delete();
		}
	}
}
