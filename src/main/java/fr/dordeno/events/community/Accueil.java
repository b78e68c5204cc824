/*
 * Builds a two-tab home screen whose tabs host the news list activity and the personal space
 * activity, then draws the tab strip by hand. Tab ids are the strings "0" and "1", which match
 * each tab's index in the tab widget, so the change listener finds the selected tab by comparing
 * its id with the loop index. Titles get white text and a shadow once, while backgrounds switch
 * between tab2_hl for the selected tab and tab2 for the others, first at creation and again on
 * every change.
 */
package fr.dordeno.events.community;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import fr.dordeno.events.R;

public class Accueil extends TabActivity {

	TabHost tabHost;
	TabHost.TabSpec tabSpec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent actu = new Intent(this, Actualites.class);
		final Intent espace = new Intent(this, MonEspace.class);

		setContentView(R.layout.linear_commu_accueiltabhost);

		tabHost = getTabHost();
		tabSpec = tabHost.newTabSpec("0").setIndicator("Dernières Actualités").setContent(actu);

		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec("1").setIndicator("Mon espace").setContent(espace);
		tabHost.addTab(tabSpec);

		tabHost.setBackgroundResource(R.drawable.img_fond_community);
		// Runs after both tabs are added, since the widget has no children before that, and at
		// this point the first added tab is the selected one.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(0, 0, 0, 20);
			tv.setShadowLayer(2, 2, 2, Color.BLACK);
			if (tabHost.getTabWidget().getChildAt(i).isSelected()) {
				tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2_hl));
			} else {
				tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2));
			}

		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					if (!tabId.equals("" + i)) {
						tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2));
					} else {
						tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2_hl));
					}
				}

			}
		});

	}
}
