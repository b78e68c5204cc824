/*
 * Reads eleven module values from the database into a static int array and hands that array to
 * callers. init must run before getModule, which otherwise returns null.
 */
package fr.dordeno.events.manager;

import android.content.Context;

import fr.dordeno.events.bdd.SQLManager;

import java.util.ArrayList;

public class ModulesManager {
	private static int[] module;
	
	public static void init(Context context){
		// Each call makes a new array, so arrays returned earlier by getModule keep their old
		// values.
		module = new int[11];
		// Each slot unboxes element 0 of element 0 of its query result, so a null there throws
		// NullPointerException and a non-Integer throws ClassCastException. The order of keys
		// fixes the indices: slot 5 comes from "mod_rag".
		module[0] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_rao"), 0, false).get(0)).get(0));
		module[1] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_rap"), 0, false).get(0)).get(0));
		module[2] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_doc"), 0, false).get(0)).get(0));
		module[3] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_maps"), 0, false).get(0)).get(0));
		module[4] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_lec"), 0, false).get(0)).get(0));
		module[5] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_rag"), 0, false).get(0)).get(0));
		module[6] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_maps_g"), 0, false).get(0)).get(0));
		module[7] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_horaire"), 0, false).get(0)).get(0));
		module[8] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_maj_hor"), 0, false).get(0)).get(0));
		module[9] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_community"), 0, false).get(0)).get(0));
		module[10] = (Integer) (((ArrayList) SQLManager.readBDD(RequetesManager.ModuleActif("mod_notif"), 0, false).get(0)).get(0));
	}
	
	public static int[] getModule(){
		// Returns the stored array itself, so a caller's writes change what every later caller
		// reads.
		return module;
	}
}
