/*
 * Shows a contact menu with a background, a logo and four stacked buttons on a 480 by 800
 * stretched stage. activateState registers the stage for input and slides the button table in from
 * the right. beginPopState, reached from the Return button or the Back key, starts the parent's
 * pop and slides the table back out. A single click listener serves every button and tells them
 * apart by the event's listener actor. Each branch plays the select sound, then calls
 * followTwitter, email, openGooglePlay or beginPopState.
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.menu.actor.Background;
import com.brivatix.nebengine.application.BaseApplication;

public class ContactMenuState extends State {

    private Table table;

    private final Stage stage;
    private final ClickListener clickListener;

    private final Image logo;

    private final TextButton followButton;
    private final TextButton emailButton;
    private final TextButton rateButton;
    private final TextButton returnButton;

    public ContactMenuState(BaseApplication application) {
        super(application);

        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.clickListener = createClickListener();

        Skin skin = getAssetManager().getUiSkin();

        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));

        // skin.get with only a class looks up the skin's style named "default" for that type.
        followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
        emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
        rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    public void setupStage() {
        // The logo's bottom edge is at y 540, above the 530-high table, which leaves a 10-unit
        // gap.
        logo.setPosition(0, 800 - 260);

        table = new Table();
        table.setBounds(0, 0, 480, 530);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8);
        table.top().center();
        table.add(followButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(emailButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(rateButton).padBottom(20).width(300).height(60);
        table.row();
        // The Return row takes the spare height through expandY and pins its button to the top of
        // that row, so the four buttons stay packed under the table's top padding.
        table.add(returnButton).width(300).height(60).top().expandY();
        table.row();

        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);

        followButton.addListener(clickListener);
        emailButton.addListener(clickListener);
        rateButton.addListener(clickListener);
        returnButton.addListener(clickListener);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // Starting at x 480 places the table just off the right edge. moveTo then eases it to x 0
        // over 0.5 seconds with pow5Out.
        table.setX(480);
        MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
        table.addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Back goes through beginPopState, so it gets the same slide-out as the Return button.
            beginPopState();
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

                // These checks are separate ifs, but a click has only one listener actor, so at
                // most one branch runs.
                if (listenerActor == followButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().followTwitter();
                }

                if (listenerActor == emailButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().email("Math Pieces");
                }

                if (listenerActor == rateButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().openGooglePlay("com.brivatix.math.games");
                }

                if (listenerActor == returnButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    beginPopState();
                }
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        // The table slides from x 0 to 480 over 0.5 seconds with pow5In, starting slow and ending
        // fast, the reverse of the slide-in.
        MoveToAction action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }

    @Override
    public void initializeState() {

    }

    @Override
    public void dispose() {
        // Disposing the stage frees the stage itself. The skin and atlas come from the asset
        // manager and are not disposed here.
        stage.dispose();
    }
}
