/*
 * Holds static column indices for a schedule row and a static table of rows, which
 * getTabHoraireAltérée returns to callers as the same list object.
 */
package fr.dordeno.events.programme;

import java.util.ArrayList;

public class Alteration {
	
	public static int IDHORAIRE = 0;
	public static int IDZONE = 1;
	public static int HEUREDEBUT = 2;
	public static int HEUREFIN = 3;
	
	static ArrayList<ArrayList<Object>> childviewSL;
	static ArrayList<ArrayList<Object>> repRequete;
	
	public static void setTabHoraireAltérée()
	{
	}
	
	public static ArrayList<ArrayList<Object>> getTabHoraireAltérée()
	{
		return repRequete;
	}
}
