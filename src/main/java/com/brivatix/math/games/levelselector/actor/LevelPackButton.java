/*
 * Shows one level pack as a button with its description on the left and a progress summary from
 * the ProgressManager on the right. updateSolvedLabel picks the locked or default style and the
 * disabled flag. The setStyle override sets the left and right padding again each time a style is
 * applied.
 */
package com.brivatix.math.games.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.progress.ProgressManager;

public class LevelPackButton extends Button {

    private final Label nameLabel;
    private final Label solvedLabel;

    private final ButtonStyle defaultStyle;
    private final ButtonStyle lockedStyle;
    private final ProgressManager progressManager;

    private final LevelPack levelPack;

    public LevelPackButton(LevelPack levelPack, Skin skin, ProgressManager progressManager) {
        super(skin);

        this.defaultStyle = skin.get("default", ButtonStyle.class);
        this.lockedStyle = skin.get("level-pack", ButtonStyle.class);
        this.levelPack = levelPack;
        this.progressManager = progressManager;

        nameLabel = new Label(levelPack.getDescription(), skin.get("medium", Label.LabelStyle.class));
        solvedLabel = new Label("", skin.get("medium", Label.LabelStyle.class));

        // The 2-unit padding from prepareButton does not last, because updateSolvedLabel then
        // calls setStyle, which pads 15 on the left and 10 on the right.
        prepareButton();
        updateSolvedLabel();
    }

    private void prepareButton() {
        this.padLeft(2);
        this.padRight(2);

        nameLabel.setAlignment(Align.left);
        solvedLabel.setAlignment(Align.right);

        add(nameLabel).expandX().fillX();
        add(solvedLabel).expandX().fillX();
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    public void updateSolvedLabel() {
        if (progressManager.isLevelPackLocked(levelPack)) {
            solvedLabel.setText("locked");
            setStyle(lockedStyle);
            setDisabled(true);
        } else {
            // For example, 4 solved levels in a pack whose getLevels() returns 12 gives the text
            // "4 / 12".
            solvedLabel.setText(progressManager.getSolvedLevels(levelPack) + " / " + levelPack.getLevels());
            setStyle(defaultStyle);
            setDisabled(false);
        }
    }

    @Override
    public void setStyle(ButtonStyle style) {
        super.setStyle(style);
        this.padLeft(15);
        this.padRight(10);
    }
}
