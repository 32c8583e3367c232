/*
 * Builds a button in the skin's "simple" style holding one centered, horizontally stretched label
 * with the given text.
 */
package com.brivatix.math.games.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class SimpleButton extends Button {

    private final Label nameLabel;

    public SimpleButton(Skin skin, String text) {
        super(skin);
        // Replaces the style that super(skin) applied with the "simple" one.
        setStyle(skin.get("simple", ButtonStyle.class));
        nameLabel = new Label(text, skin.get("medium", Label.LabelStyle.class));
        nameLabel.setAlignment(Align.center);
        add(nameLabel).expandX().fillX();
    }
}
