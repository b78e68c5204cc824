/*
 * Holds one RSS item in mutable fields filled through setters. The text fields start empty rather
 * than null, while the link stays null until it is set.
 */
package fr.dordeno.events.fluxrss;

import java.net.MalformedURLException;
import java.net.URL;

//Un article (item) d'un flux RSS : titre, description, date "dd/MM/yyyy" et lien.
public class Episode {
	private String title = "";
	private String description = "";
	private String date = "";
	private URL link;

	public Episode() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String _title) {
		title = _title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String _description) {
		description = _description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String _date) {
		date = _date;
	}

	public URL getLink() {
		return link;
	}

	/**
	 * A malformed string throws MalformedURLException before the assignment, so the previous link
	 * is kept.
	 */
	public void setLink(String _link) throws MalformedURLException {
		link = new URL(_link);
	}
}
