/*
 * Modal 460x460 panel telling the player that hints run out and refill over time. show pauses the
 * game through the controller, and the Ok button unpauses it, plays the select sound and hides the
 * panel. The panel draws its nine-patch background first and then its child table holding the
 * wrapped message and the button.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.controller.GameController;

/** Panel asking the player for more hints.
 *  Informs him that he should return later.
 *
 */
public class MoreHintsPanel extends Group {

    private final GameState gameState;
    private final GameController gameController;

    private final ClickListener clickListener;

    private final NinePatch panel;

    private final TextButton button;
    private final Label label;

    public MoreHintsPanel(GameState gameState, GameController gameController) {
        this.gameState = gameState;
        this.gameController = gameController;

        this.clickListener = createClickListener();

        // Bounds must be set before setupActor, which sizes the table from getWidth and getHeight.
        setBounds(10,220,460,460);

        Skin skin = gameState.getAssetManager().getUiSkin();
        panel = skin.getPatch("panel");

        button = new TextButton("Ok", skin.get(TextButton.TextButtonStyle.class));

        label = new Label("", skin.get("medium", Label.LabelStyle.class));
        label.setAlignment(Align.center, Align.center);

        // Hides by visibility only, without pausing or unpausing, so construction leaves the game
        // running.
        hide();
        setupActor();
    }

    private void setupActor() {
        label.setText("Need more hints?\n\nTake a break, return to this game in couple of hours.\n\nYou get one free hint every hour!");
        label.setWrap(true);

        Table t = new Table();
        t.setBounds(0,0,getWidth(), getHeight());
        t.top().padLeft(10).padRight(10).padTop(10).padBottom(10);

        // 440 is the 460-wide panel minus the 10-unit padding on each side, so the wrapped text
        // fills the panel.
        t.add(label).width(440).expandY().center().top();
        t.row();
        t.add(button).width(200).height(60).padTop(5).padBottom(10);
        t.row();

        button.addListener(clickListener);
        addActor(t);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        panel.draw(batch, getX(),getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);

        // Restores the batch colour so later actors are not tinted by anything the children set.
        batch.setColor(Color.WHITE);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is attached only to the button, and this check ignores events from
                // any other actor.
                if (event.getListenerActor() == button) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    gameController.unpauseGame();
                    hide();
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        gameController.pauseGame();
    }

}
