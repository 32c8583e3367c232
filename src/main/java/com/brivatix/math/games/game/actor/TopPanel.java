/*
 * Builds the 480 by 80 strip at the top of the game screen. It holds a nine-patch background,
 * back, reset and hint buttons, and a level counter with a solved marker, with the level pack
 * title hanging just below the strip. One shared click listener routes each button press and
 * ignores every press while the game state is changing. Back opens a native quit prompt, reset
 * hands over to the reset controller, and hint either spends a hint or opens the more-hints panel.
 * The owner calls setLevel on each level change and updateHints when the hint stock changes
 * elsewhere.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.progress.ProgressManager;
import com.brivatix.math.games.scene2d.IconButton;

public class TopPanel extends Group {
	private final GameState gameState;
	private final LevelPack levelPack;
	private final ProgressManager progressManager;
	private final ClickListener clickListener;

	private final NinePatch patch;
	private final IconButton backButton;
	private final IconButton resetButton;
	private final Label levelPackLabel;
	private final Label levelLabel;
	private final Image finishedImage;
	private final HintButton hintButton;

	public TopPanel(GameState gameState, LevelPack levelPack, ProgressManager progressManager) {
		this.gameState = gameState;
		this.levelPack = levelPack;
		this.progressManager = progressManager;

		// The listener is created before the buttons exist, but it only reads them when a click
		// arrives, and by then the constructor has assigned every field.
		this.clickListener = createClickListener();

		// In parent coordinates the panel spans y from 720 to 800, and all child bounds below are
		// relative to this origin.
		setBounds(0, 720, 480, 80);
		Skin skin = gameState.getAssetManager().getUiSkin();
		patch = skin.getPatch("panel-top");
		backButton = new IconButton(new Image(skin.getRegion("icon-back")), skin);
		resetButton = new IconButton(new Image(skin.getRegion("icon-reset")), skin);
		levelPackLabel = new  Label(levelPack.getFullDescription(), skin.get("large", Label.LabelStyle.class));
		levelLabel = new Label("", skin.get("large", Label.LabelStyle.class));
		finishedImage = new Image(skin.getRegion("icon-finished"));
		hintButton = new HintButton(gameState, skin);
		setupActor();
	}

	private void setupActor() {
		backButton.setBounds(10, 12, 60, 60);
		addActor(backButton);

		resetButton.setBounds(80, 12, 60, 60);
		addActor(resetButton);

		levelLabel.setBounds(160, 15, 150, 60);
		addActor(levelLabel);

		finishedImage.setBounds(315, 12, 60, 60);
		addActor(finishedImage);

		// A negative y places the pack title in a 40-pixel band under the panel, outside the area
		// covered by the background patch.
		levelPackLabel.setBounds(10, -40, 460, 40);
		addActor(levelPackLabel);

		hintButton.setBounds(380, 15, 100, 60);
		addActor(hintButton);

		backButton.addListener(clickListener);
		resetButton.addListener(clickListener);
		hintButton.addListener(clickListener);

		levelPackLabel.setAlignment(Align.center | Align.left);
		levelLabel.setAlignment(Align.center | Align.right);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background is drawn first so that the buttons and labels drawn by super.draw land on
		// top of it.
		patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
		// Resets the batch tint to opaque white so that any color left by child drawing does not
		// carry into later draws.
		batch.setColor(1, 1, 1, 1);
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// One listener serves three buttons, so the pressed button is identified by the
				// actor the listener was registered on.
				Actor listenerActor = event.getListenerActor();
				if (gameState.isChangingState()) {
					return;
				}
				if (listenerActor == backButton) {
					gameState.getApplication().getSoundsPlayer().addSelect();
					handleQuitButton();
				}
				if (listenerActor == resetButton) {
					gameState.getApplication().getSoundsPlayer().addSelect();
					gameState.getResetController().reset();
				}
				if (listenerActor == hintButton) {
					gameState.getApplication().getSoundsPlayer().addSelect();
					// When no hints remain, the press opens the more-hints panel instead. After a
					// hint is spent, the button is refreshed so its display follows the lowered
					// stock.
					if (gameState.getHintController().isHintsAvailable()) {
						gameState.getHintController().applyHint();
						updateHints();
					} else {
						gameState.getMoreHintsPanel().show();
					}
				}
			}
		};
	}

	private void handleQuitButton() {
		gameState.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?",
				"Yes", "No", null, new com.brivatix.nebengine.nativeui.ClickListener() {
					@Override
					public void onClick() {
						// Quitting is deferred through postRunnable rather than run inside the
						// native dialog callback, and only the Yes callback is supplied.
						gameState.getApplication().postRunnable(new Runnable() {
							@Override
							public void run() {
								gameState.quitGame();
							}
						});
					}
				}, null, null);
	}

	public void setLevel(int level) {
		if (progressManager.isLevelSolved(levelPack, level)) {
			finishedImage.setVisible(true);
		} else {
			finishedImage.setVisible(false);
		}
		// For level 3 in a pack of 20 levels, the counter reads "3 / 20".
		levelLabel.setText("" + level + " / " + levelPack.getLevels());
	}

	public void updateHints() {
		hintButton.update();
	}
}
