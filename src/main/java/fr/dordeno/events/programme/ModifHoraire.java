/*
 * Holds one schedule change as strings, namely an id, a name, start and end times and an active
 * flag, each with a plain setter and getter that do no checks.
 */
package fr.dordeno.events.programme;

public class ModifHoraire {
private String heureDebut;
private String heureFin;
private String active;
private String id;
private String nom;
	
	public void setid (String s){
		id = s;
	}
	public String getid() {
		return (id);
	}
	public void setnom (String s){
		nom = s;
	}
	public String getnom() {
		return (nom);
	}
	public void sethD (String s){
		heureDebut = s;
	}
	public String gethD() {
		return (heureDebut);
	}
	public void sethF (String s){
		heureFin = s;
	}
	public String gethF() {
		return (heureFin);
	}
	public void setactive (String s){
		active = s;
	}
	public String getactive() {
		return (active);
	}
}
