/*
 * Shows a centered tutorial instruction. Level 1 asks for a single piece to be moved, and every
 * other level asks for both pieces to be placed.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.game.GameState;

public class TutorialLabel extends Label {

	public TutorialLabel(GameState gameState) {
		super("", gameState.getAssetManager().getUiSkin(), "medium");

		setBounds(0, 230, 480, 100);
		setAlignment(Align.center, Align.center);
	}

	public void setLevel(int level) {
		if (level == 1) {
			setText("Move piece to\nequation.");
		} else {
			setText("Move both pieces to\nproper places.");
		}
	}
}
