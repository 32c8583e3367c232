/*
 * Shows an animated "Loading" label until three seconds of capped frame time have passed or the
 * interstitial displayer reports that it can show an interstitial. It then shows ads, clamps the
 * frame rate for the next frames and replaces itself with the main menu. initializeState sets the
 * countdown and the frame counter, and updateState advances both.
 */
package com.brivatix.math.games.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.application.State;

public class LoadingState extends State {

    private final Stage stage;
    private final Label label;

    private float loadingLeft;
    private int dots;
    private int framesToChangeDots;

    public LoadingState(Application application) {
        super(application);

        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.label = new Label("Loading", getAssetManager().getUiSkin().get("large", Label.LabelStyle.class));

        this.label.setAlignment(Align.left);
        // Left alignment at x 150 keeps the word in place while dots are added after it.
        this.label.setBounds(480 - 330, 400, 480, 30);

        stage.addActor(label);
    }

    @Override
    public void initializeState() {
        loadingLeft = 3;
        framesToChangeDots = 30;
    }

    @Override
    public void updateState(float dt) {
        // Each frame removes at most 1/15 second from the countdown, so a 0.5 second hitch removes
        // only about 0.067, and the timeout takes at least 45 updates.
        loadingLeft -= Math.min(dt, 1 / 15f);

        if (loadingLeft < 0 || getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            getApplication().getAdsManager().show();
            getApplication().clampFpsForNextFrames(30, 60);
            getApplication().replaceState(new MainMenuState(getApplication()));
        }

        framesToChangeDots--;
        if (framesToChangeDots == 0) {
            // dots cycles 0, 1, 2, 3, 0 and steps every 30 frames, so at 60 frames per second it
            // changes twice a second.
            dots = dots == 3 ? 0 : dots + 1;
            label.setText("Loading " + getDots());
            framesToChangeDots = 30;
        }
    }

    @Override
    public void renderState(float alpha) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private String getDots() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dots; i++) builder.append(".");

        return builder.toString();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void activateState() {
    }
}
