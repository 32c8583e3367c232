/*
 * Strip shown after a level is solved, 100 units tall at y 140, holding one button. show moves the
 * table to x 480 and attaches a half-second moveBy back to 0, which stage.act in GameState plays
 * out as a slide-in; resetting x each time makes the slide repeat on every solve. On the last
 * level the button reads "Return" and leaves the game; otherwise it reads "Next" and goes through
 * GameState.onNextLevelClick.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivatix.math.games.game.GameState;

public class ResultPanel extends Group {

    private final GameState gameState;
    private final Table table;

    private final ClickListener clickListener;

    private final TextButton nextButton;

    public ResultPanel(GameState gameState) {
        this.gameState = gameState;
        this.table = new Table();
        this.clickListener = createClickListener();

        setBounds(0,140,480, 100);

        Skin skin = gameState.getAssetManager().getUiSkin();

        nextButton = new TextButton("Next", skin.get("next", TextButton.TextButtonStyle.class));

        setupActor();
    }

    private void setupActor() {
        table.setBounds(0,0, getWidth(), getHeight());
        table.top();

        table.add(nextButton).height(60).width(200).padRight(0).padBottom(5);
        table.row();

        nextButton.addListener(clickListener);
        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(Color.WHITE);

        super.draw(batch, parentAlpha);

    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getListenerActor() == nextButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    if (gameState.isLastLevel()) {
                        gameState.quitGame();
                    } else {
                        gameState.onNextLevelClick();
                    }

                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        table.setX(480);
        // The move is relative, so it relies on the setX just above to end at x 0.
        table.addAction(Actions.moveBy(-480,0, 0.5f));
        setVisible(true);

        if (gameState.isLastLevel()) {
            nextButton.setText("Return");
        } else {
            nextButton.setText("Next");
        }
    }

}
