/*
 * Fills a list with search results, each row being an array whose cell 0 holds the text shown.
 * Recycled row views are reused, and each bind applies the colour and font from StyleManager.
 */
package fr.dordeno.events.decouvrir2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

//Adapter pour la liste des résultats de recherche par nom ou mot clé : une ligne par résultat {nom, id}.
public class AdapterListeResultatNom extends BaseAdapter {
	private String[][] resultats;
	private LayoutInflater myInflater;

	public AdapterListeResultatNom(Context _context, String[][] _resultats){
		resultats = _resultats;
		myInflater = LayoutInflater.from(_context);
	}

	public int getCount() {
		return resultats.length;
	}

	public Object getItem(int position) {
		// Returns the whole row array, not just the name, so a click handler can read every cell
		// of the chosen result.
		return resultats[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates listeproximite only when no recycled view is given. That layout must contain a
		// TextView with id titre, or the lookup below returns null.
		if(convertView == null){
			convertView = myInflater.inflate(R.layout.listeproximite, null);
		}
		TextView titre = (TextView) convertView.findViewById(R.id.titre);
		titre.setText(resultats[position][0]);
		titre.setTextColor(StyleManager.getTitreColor());
		titre.setTextSize(15);
		titre.setTypeface(StyleManager.getFont());
		return convertView;
	}
}
