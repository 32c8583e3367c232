/*
 * Icon button that toggles the shared sound mute flag on each click and swaps its icon between
 * volume-on and muted to match. The icon is also set once at construction so it reflects the
 * stored state.
 */
package com.brivatix.math.games.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.scene2d.IconButton;

public class VolumeButton extends IconButton {
	private final Application application;
	private final Image volumeOnImage;
	private final Image volumeMutedImage;

	public VolumeButton(Skin skin, Application application) {
		super(skin);
		// Adding the listener before the fields are set causes no problem, since a click can only
		// arrive after construction completes.
		addListener(createClickListener());

		this.application = application;
		volumeOnImage = new Image(skin.getRegion("icon-volume-on"));
		volumeMutedImage = new Image(skin.getRegion("icon-volume-muted"));

		updateImage();
	}

	private void updateImage() {
		if (application.getSoundsPlayer().isVolumeMuted()) {
			setImage(volumeMutedImage);
		} else {
			setImage(volumeOnImage);
		}
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				application.getSoundsPlayer().toggleVolumeMuted();
				updateImage();
			}
		};
	}
}
