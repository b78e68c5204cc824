/*
 * Checks the main menu built by AppFixture.readyMenu. It covers the button labels taken from the
 * bases, the language flags that relabel the buttons, the about panel's contact text and route
 * link, and the Noel screen started alone. Buttons are found by the numeric ids 1 to 5, and a
 * language is chosen through the last two children of the buttons' frame.
 */
package fr.dordeno.events.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.Noel;
import fr.dordeno.events.aproposde.Mod_Aproposde;
import fr.dordeno.events.bdd.SQLManager;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

	/**
	 * Label of the menu button with the given numeric id.
	 */
	private static String text(MenuPrincipal menu, int id) {
		return ((Button) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void menuShowsTheBaseLabelsAndBackLeaves() {
		MenuPrincipal menu = AppFixture.readyMenu();
		assertEquals("Discover", text(menu, 1));
		assertEquals("Map", text(menu, 2));
		assertEquals("Augmented reality", text(menu, 3));
		// A ready menu has written autorisation.txt into the app's private files.
		assertTrue(menu.getFileStreamPath("autorisation.txt").exists());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aFlagRelabelsTheButtons() throws ReflectiveOperationException {
		MenuPrincipal menu = AppFixture.readyMenu();
		ViewGroup frame = (ViewGroup) menu.findViewById(1).getParent();
		// The frame's second-to-last child holds the selected flag, and the last child holds the
		// list of flags that clicking the selected flag makes visible.
		ViewGroup selected = (ViewGroup) frame.getChildAt(frame.getChildCount() - 2), flags = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
		selected.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, flags.getVisibility());
		flags.getChildAt(0).performClick(); // fr, first of the list when the device speaks English
		assertEquals("Découvrir", text(menu, 1));
		assertEquals("Plan", text(menu, 2));
		// The share button, outside this frame, is relabelled too.
		assertEquals("Partager", AppFixture.menuButton(5).getText().toString());
		assertEquals(View.INVISIBLE, flags.getVisibility());
	}

	@Test
	public void aFlagKeepsTheRealityLabelWhenTheMapIsOff() {
		AppFixture.readyMenu();
		// Turning mod_maps off in base 0 and then building a new menu tests the relabelling with
		// the map module inactive; +@ marks the bound argument.
		SQLManager.addBDD("UPDATE module SET actif = 0 WHERE nom = +@", 0, "mod_maps");
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		ViewGroup frame = (ViewGroup) menu.findViewById(3).getParent();
		((ViewGroup) frame.getChildAt(frame.getChildCount() - 2)).getChildAt(0).performClick();
		((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(0).performClick(); // fr
		assertEquals("Réalité augmentée", text(menu, 3));
	}

	@Test
	public void aboutPanelShowsTheContactAndRoutesToTheEvent() {
		MenuPrincipal menu = AppFixture.readyMenu();
		FrameLayout panel = Mod_Aproposde.getView(menu, 46.1, 0.2, 1, new Dialog(menu));
		assertEquals("Parc de la Source", ((TextView) panel.getChildAt(0)).getText().toString());
		assertTrue(((TextView) panel.getChildAt(2)).getText().toString().contains("0385000000"));
		panel.getChildAt(6).performClick();
		Intent route = shadowOf(menu).getNextStartedActivity();
		// The route link puts the given 46.1 and 0.2 as the start, with an escaped space between
		// them, and a fixed destination; the space after daddr= is part of the expected text.
		assertEquals("http://maps.google.com/maps?f=d&saddr=46.1%200.2&daddr= 46.778%204.8443&hl=fr", route.getData().toString());
		// Starting the route also hides the panel.
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void noelOpensOnItsOwn() {
		// Noel is built directly, without readyMenu, so it has to set itself up.
		Noel noel = Robolectric.buildActivity(Noel.class).setup().get();
		ViewGroup frame = (ViewGroup) noel.getWindow().getDecorView().findViewById(android.R.id.content);
		((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("http://mobile.events-park.example", shadowOf(noel).getNextStartedActivity().getData().toString());
	}
}
