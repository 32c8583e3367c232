/*
 * Puts pieces straight onto the menu stage that no screen reaches during play. These are the
 * loading state, the volume button, the simple button, the separator and Eval. Each is built by
 * hand on the running app and tapped or drawn there.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivatix.math.games.eval.Eval;
import com.brivatix.math.games.game.actor.VolumeButton;
import com.brivatix.math.games.levelselector.actor.SimpleButton;
import com.brivatix.math.games.menu.LoadingState;
import com.brivatix.math.games.menu.MainMenuState;
import com.brivatix.math.games.scene2d.Separator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

/** The first commit's pieces that nothing starts: loading screen, volume button, simple button, separator, Eval. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

	@Test
	public void loadingStateMovesToMainMenuAfterThreeSeconds() {
		GameHost host = MenuTest.menu();
		// The loading state is pushed over the main menu. It must still be on top after 150 frames
		// and must have been replaced by the main menu after 200.
		host.app.pushState(new LoadingState(host.app));
		host.frames(150);
		assertTrue(host.top() instanceof LoadingState);
		host.frames(50);
		assertTrue(host.top() instanceof MainMenuState);
	}

	@Test
	public void volumeButtonTogglesMuteAndIcon() {
		GameHost host = MenuTest.menu();
		Skin skin = host.app.getAssetManager().getUiSkin();
		// The button is placed by hand on the stage so that a tap inside its bounds reaches it.
		VolumeButton button = new VolumeButton(skin, host.app);
		button.setBounds(200, 100, 80, 80);
		host.stage().addActor(button);
		// The icon is compared by identity with the skin's own region, read through the button
		// image's drawable.
		assertSame(skin.getRegion("icon-volume-on"), region(button));
		host.tap(button);
		assertTrue(host.app.getSoundsPlayer().isVolumeMuted());
		assertSame(skin.getRegion("icon-volume-muted"), region(button));
		host.tap(button);
		assertFalse(host.app.getSoundsPlayer().isVolumeMuted());
		assertSame(skin.getRegion("icon-volume-on"), region(button));
	}

	private static Object region(VolumeButton button) {
		return ((TextureRegionDrawable) button.getImage().getDrawable()).getRegion();
	}

	@Test
	public void simpleButtonAndSeparatorDrawWithTheirArt() {
		GameHost host = MenuTest.menu();
		Skin skin = host.app.getAssetManager().getUiSkin();
		SimpleButton button = new SimpleButton(skin, "Simple");
		Separator separator = new Separator(skin);
		assertSame(skin.get("simple", Button.ButtonStyle.class), button.getStyle());
		// The separator keeps the skin's region in its private texture field.
		assertSame(skin.getRegion("separator"), ReflectionHelpers.getField(separator, "texture"));
		button.setBounds(90, 20, 300, 60);
		separator.setBounds(0, 90, 480, 4);
		host.stage().addActor(button);
		host.stage().addActor(separator);
		// Two frames draw both actors before the text lookup.
		host.frames(2);
		assertSame(button, host.find("Simple"));
	}

	@Test
	public void evalGivesResultOrNone() {
		Eval eval = new Eval();
		eval.eval("2+3*4");
		assertTrue(eval.isProper());
		// compareTo ignores BigDecimal scale, so 14 and 14.0 both pass. The 14 shows that
		// multiplication is done before addition.
		assertEquals(0, new BigDecimal(14).compareTo(eval.getResult()));
		assertEquals("14", eval.getResultAsString());
		eval.eval("2+*");
		assertFalse(eval.isProper());
		// A malformed expression marks the result improper and leaves it null.
		assertNull(eval.getResult());
	}
}
