/*
 * Shows every level pack as a button in one table, grouped under headers, on a 480x800 stretched
 * stage, and opens a LevelSelectState when an enabled pack is clicked. The constructor builds the
 * whole stage once. Each activation refreshes the solved labels and slides the table, and on first
 * entry the top panel, into view. beginPopState and moveToNextState slide them out to the right or
 * left. The table's x position carries the state between these calls, and updateState must keep
 * running for the move actions to play.
 */
package com.brivatix.math.games.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.levelselector.actor.LevelPackButton;
import com.brivatix.math.games.levelselector.actor.LevelPackHeader;
import com.brivatix.math.games.levelselector.actor.TopPanel;
import com.brivatix.math.games.menu.actor.Background;
import com.brivatix.math.games.progress.ProgressManager;
import com.brivatix.nebengine.application.BaseApplication;

public class LevelPackSelectState extends State {

	private final Stage stage;
    private final ClickListener clickListener;
    /**
     * Indexed like LevelPack.getLevelPacks(); filled by createLevelPackButtons, which is why it is
     * not final.
     */
    private LevelPackButton[] levelPackButtons;
    private final TopPanel topPanel;
    private Table table;

    public LevelPackSelectState(BaseApplication application) {
        super(application);

        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        clickListener = createClickListener();

        final Skin skin = getAssetManager().getUiSkin();

        topPanel = new TopPanel(this, "Level Packs", skin);

        // topPanel must exist before this call, because setupStage adds it to the stage.
        setupStage(skin);
    }

    /**
     * Requires table to be created first; setupStage does that before calling here.
     */
    private void createLevelPackButtons(Skin skin) {
    	final ProgressManager progressManager = getApplication().getProgressManager();
    	final LevelPack[] levelPacks = LevelPack.getLevelPacks();

        // create and add level pack buttons, with a header before each new group
    	levelPackButtons = new LevelPackButton[levelPacks.length];

    	String group = "";

        for (int index = 0; index < levelPacks.length; index++) {
            LevelPack levelPack = levelPacks[index];

            // A header is added whenever a pack's group differs from the previous pack's, so packs
            // only share a header when they are adjacent: groups A, A, B, A give headers A, B, A.
            if(!levelPack.getGroup().equals(group)) {
                group = levelPack.getGroup();

                final LevelPackHeader header = new LevelPackHeader(group, skin);

                table.add(header).padBottom(20).padTop(10).width(460).height(20).colspan(2);
                table.row();
            }

        	final LevelPackButton levelPackButton = new LevelPackButton(levelPack, skin, progressManager);

            levelPackButtons[index] = levelPackButton;

            table.add(levelPackButton).padBottom(10).width(470).height(60).colspan(2);
            table.row();

        	levelPackButton.addListener(clickListener);
        }
    }

    public void setupStage(Skin skin) {
        final int windowWidth =  480;
        // The table spans y 0 to 700 of the 800-unit viewport, and the top panel is moved to y 720
        // above it.
        final int windowHeight = 700;

        table = new Table();
        table.setBounds(0, 0, windowWidth, windowHeight);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();

        createLevelPackButtons(skin);

        // Actors draw in the order they are added, so the background goes first and stays behind
        // the panel and the table.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(topPanel);
        stage.addActor(table);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        // Registered on every activation so the stage receives input while this state is shown.
        getApplication().addInputProcessor(stage);

        // refresh solved labels on state activation
        for(int i = 0, length = levelPackButtons.length; i < length; ++i) {
            levelPackButtons[i].updateSolvedLabel();
        }

        // A negative x means moveToNextState pushed the table to -480 when a pack was chosen.
        // Returning from that state slides only the table back, since the top panel never moved.
        if (table.getX() < 0) {
            final MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        } else {
            // First entry: both start at x 480, off-screen to the right, and slide in. The top
            // panel comes to rest at y 720.
            table.setX(480);
            topPanel.setX(480);

            final MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);

            final MoveToAction action2 = Actions.moveTo(0, 720, 0.5f, Interpolation.pow5Out);
            topPanel.addAction(action2);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Ignored during a transition so a second back press cannot start another pop.
            if (!isChangingState()) {
                beginPopState();

                return true;
            }
        }

        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float dt) {
        stage.act(dt);
    }

    @Override
    public void renderState(float dt) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final Actor actor = event.getListenerActor();

                // Clicks during a transition are dropped, so a quick double tap cannot push two
                // states.
                if (isChangingState())
                    return;

                if (actor instanceof LevelPackButton) {
                    final LevelPackButton levelPackButton = (LevelPackButton) actor;

                    if (!levelPackButton.isDisabled()) {
                    	getApplication().getSoundsPlayer().addSelect();

                        moveToNextState(new LevelSelectState(getApplication(), levelPackButton.getLevelPack()));
                    }
                }
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();

        getApplication().clampFpsForNextFrames(60 * 2, 60);

        // Mirrors the entry slide: both the table and the panel leave to the right, and the panel
        // keeps its y of 720.
        final MoveToAction action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);

        final MoveToAction action2 = Actions.moveTo(480, 720, 0.5f, Interpolation.pow5In);
        topPanel.addAction(action2);
    }

    @Override
	public void moveToNextState(State state) {
		super.moveToNextState(state);

		// Only the table moves left. This matches the negative-x branch in activateState, which
		// brings back just the table.
		final MoveToAction action = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
	}

    @Override
    public void popState() {
        super.popState();
    }

    @Override
    public void dispose() {
    	stage.dispose();
    }
}
