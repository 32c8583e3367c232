/*
 * Draws a title bar with a back button over a "panel-top" nine-patch, spanning x 0 to 480 and y
 * 720 to 800 in its parent. One ClickListener, attached to the back button, plays the select sound
 * and asks the owning State to begin popping. It does nothing while that State is already changing
 * state. draw paints the patch before the children so the button and title sit on top of it.
 */
package com.brivatix.math.games.levelselector.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.scene2d.IconButton;

public class TopPanel extends Group {

    private final State state;
    private final ClickListener clickListener;
    private final NinePatch patch;

    private final IconButton backButton;
    private final Label label;

    public TopPanel(State state, String title, Skin skin) {
        this.state = state;
        // The listener reads backButton only when a click arrives, after the constructor has
        // assigned it.
        this.clickListener = createClickListener();

        this.setBounds(0, 720, 480, 80);

        patch = skin.getPatch("panel-top");

        backButton = new IconButton(new Image(skin.getRegion("icon-back")), skin);
        label = new Label(title, skin.get("large", Label.LabelStyle.class));

        setupActor();
    }

    private void setupActor() {
        backButton.setBounds(10, 12, 60, 60);
        addActor(backButton);

        label.setBounds(100, 15, 280, 60);
        addActor(label);

        backButton.addListener(clickListener);

        // Align.left | Align.center keeps the title at the left edge and vertically centered
        // within its 280 by 60 bounds.
        label.setAlignment(Align.left | Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();

                // Checking isChangingState stops a second tap during a transition from popping the
                // state again.
                if (state.isChangingState()) return;

                if (listenerActor == backButton) {
                    state.getApplication().getSoundsPlayer().addSelect();
                    state.beginPopState();
                }
            }
        };
    }

}
