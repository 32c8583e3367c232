/*
 * A skinned button padded 10 units on each side that holds an image; setImage clears the button's
 * children so the new image replaces any previous content.
 */
package com.brivatix.math.games.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconButton extends Button {
	private Image image;

	public IconButton(Skin skin) {
		super(skin);
		this.pad(10, 10, 10, 10);
	}

	public IconButton(Image image, Skin skin) {
		this(skin);
		this.image = image;
		this.add(image);
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		this.clearChildren();
		this.add(image);
	}
}
