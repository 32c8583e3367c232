/*
 * Shows a rating prompt: a background, a logo at the top and a table holding a wrapped question
 * and Yes, Later and No buttons, all on a 480 by 800 stretched stage. activateState registers the
 * stage for input, slides the table in from the right and calls setGsAsked(true). A shared click
 * listener calls openGooglePlay on Yes and forgets the rate-asked date on Later, then pops the
 * state for any button. The Back key also forgets the date and pops. beginPopState slides the
 * table back out to the right.
 */
package com.brivatix.math.games.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.menu.actor.Background;
import com.brivatix.nebengine.application.BaseApplication;

public class AskForRateMenuState extends State {

    private Table table;

    private final Stage stage;
    private final ClickListener clickListener;

    private final Image logo;
    private final Label label;

    private final TextButton yesButton;
    private final TextButton noButton;
    private final TextButton laterButton;

    public AskForRateMenuState(BaseApplication application) {
        super(application);

        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.clickListener = createClickListener();

        Skin skin = getAssetManager().getUiSkin();

        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        label = new Label("Do you like this game?\nWhat about spending a minute and rate it?\n",
                skin.get("medium", Label.LabelStyle.class));

        yesButton = new TextButton("Yes", skin.get("default", TextButton.TextButtonStyle.class));
        laterButton = new TextButton("Later", skin.get("default", TextButton.TextButtonStyle.class));
        noButton = new TextButton("No", skin.get("default", TextButton.TextButtonStyle.class));

        setupStage();
    }

    public void setupStage() {
        label.setAlignment(Align.center);
        label.setWrap(true);
        // The logo sits at y 540 (800 - 260), directly above the 540-high table.
        logo.setPosition(0, 800 - 260);

        table = new Table();
        table.setBounds(0, 0, 480, 540);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8);
        table.top().center();
        table.add(label).width(480).padBottom(20);
        table.row();
        table.add(yesButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(laterButton).padBottom(20).width(300).height(60);
        table.row();
        // expandY with top() gives the last row the leftover height and pins No to the top of that
        // row, so the three buttons stay stacked under the label instead of spreading down the
        // table.
        table.add(noButton).padBottom(20).width(300).height(60).top().expandY();
        table.row();

        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);

        yesButton.addListener(clickListener);
        laterButton.addListener(clickListener);
        noButton.addListener(clickListener);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // Starting the table at x 480 puts it just off the right edge. The moveTo then eases it to
        // x 0 over half a second with pow5Out, moving fast at first and slowing at the end.
        table.setX(480);
        MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
        table.addAction(action);
        getApplication().getPreferencesManager().setGsAsked(true);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Back is handled like Later: the rate-asked date is forgotten, and the state pops at
            // once without the slide-out animation.
            getApplication().getPreferencesManager().forgetRateAskedDate();
            popState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float dt) {
        stage.act(dt);
    }

    @Override
    public void renderState(float alpha) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();

                if (listenerActor == yesButton) {
                    getApplication().getNativeUi().openGooglePlay("com.brivatix.math.games");
                }

                if (listenerActor == laterButton) {
                    getApplication().getPreferencesManager().forgetRateAskedDate();
                }

                // This runs for every button, so No only closes the prompt, while Yes and Later
                // first do their extra step.
                popState();
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        // pow5In starts slow and speeds up, the reverse of the slide-in.
        MoveToAction action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
