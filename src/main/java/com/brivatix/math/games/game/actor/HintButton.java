/*
 * Table showing the number of available hints as text such as "3x", next to a 60x60 help icon. The
 * text is read from the hint controller only in the constructor and in update, so callers must
 * invoke update after the hint count changes.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.controller.HintController;

/** Hint button on top panel. Shows number of available hints.
 *
 */
public class HintButton extends Table {

	private final HintController hintController;

	private final Label label;
	private final Image image;

	public HintButton(GameState gameState, Skin skin) {
		hintController = gameState.getHintController();

		label = new Label("", skin.get("large", Label.LabelStyle.class));
		image = new Image(gameState.getAssetManager().getUiSkin().getRegion("icon-help"));

		this.add(label);
		this.add(image).width(60).height(60);

		update();
	}

	public void update() {
		label.setText(hintController.getAvailableHints() + "x");
	}

}
