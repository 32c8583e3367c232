/*
 * Full-screen 480x800 overlay that tints the background region by the public alpha field, which
 * IngameInterstitialDisplayer raises from 0 to 1. hide resets alpha to 0, so each show starts
 * transparent.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivatix.math.games.game.GameState;

/** Dims screen to the state (0 - don't dim screen, 1 - dim full screen).
 *
 */
public class InterstitialPanel extends Actor {

    public float alpha = 0;
    private TextureRegion backgroundTexture;

    public InterstitialPanel(GameState gameState) {
        backgroundTexture = gameState.getApplication().getAssetManager().getUiSkin().getAtlas().findRegion("background");

        setBounds(0,0,480,800);
        hide();
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        alpha = 0;
        setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The panel's own alpha is used and parentAlpha is ignored; resetting to white afterward
        // keeps later actors untinted.
        batch.setColor(1,1,1,alpha);
        batch.draw(backgroundTexture, 0,0,480,800);
        batch.setColor(Color.WHITE);
    }
}
