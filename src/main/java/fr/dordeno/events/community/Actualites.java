/*
 * Shows the latest activities as a list: it fetches one page from the shared community client,
 * flattens each activity into a row of eleven strings and hands the rows to AdapterListActu. The
 * adapter reads these columns back by their index, so the column order here and there must change
 * together.
 */
package fr.dordeno.events.community;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import fr.dordeno.events.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class Actualites extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listActu = new ListView(this);
		// Color.alpha(0) is 0, a transparent cache hint, so the window background shows through
		// while the list scrolls.
		listActu.setCacheColorHint(Color.alpha(0));

		try {
			Object[][] actu;
			// Fetches the first page (index 0, limit 5) synchronously in onCreate. On a JSON or
			// I/O error, or an error reply that carries no activities, the exception is printed,
			// a message is shown and no adapter is set, so the list shows empty.
			Map<String, Community.Activity_c> act = Launch.community.getActivity(0, 5).getAct();
			if (act == null)
				throw new IOException("error reply without activities");
			int i = 0;

			// One row per map entry, filled in the map's iteration order; columns 5 to 10 turn
			// numbers into text by concatenating them with "".
			actu = new String[act.size()][11];

			Iterator<Map.Entry<String, Community.Activity_c>> iterator = act.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Community.Activity_c> entry = iterator.next();
				actu[i][0] = entry.getKey();
				actu[i][1] = entry.getValue().getNom();
				actu[i][2] = entry.getValue().getDescription();
				// getDate gives the day of the month, getMonth counts from 0 and getYear from
				// 1900, so 5 July 2013 becomes "5/7/2013" with no zero padding.
				actu[i][3] = entry.getValue().getDate().getDate()+"/"+(entry.getValue().getDate().getMonth()+1)+"/"+(entry.getValue().getDate().getYear()+1900);
				actu[i][4] = entry.getValue().getLieu();
				actu[i][5] = "" + entry.getValue().getMax_pers();
				actu[i][6] = "" + entry.getValue().getPub();
				actu[i][7] = "" + entry.getValue().getIns();
				actu[i][8] = "" + entry.getValue().getNom_org();
				actu[i][9] = "" + entry.getValue().getNbre_ins();
				actu[i][10] = "" + entry.getValue().getId_act();

				i++;
			}

			listActu.setAdapter(new AdapterListActu(this, actu));

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
		}

		setContentView(listActu);
	}

}
