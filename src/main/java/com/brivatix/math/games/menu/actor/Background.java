/*
 * Draws a full-screen 480x800 backdrop: the background region stretched over the actor's whole
 * size and, when built with showLogo set, the menu logo with its bottom at y = 570.
 */
package com.brivatix.math.games.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.brivatix.math.games.assets.AssetManager;

public class Background extends Group {

    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0, 0);
        setSize(480f, 800f);
        this.background = assetManager.getAtlas().findRegion("background");
        this.logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white so a colour left by an earlier actor does not tint
        // the backdrop; super.draw is not called, so children of this group are not drawn.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        if(showLogo) {
            batch.draw(logo, 0, 570f);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;
    }
}
