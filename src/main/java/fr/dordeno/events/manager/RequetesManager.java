/*
 * Builds SQL query text as plain strings and returns it to callers; nothing here runs the final
 * query, but several schedule methods run a lookup through SQLManager.readBDD while assembling the
 * string. The methods pick text columns from StyleManager.getLangue() on each call, usually paired
 * with the fr column, while the static fields fix that column once at class load. Time-based
 * queries stamp the current date or time into the text on each call, and schedule queries first
 * look up the programme name from calendrier or calendrierres. Caller text goes through echapper
 * or litteral, which double apostrophes; int and long parameters are concatenated as numbers.
 */
package fr.dordeno.events.manager;

import fr.dordeno.events.bdd.SQLManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static and the class holds no state besides the query string fields, which
 * callers can reassign because only RecupMascotte is final.
 */
public class RequetesManager {

	/**
	 * The module name goes through echapper, so a name such as l'agenda is written as nom =
	 * 'l''agenda' and the apostrophe does not end the literal.
	 */
	public static String ModuleActif(String mod) {
		return "SELECT actif FROM module WHERE nom = '" + echapper(mod) + "'";
	}
	
	/**
	 * Each row carries both the current-language column and the fr column of nom_bt; boutonId is
	 * concatenated as a number.
	 */
	public static String TexteBouton (int boutonId) {
		return "SELECT n." + StyleManager.getLangue() +", n.fr FROM nom_bt n, bouton b WHERE b.id=" + boutonId + " AND b.nom = n.id";
	}
	
	public static final String RecupMascotte = "SELECT image FROM mascotte";

	/**
	 * This query has no language column, so unlike the fields below it does not depend on when the
	 * class is loaded.
	 */
	public static String CouleurTexteBouton = "SELECT coul_texteBouton FROM couleur_style";
	/**
	 * Static fields are built once, when the class is first loaded. The language column is fixed
	 * at that moment, so a later language change is not reflected here.
	 */
	public static String MenuRecherche = "SELECT n." + StyleManager.getLangue() +" FROM nom n, bouton b WHERE b.id=13 AND b.nom = n.id";
	/**
	 * The same class-load rule as MenuRecherche applies; the only difference is the button id, 6
	 * instead of 13.
	 */
	public static String MenuValider = "SELECT n." + StyleManager.getLangue() +" FROM nom n, bouton b WHERE b.id=6 AND b.nom = n.id";
	/**
	 * The current time is read on each call. Comparing "HH:mm:ss" text works only because the
	 * format is zero-padded 24-hour time, so "09:05:00" sorts before "14:30:00".
	 */
	public static String RecupGroup() {
		// Joins each zone name to its programme and time slots and keeps slots whose end time is
		// still ahead of now; grouping by the name column leaves one row per name, listed by start
		// time. At 14:00:00, for instance, a slot ending 13:30:00 is dropped and one ending
		// 15:00:00 is kept.
		return "select n." + StyleManager.getLangue() +", z.id,h.heure_debut from nom n, arbo z, programme p, horaire h, evenement e where z.nom = n.id and z.id = p.zone and p.nom = e.programme and p.id = h.programme and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "'  group by n.nom_fr ORDER by h.heure_debut";
	}

	//retourne le nombre de niveau du plan de l'événement
	public static String RecupNbNiveau = "SELECT nombre_niveau FROM evenement";
	
	//retourne les noms, descriptions, id, logos, noms_fr, descriptions_fr
	//de tous les éléments du premier niveau
	public static String RecupZoneNiveau1 = "SELECT n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", c.id, c.logo, n.fr, d.fr FROM nom n, description d, niveau1 c WHERE c.nom = n.id AND c.description = d.id";
	
	//retourne les images, echelle de l'image, latitudes et longitudes des quatre coins du plan
	public static String RecupImgPos = "SELECT c.image_design, c.image_echelle, p.latitude_hg , p.longitude_hg, p.latitude_bd, p.longitude_bd, p.latitude_hd, p.longitude_hd, p.latitude_bg, p.longitude_bg FROM carte c, position p";
	
