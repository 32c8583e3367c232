/*
 * Draws a pack name centered in a 480 by 20 table at the group's origin, serving as a section
 * heading.
 */
package com.brivatix.math.games.levelselector.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class LevelPackHeader extends Group {

    private final Label label;

    public LevelPackHeader(String name, Skin skin) {
        this.label = new Label(name, skin.get("medium", Label.LabelStyle.class));
        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        table.setBounds(0, 0, 480, 20);
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
        table.add(label).height(20).expandX().fillX();
        table.row();

        label.setAlignment(Align.center);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch color to opaque white after the children draw, so actors drawn later
        // are not tinted by a color left on the batch.
        batch.setColor(1, 1, 1, 1);
    }
}
