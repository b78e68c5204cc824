package fr.dordeno.events.bdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ouvre (en lecture/ecriture) une base existante a partir de son chemin absolu.
 * Les bases sont fournies toutes faites : rien n'est cree ni migre ici.
 */
public class BaseOpenHelper extends SQLiteOpenHelper {

	public BaseOpenHelper(Context context, String chemin) {
		super(context, chemin, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