	//retourne nom, description, longitude, latitude, id_categorie, logo, nom_table_categorie, numero, nom_fr, description_fr, id
	public static String RecupInfoPlacerZone = "SELECT n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", z.longitude, z.latitude, z.id_categorie, z.logo,"
			+ "z.nom_table_categorie, z.numero, n.nom_fr, d.description_fr, z.id FROM nom n, description d, arbo z WHERE z.nom = n.id AND z.description = d.id";
	
	//retourne les options de la recherche
	public static String RecupListeOption = "SELECT n."+ StyleManager.getLangue() +", ss.id, n.fr FROM arbo ss, nom n WHERE n.id = ss.nom AND level = 3";

	//retourne les catégories de la table Niveau 2
	public static String RecupCat = "SELECT n." + StyleManager.getLangue() +", ss.id, n.fr FROM niveau2 ss, nom n WHERE n.id = ss.nom";
	
	//retourne les longitudes, latitudes, noms et id des éléments avec type = default
	public static String RecupPIRechercheProximite = "SELECT z.longitude, z.latitude, n."+ StyleManager.getLangue() +" ,n.fr, z.id FROM arbo z,nom n WHERE n.id = z.nom AND z.type = 'default'";
	
	//retourne les zones ayant un horaire qui commence après l'heure courante
	public static String RecupPIRechercheHoraire() {
		// The inner readBDD call runs while the string is built, and the first cell of its first
		// row is taken as the programme name, so evenement must return at least one row. Only
		// slots starting strictly after now count, and group by returns each zone once.
		return "select p.zone from programme p, horaire h where p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT e.programme FROM evenement e", 0, false).get(0)).get(0)) + "' " +
			"and p.id = h.programme and h.heure_debut > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' group by p.zone";
	}
	
	/**
	 * Each pont row references two point ids and a poids value; RecupPoint supplies those points'
	 * coordinates both as latitude/longitude and as the x_lambert93/y_lambert93 pair.
	 */
	public static String RecupPont = "SELECT id, id_point1, id_point2, poids FROM pont";
	
	public static String RecupPoint = "SELECT id, latitude, longitude, x_lambert93, y_lambert93 FROM point";

	/**
	 * Runs a database read on each call. The programme used is that of the most recent calendar
	 * date up to and including today; before the first date it is empty.
	 */
	public static String RecupListIdHoraire() {
		// Here the calendar result goes through premier, so an empty result becomes p.nom = ''
		// instead of an index error. Because yyyy-MM-dd is zero-padded, text order matches date
		// order and the <= comparison and DESC ordering work on the stored text.
		return "select p.zone from programme p, horaire h where p.nom = '" +  echapper(premier(SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false))) + "' " +
	"and p.id = h.programme and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' group by p.zone";
	}
	
	
	//retourne les noms, accroches, id, logos, noms_fr, accroches_fr, latitudes, longitudes, descriptions, descriptions_fr
	//des zones de la catégorie donnée par la variable niv
	public static  String RecupZoneSuivantNiveauSelect(int niv){
		// niv is the category id and is written as a number; grouping by the current-language name
		// column leaves one row per distinct name within that category.
		return "SELECT n."+ StyleManager.getLangue() +", a."+ StyleManager.getLangue() +" ,z.id, z.logo, n.fr, a.fr , z.latitude, z.longitude, d."+ StyleManager.getLangue() +" ,d.fr FROM nom n, accroche a, arbo z, description d WHERE z.nom = n.id AND z.description = d.id AND z.id_categorie = "+ niv + " group by n."+ StyleManager.getLangue();
	}

	public static String RecupZoneSuivantIdentifiant (String resultatsNom) {
		// resultatsNom is quoted by litteral, so 12 becomes z.id = '12' and any apostrophe in it
		// is doubled.
		return "SELECT z.id, n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", z.logo, z.latitude, z.longitude, n.fr, d.fr FROM arbo z, nom n, description d WHERE z.nom = n.id AND z.description = d.id AND z.id = "+ litteral(resultatsNom);
	}
	
	
	/**
	 * c.id_categorie links each niveau2 row to its parent niveau1 id niv1; the niveau3 and niveau4
	 * methods below repeat this pattern one level down.
	 */
	public static  String RecupNiveau2SuivantNiveau1(int niv1){
		return "SELECT n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", c.id, c.logo, n.fr, d.fr FROM nom n, description d, niveau2 c WHERE c.nom = n.id AND c.description = d.id AND c.id_categorie = "+ niv1;
	}
	
	public static String RecupNiveau3SuivantNiveau2(int niv2){
		return "SELECT n." + StyleManager.getLangue() + ", d." + StyleManager.getLangue() + ", c.id, c.logo, n.fr, d.fr FROM nom n, description d, niveau3 c WHERE c.nom = n.id AND c.description = d.id AND c.id_categorie = "+ niv2;
	}

	public static String RecupNiveau4SuivantNiveau3(int niv3){
		return "SELECT n." + StyleManager.getLangue() + ", d." + StyleManager.getLangue() + ", c.id, c.logo, n.fr, d.fr FROM nom n, description d, niveau4 c WHERE c.nom = n.id AND c.description = d.id AND c.id_categorie = "+ niv3;
	}

	public static String RecupNiv1Selectionne(int ident){
		// Returns only the name pair, in the current language and fr, for one niveau1 id; the Niv2
		// and Niv3 variants differ only in the table read.
		return "SELECT n."+ StyleManager.getLangue() +" , n.fr FROM nom n, description d, niveau1 c WHERE c.nom = n.id AND c.id = "+ ident;	
	}
	
	public static String RecupNiv2Selectionne(int ident){
		return "SELECT n."+ StyleManager.getLangue() +" ,n.fr FROM nom n, description d, niveau2 c WHERE c.nom = n.id AND c.id = "+ ident;
	}
	
	public static String RecupNiv3Selectionne(int ident){
		return "SELECT n."+ StyleManager.getLangue() +", n.fr FROM nom n, description d, niveau3 c WHERE c.nom = n.id AND c.id = "+ ident;
	}
	
	public static String RecupLatitude(int id){
		// RecupLatitude and RecupLongitude each read one coordinate of the same arbo row;
		// RecupInfoMaps returns both together with the name and description.
		return "Select latitude from arbo where id =" + id;
	}
	
	public static String RecupLongitude(int id){
		return "Select longitude from arbo where id =" + id;
	}
	
	public static String RecupLienPartage(int id) {
		// The int id is written inside quotes, so id 7 gives p.id = '7'.
		return "SELECT p.lien FROM partage p WHERE p.id = '" + id + "'";
	}
	
	//retourne l'id, le nom, la description, le logo, la latitude et la longitude de la zone demandée
	public static String RecupInfoMaps(int id) {
		// AffZone builds the identical query; RecupInfo selects the same data with the name pair
		// before z.id and the id quoted.
		return "SELECT z.id, n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", z.logo, n.fr, d.fr, z.latitude, z.longitude FROM nom n, description d, arbo z " +
			"WHERE z.nom = n.id AND z.description = d.id AND z.id = "+ id;
	}
	
	//retourne les coordonnées x et y de la zone demandée
	public static String RecupXY (String _idobt){
		// The id string is quoted with litteral, so input 42 gives zone = '42'; a null argument
		// becomes the text 'null' because litteral uses String.valueOf.
		return "SELECT x , y FROM zone_design WHERE zone ="+ litteral(_idobt);
	}
	
	public static String RecupZoneNiv2(String tabZones) {
		// RecupZoneNiv2, RecupZoneNiv3 and RecupZoneNiv4 differ only in the nom_table_categorie
		// value matched, so the same id_categorie selects different zones at each level.
		return "SELECT n." + StyleManager.getLangue() +", z.id, n.fr FROM arbo z, nom n WHERE z.id_categorie = " + litteral(tabZones) + " AND z.nom_table_categorie = 'niveau2'  AND z.nom = n.id";
	}
	
	public static String RecupZoneNiv3(String tabZones) {
		return "SELECT n." + StyleManager.getLangue() +", z.id, n.fr FROM arbo z, nom n WHERE z.id_categorie = " + litteral(tabZones) + " AND z.nom_table_categorie = 'niveau3'  AND z.nom = n.id";
	}
	
	public static String RecupZoneNiv4(String id) {
		return "SELECT n." + StyleManager.getLangue() +", z.id, n.fr FROM arbo z, nom n WHERE z.id_categorie = " + litteral(id) + " AND z.nom_table_categorie = 'niveau4'  AND z.nom = n.id";
	}

	public static String AffZone (int zoneId ) {
		return "SELECT z.id, n." + StyleManager.getLangue() + ", d." + StyleManager.getLangue() + ", z.logo, n.fr, d.fr, z.latitude, z.longitude FROM nom n, description d, arbo z WHERE z.nom = n.id AND z.description = d.id AND z.id = " + zoneId ;
	}
	
	public static String RecupCat2(String id) {
		// Lists the niveau3 entries under a parent id; RecupCat3 does the same for niveau4 but
		// selects n.nom_fr rather than n.fr as its third column.
		return "SELECT n."+ StyleManager.getLangue() +", ss.id, n.fr FROM niveau3 ss, nom n WHERE n.id = ss.nom AND id_categorie = " + litteral(id);
	}
	
	public static String RecupCat3(String id) {
		return "SELECT n."+ StyleManager.getLangue() +", ss.id, n.nom_fr FROM niveau4 ss, nom n WHERE n.id = ss.nom AND id_categorie = " + litteral(id);
	}
	
	public static String RecupInfo(String id) {
		// Callers reading this result by position get the name and description first and z.id
		// third, unlike RecupInfoMaps where z.id comes first.
		return "SELECT n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +" ,z.id, z.logo, n.fr, d.fr, z.latitude , z.longitude FROM nom n, description d, arbo z WHERE z.nom = n.id AND z.description = d.id AND z.id = "+ litteral(id);
	}
	
	public static String RecupImg(int id) {
		return "SELECT i.lien FROM image i WHERE i.zone = " + id ;
	}
	
	/**
	 * RecupImg returns only each image's link, while RecupImage also returns its name, both for
	 * images attached to zone id.
	 */
	public static String RecupImage(int id) {
		return "SELECT i.nom, i.lien FROM image i WHERE i.zone = " + id ;
	}
	
	public static String RecupDoc(int id) {
		return "SELECT d.lien FROM document d WHERE d.zone = " + id ;
	}
	
	//double les apostrophes d'un texte saisi pour l'insérer dans une chaîne SQL
	private static String echapper(String texte) {
		// A doubled apostrophe is how SQL writes one inside a quoted literal, so l'eau becomes
		// l''eau. Null passes through as null, which string concatenation then writes as the text
		// null.
		return texte == null ? null : texte.replace("'", "''");
	}
	
	//premiere valeur d'un resultat, ou "" quand il est vide
	private static String premier(ArrayList<ArrayList<Object>> rep) {
		// Takes the first cell of the first row and casts it to String; an empty result gives the
		// empty string, which the caller then writes as ''.
		return rep.isEmpty() ? "" : (String) rep.get(0).get(0);
	}
	
	//encadre une valeur d'apostrophes pour l'insérer comme littéral dans une chaîne SQL
	private static String litteral(Object valeur) {
		// Accepts any object through String.valueOf, so an Integer 5 yields '5' and null yields
		// 'null'. The surrounding apostrophes are added here, so callers must not quote the value
		// again.
		return "'" + echapper(String.valueOf(valeur)) + "'";
	}
	
	/**
	 * 	Requetes pour la recherche plan interactif
	 */
	
	public static String RecupPIRechercheNom(String nom) {
		// The search text is escaped and wrapped in % wildcards, so parc matches any name
		// containing it, in either the current-language column or fr; grouping by the
		// current-language name returns each name once.
		return "SELECT z.id, n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", z.logo, z.latitude, z.longitude, n.fr FROM nom n, description d, arbo z "
		+ "WHERE z.nom = n.id AND z.description = d.id "
		+ "AND (n."+ StyleManager.getLangue() +" LIKE '%"+ echapper(nom) +"%' OR n.fr LIKE '%"+ echapper(nom) +"%') group by n."+ StyleManager.getLangue();
	}
	
	public static String RecupPIRechercheMotCle(String nom) {
		// Zones are matched through their keywords in motcle; with no grouping, a zone with
		// several matching keywords appears once per keyword.
		return "SELECT z.id, n."+ StyleManager.getLangue() +", d."+ StyleManager.getLangue() +", z.logo, z.latitude, z.longitude, n.fr FROM nom n, description d, "
		+ "arbo z, motcle mc WHERE z.nom = n.id AND z.description = d.id AND mc.idzone = z.id "
		+ "AND ( mc.mot LIKE '%"+ echapper(nom) +"%')";
	}		
	
	public static String RecupNomPIValide(Object id) {
		// id must be an Integer at runtime or the cast throws ClassCastException;
		// RecupNomPIValide_alt accepts any object and quotes it through litteral instead.
		return "SELECT n."+ StyleManager.getLangue() +",z.id , n.fr FROM nom n, arbo z WHERE z.id = "+ (Integer)id +" AND z.nom = n.id ";
	}
	public static String RecupNomPIValide_alt(Object id) {
		return "SELECT n."+ StyleManager.getLangue() +",z.id , n.fr FROM nom n, arbo z WHERE z.id = "+ litteral(id) +" AND z.nom = n.id ";
	}
	
	
	public static String RecupHorairePIValide(Object id, String prog) {
		// Returns start times after now for one zone within the given programme name, earliest
		// first; prog is escaped, and id must be an Integer.
		return "SELECT h.heure_debut FROM programme p, horaire h WHERE p.zone = "+ (Integer)id +" "
		+ "AND p.id = h.programme AND p.nom = '" + echapper(prog) + "' AND h.heure_debut > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' ORDER BY h.heure_debut";
	}
	
	public static String RecupInfoPI(Object id) {
		// The inner join with zone_design supplies the x and y position, so a zone without a
		// zone_design row yields no row; id must be an Integer.
		return "SELECT n."+ StyleManager.getLangue() +",d."+ StyleManager.getLangue() +" ,z.logo,z.id, zd.x , zd.y,n.fr,d.fr  FROM nom n, description d, arbo z, zone_design zd "
		+ "WHERE z.id = "+ (Integer)id +" AND z.nom = n.id AND z.description = d.id AND zd.zone = z.id";
	}
	
	public static String RecupChildrenCount (Object[][] groups, int groupPosition) {
		// groups[groupPosition][1] supplies the zone id and is concatenated as is, so the
		// addressed row needs at least two cells. The calendar lookup takes the first cell of its
		// first row directly, so at least one calendar date up to today must exist.
		return "SELECT h.id FROM  programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.zone = " + groups[groupPosition][1] + " and p.id = h.programme and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "'";
	}
	
	public static String RecupChildSousList (Object[][] groups, int groupPosition) {
		// In this LIMIT form, 1 is the offset and 50 the row count, so the earliest remaining slot
		// is skipped. RecupChildList returns the same rows without that cut. The date and time
		// are read on every call, and the programme lookup is a database read made while the
		// string is being built.
		return "SELECT h.heure_debut, h.heure_fin, h.id FROM programme p, horaire h WHERE  p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + groups[groupPosition][1] + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut LIMIT 1 , 50";
	}
	
	public static String RecupChildList (Object[][] groups, int groupPosition) {
		// Uses the same programme and time filter as RecupChildSousList but with no LIMIT, so
		// every slot still ending after now is listed in start order.
		return "SELECT h.heure_debut, h.heure_fin, h.id FROM programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + groups[groupPosition][1] + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut";
	}
	
	public static String RecupListHoraire(int id) {
		// Uses the latest calendar date up to and including today. LIMIT 1
		// , 50 also drops the first matching slot.
		return "SELECT h.heure_debut, h.heure_fin FROM programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + id + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut ASC LIMIT 1 , 50";
	}
	
	public static String RecupListToutesHoraires(int id) {
		// Returns all remaining slots of zone id for the current programme; RecupPremiereHoraire
		// builds the same query, and the Resto variants read programmeres, horaireres and
		// calendrierres instead.
		return "SELECT h.heure_debut, h.heure_fin FROM programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + id + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut";
	}
	
	public static String RecupListToutesHorairesResto(int id) {
		return "SELECT h.heure_debut, h.heure_fin FROM programmeres p, horaireres h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrierres c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + id + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut";
	}
	
	public static String RecupPremiereHoraire (int id) {
		// Rows are ordered by start time, so the earliest remaining slot comes back first.
		return "SELECT h.heure_debut, h.heure_fin FROM programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + id + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut";
	}
	
	public static String RecupPremiereHoraireResto (int id) {
		// Counterpart of RecupPremiereHoraire over programmeres and horaireres, with the programme
		// name looked up in calendrierres.
		return "SELECT h.heure_debut, h.heure_fin FROM programmeres p, horaireres h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrierres c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND p.zone = " + id + " and h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' ORDER BY h.heure_debut";
	}
	
	public static String RecupFirstNomValideHoraire(Integer id) {
		// Limit 1 keeps only the first joined row; RecupAllNomValideHoraire builds the same query
		// without that limit and casts its Object id to Integer.
		return "select n."+ StyleManager.getLangue() +", z.id, n.fr FROM nom n, arbo z WHERE z.nom = n.id AND z.id = " + id + " Limit 1";
	}

	public static String RecupAllNomValideHoraire(Object id) {
		return "select n."+ StyleManager.getLangue() +", z.id, n.fr FROM nom n, arbo z WHERE z.nom = n.id AND z.id = " + (Integer) id;
	}
	
	public static String RecupFirstHoraireValideHoraire(Object id) {
		// Returns the start time and slot id of the zone's slots still ending after now, earliest
		// start first, using the same calendar lookup as the other schedule queries.
		return "select h.heure_debut , h.id FROM programme p, horaire h WHERE p.nom = '" + echapper((String) ((ArrayList) SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "' ORDER BY c1.date DESC", 4, false).get(0)).get(0)) + "' AND p.id = h.programme AND h.heure_fin > '" + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' AND p.zone = " + (Integer)id + " ORDER BY h.heure_debut";
	}
	
	public static String recupLogo(int _id){
		return "select logo from arbo where id =" + _id;
	}
	
	public static String recupAccesZone(int _id){
		return "select latitude,longitude from acces where zone =" + _id;
	}

	public static String RecupDuree(long groupId) {
		// RecupDuree, RecupModeResto and RecupModeOuverture each read a single arbo column for one
		// id.
		return "select duree from arbo where id =" + groupId;
	}
	
	public static String RecupModeResto(int id) {
		return "select mode_resto from arbo where id = " + id;
	}
	
	public static String RecupModeOuverture(int id) {
		return "select ouverture_continue from arbo where id = " + id;
	}
	
}
