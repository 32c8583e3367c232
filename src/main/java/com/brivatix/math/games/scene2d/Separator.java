/*
 * Draws the skin's separator region stretched over the actor's position and size, with an opaque
 * white tint so the region's own colors show unchanged.
 */
package com.brivatix.math.games.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {
	private final TextureRegion texture;

	public Separator(Skin skin) {
		this.texture = skin.getRegion("separator");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(this.texture, this.getX(), this.getY(), this.getWidth(),
				this.getHeight());
		batch.setColor(1, 1, 1, 1);
	}
}
