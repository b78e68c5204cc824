/*
 * Lists the apps offered for sharing. Each item is a ResolveInfo whose label and icon are loaded
 * through the activity's PackageManager every time a row is bound. Rows use the layout passed in
 * and take their style from StyleManager.
 */
package fr.dordeno.events.decouvrir2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

//Liste des applications de partage (ResolveInfo) : nom et icône de chaque appli.
public class ShareIntentListAdapter extends ArrayAdapter<Object> {
	private Activity act;
	private int layout;

	public ShareIntentListAdapter(Activity _act, int _layout, Object[] items){
		super(_act, _layout, items);
		act = _act;
		layout = _layout;
	}

	/**
	 * Each item is cast to ResolveInfo, so any other object in the array throws ClassCastException
	 * here. The layout must contain the textnom and imglist views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = act.getLayoutInflater().inflate(layout, null);
		}
		PackageManager pm = act.getPackageManager();
		ResolveInfo app = (ResolveInfo) getItem(position);
		TextView nom = (TextView) convertView.findViewById(R.id.textnom);
		nom.setText(app.loadLabel(pm));
		nom.setTextColor(StyleManager.getTitreColor());
		nom.setTypeface(StyleManager.getFont());
		((ImageView) convertView.findViewById(R.id.imglist)).setImageDrawable(app.loadIcon(pm));
		return convertView;
	}
}
