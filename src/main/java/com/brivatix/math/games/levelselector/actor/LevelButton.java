/*
 * Renders one numbered level tile whose look follows the player's progress. The constructor
 * fetches three button styles and a label style from the skin, stacks a half-transparent finished
 * icon under the number label in a 70 by 70 group, then calls updateSolvedLabel. That method asks
 * the ProgressManager whether the level is solved or locked and sets the style, disabled flag,
 * icon visibility and label alpha to match. Callers can call it again after progress changes to
 * refresh the tile.
 */
package com.brivatix.math.games.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.progress.ProgressManager;

public class LevelButton extends Button {

    private final ButtonStyle defaultStyle;
    private final ButtonStyle lockedStyle;
    private final ButtonStyle finishedStyle;
    private final Image finishedImage;
    private final Label.LabelStyle labelDefaultStyle;

    private final Label nameLabel;

    private final ProgressManager progressManager;

    private final LevelPack levelPack;
    private final int level;

    public LevelButton(LevelPack levelPack, int level, Skin skin, ProgressManager progressManager) {
        super(skin);

        // Styles
        this.defaultStyle = skin.get("default", ButtonStyle.class);
        this.lockedStyle = skin.get("locked", ButtonStyle.class);
        this.finishedStyle = skin.get("finished", ButtonStyle.class);
        this.finishedImage = new Image(skin.getRegion("icon-finished"));
        this.labelDefaultStyle = skin.get("medium", Label.LabelStyle.class);

        this.levelPack = levelPack;
        this.level = level;
        this.progressManager = progressManager;

        // Button widgets
        Group group = new Group();

        nameLabel = new Label(String.valueOf(level), labelDefaultStyle);
        nameLabel.setAlignment(Align.center);

        // The icon is added before the label so the label draws on top of it; both use the same 70
        // by 70 bounds.
        group.addActor(finishedImage);
        group.addActor(nameLabel);

        nameLabel.setBounds(0, 0, 70, 70);
        finishedImage.setBounds(0, 0, 70, 70);
        finishedImage.setColor(1, 1, 1, 0.5f);

        add(group).width(70).height(70);

        // Update
        updateSolvedLabel();
    }

    public int getLevel() {
        return level;
    }

    public void updateSolvedLabel() {

        // Resetting the label to full opacity first undoes the 0.6 alpha that an earlier locked
        // refresh may have left.
        nameLabel.setColor(1, 1, 1, 1);

        // Solved is tested before locked, so a level reported as both gets the finished style and
        // stays enabled.
        if (progressManager.isLevelSolved(levelPack, level)) {
            setStyle(finishedStyle);
            setDisabled(false);
            finishedImage.setVisible(true);
        } else if (progressManager.isLevelLocked(levelPack, level)) {
            setStyle(lockedStyle);
            nameLabel.setColor(1, 1, 1, 0.6f);
            setDisabled(true);
            finishedImage.setVisible(false);
        } else {
            setStyle(defaultStyle);
            setDisabled(false);
            finishedImage.setVisible(false);
        }
    }
}
