/*
 * Builds the personal space as a nested two-tab screen, with the profile first and the user's own
 * news second, using the same drawing scheme as the home tabs. Tab ids "0" and "1" equal the tab
 * indices, which the change listener relies on to highlight the chosen tab with tab2_hl and reset
 * the other to tab2. Titles get white text, a black shadow and 30 pixels of bottom padding once,
 * at creation.
 */
package fr.dordeno.events.community;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TextView;

import fr.dordeno.events.R;

public class MonEspace extends TabActivity
{
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Intent profil =new Intent(this,Profil.class);
		final Intent mesActu =new Intent(this,MesActus.class);

		setContentView(R.layout.linear_commu_monespace);

		tabHost=getTabHost();
		tabSpec=tabHost.newTabSpec("0").setIndicator("Mon Profil").setContent(profil);

		tabHost.addTab(tabSpec);
		tabSpec=tabHost.newTabSpec("1").setIndicator("Mes Actualités").setContent(mesActu);
		tabHost.addTab(tabSpec);

		for(int i = 0; i<tabHost.getTabWidget().getChildCount(); i++)
		{
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(0, 0, 0, 30);
			tv.setShadowLayer(2, 2, 2, Color.BLACK);
			if(tabHost.getTabWidget().getChildAt(i).isSelected())
			{
				tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2_hl));
			}else
			{
				tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2));
			}	

		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId)
			{
				for (int i=0; i<tabHost.getTabWidget().getChildCount(); i++)
				{
					// Logs each index against the new tab id at error level, once per tab on every
					// change.
					Log.e("events","i : "+i+" tabid : "+tabId);
					// An id that matches no index, such as "2", would leave every tab with the
					// plain background.
					if(!tabId.equals(""+i))
					{
						Log.e("events","pouet");
						tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2));
					}else
					{
						tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2_hl));
					}
				}

			}
		});

	}
}
