/*
 * Copies databases that ship as numbered pieces in the raw resources into app-private storage,
 * then joins the pieces of each base into one file. Pieces are written as "<base>.<index>" and the
 * joined result takes the bare base name, so "0.0" to "0.5" become "0". The constructor does all
 * the work and must copy every piece first, because assembly finds how many pieces exist by
 * scanning the files directory, not from the copy calls. Errors are logged and do not stop the
 * constructor.
 */
package fr.dordeno.events.bdd;

import android.content.Context;
import android.util.Log;

import fr.dordeno.events.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyBDD {
	
	//============================================================================
	//Nom des bases de données dans le répertoire data/data/.../files
	//============================================================================
	private static final String NOMDBBASE = "0";
	private static final String NOMDBSTYLE = "1";
	private static final String NOMDBITI = "2";
	private static final String NOMDBDOC = "3";
	private static final String NOMDBHOR = "4";
	private static final String NOMDBLECT = "5";
	private static final String NOMDBMASC = "6";
	//============================================================================
	
	//============================================================================
	//Copie des morceaux de BDD depuis le dossier raw vers la memoire interne,
	//puis assemblage de chaque base.
	//============================================================================
	public CopyBDD(Context context){
		// Seven bases are produced: base 0 from six pieces, base 1 from four, and each of the
		// others from one.
		Log.i("events", "Copie et assemblage des BDD");
		copy_bdd(R.raw.p00,NOMDBBASE+".0",context);
		copy_bdd(R.raw.p01,NOMDBBASE+".1",context);
		copy_bdd(R.raw.p02,NOMDBBASE+".2",context);
		copy_bdd(R.raw.p03,NOMDBBASE+".3",context);
		copy_bdd(R.raw.p04,NOMDBBASE+".4",context);
		copy_bdd(R.raw.p05,NOMDBBASE+".5",context);
		copy_bdd(R.raw.p10,NOMDBSTYLE+".0",context);
		copy_bdd(R.raw.p11,NOMDBSTYLE+".1",context);
		copy_bdd(R.raw.p12,NOMDBSTYLE+".2",context);
		copy_bdd(R.raw.p13,NOMDBSTYLE+".3",context);
		copy_bdd(R.raw.p20,NOMDBITI+".0",context);
		copy_bdd(R.raw.p30,NOMDBDOC+".0",context);
		copy_bdd(R.raw.p40,NOMDBHOR+".0",context);
		copy_bdd(R.raw.p50,NOMDBLECT+".0",context);
		copy_bdd(R.raw.p60,NOMDBMASC+".0",context);
		
		// The first argument only supplies the "<base>." prefix used to count pieces, while the
		// piece names are rebuilt from the third argument.
		AssemblageBase(NOMDBBASE+".0",context,NOMDBBASE);
		AssemblageBase(NOMDBSTYLE+".0",context,NOMDBSTYLE);
		AssemblageBase(NOMDBITI+".0",context,NOMDBITI);
		AssemblageBase(NOMDBDOC+".0",context,NOMDBDOC);
		AssemblageBase(NOMDBHOR+".0",context,NOMDBHOR);
		AssemblageBase(NOMDBLECT+".0",context,NOMDBLECT);
		AssemblageBase(NOMDBMASC+".0",context,NOMDBMASC);
		
	}
	//============================================================================
	
	
	
	//============================================================================
	//Cette methode assemble plusieurs fichier correspondant à la même base dans un
	//seul fichier.
	//============================================================================
	private void AssemblageBase(String nomFichierIn, Context context, String nom){
		// openFileOutput in MODE_PRIVATE starts the assembled file empty, so running the
		// constructor again rebuilds the base rather than appending to an old copy.
		try{ 
			//Le fichier assemble porte le nom de la base
			FileOutputStream fos = context.openFileOutput(nom,
					Context.MODE_PRIVATE);
			//Recherche du dennier index
			int max=findLastIndex( nomFichierIn,  context);

			// Pieces are appended in index order from 0 to max. A missing index throws
			// FileNotFoundException, and the catch then deletes the assembled file.
			for (int i = 0; i <= max; i++) {
				//On lit chaque fichier
				File baseALire=new File(nom+"."+i);
				FileInputStream fis = context.openFileInput(baseALire.getName());
				// available() supplies the byte count to copy. Each read may fill less than the
				// 5000-byte buffer, so only tmpLu bytes are written.
				long aLire=fis.available();
				long lu=0;
				byte[] buffer = new byte[5000];
				//On ecrit dans le fichier
				while(lu!=aLire){
					int tmpLu=fis.read(buffer);
					lu+=tmpLu;
					fos.write(buffer, 0, tmpLu);
				}
				fis.close();
				//On marque le fichier lu pour suppression
				baseALire.deleteOnExit();
			}
			fos.close();
		}
		catch (FileNotFoundException fnfe){
			Log.e("events", fnfe.getMessage());
			context.deleteFile(nom);
		}
		catch (IOException ioe){
			Log.e("events", ioe.getMessage());
			context.deleteFile(nom);
		}

	}
	//============================================================================
	//============================================================================
	

	//============================================================================
	//Cette methode renvoie le plus grand index des morceaux de la base dont le
	//nom commence comme nomFichierIn (jusqu'au point inclus).
	//============================================================================
	private int findLastIndex(String nomFichierIn, Context context){
		// Starting at 0 means a base with a single piece, or with none found, yields index 0.
		int retour=0;
		File dossierCourant=new File(""+context.getApplicationContext().getFilesDir());
		String []listeFichiers=dossierCourant.list();
		for(int i=0;i<listeFichiers.length;i++){
			String fichier=listeFichiers[i];
			// Only names starting with "<base>." count, so the assembled file "0" itself is
			// skipped, and files 0.0 to 0.5 give 5. Any other file with that prefix is parsed too,
			// and a non-numeric suffix throws NumberFormatException.
			if(fichier.startsWith(nomFichierIn.substring(0, nomFichierIn.indexOf(".")+1))){
				int valeur=Integer.valueOf(fichier.substring(fichier.indexOf(".")+1,fichier.length()));
				if(valeur>retour){retour=valeur;}
			}  
		}
		return retour;
	}
	//============================================================================
	//============================================================================
	
	
	
	//============================================================================
	//Cette methode permet la copie des fichiers contenus dans raw
	//============================================================================
	private void copy_bdd(int rawData,String nomFichierSortie, Context context){
		// The raw stream is closed in finally even when writing fails, while the output is closed
		// only after a complete copy.
		InputStream is=context.getResources().openRawResource(rawData);
		FileOutputStream fos=null;
		try {
			fos = context
					.openFileOutput(nomFichierSortie,
							Context.MODE_PRIVATE);
			int aLire=is.available();
			int lu=0;
			byte[] buffer = new byte[5000];
			while(lu!=aLire){
				int tmpLu=is.read(buffer);
				lu+=tmpLu;
				fos.write(buffer, 0, tmpLu);
			}
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//============================================================================
	//============================================================================

	
}
