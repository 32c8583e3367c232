/*
 * Shows one pack's levels as a grid of 70x70 buttons, five per row, inside a vertical scroll pane,
 * and starts a GameState when an enabled level is clicked. The constructor creates the buttons
 * before setupStage, because setupStage places them into the inner table. Each activation
 * refreshes the solved labels and jumps the pane to the first unsolved level without animation. It
 * then slides the table in. moveToNextState and beginPopState slide the table out to the left or
 * right, and the top panel is never moved here.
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
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.levelselector.actor.LevelButton;
import com.brivatix.math.games.levelselector.actor.TopPanel;
import com.brivatix.math.games.menu.actor.Background;
import com.brivatix.math.games.progress.ProgressManager;
import com.brivatix.nebengine.application.BaseApplication;

public class LevelSelectState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final LevelPack levelPack;
    /**
     * Index i holds the button for level i + 1.
     */
    private final LevelButton[] levelButtons;
    private final TopPanel topPanel;
    private ScrollPane pane;
    private Table table;
    private Table innerTable;

    public LevelSelectState(BaseApplication application, LevelPack levelPack) {
        super(application);

        this.levelPack = levelPack;

        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        clickListener = createClickListener();

        final Skin skin = getAssetManager().getUiSkin();

        levelButtons = createLevelButtons(skin);
        topPanel = new TopPanel(this, levelPack.getDescription(), skin);

        setupStage(skin);
    }

    private LevelButton[] createLevelButtons(Skin skin) {
        // create level buttons and add listener
        final ProgressManager progressManager = getApplication().getProgressManager();
        // A pack with zero levels yields an empty array and an empty grid.
        final int levelsInPack = levelPack.getLevels();
        final LevelButton[] buttons = new LevelButton[levelsInPack];

        for (int index = 0; index < levelsInPack; index += 1) {
            // Levels are numbered from 1: index 0 becomes level 1.
            int level = index + 1;

            buttons[index] = new LevelButton(levelPack, level, skin, progressManager);
            buttons[index].addListener(clickListener);
        }

        return buttons;
    }

    private void setupStage(Skin skin) {
        final int maxLevels = levelPack.getLevels();

        table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padTop(8).padBottom(8).top().center();

        innerTable = new Table();
        innerTable.padLeft(40).padRight(40).padTop(8).padBottom(8).top().center();

        for (int level = 0; level < maxLevels; ++level) {
            innerTable.add(levelButtons[level]).width(70).height(70).padBottom(10).padRight(10);

            // A row break follows every fifth button, so 12 levels lay out as rows of 5, 5 and 2.
            if ((level + 1) % 5 == 0)
                innerTable.row();
        }

        // Ends the last row of the grid.
        innerTable.row();


        pane = new ScrollPane(innerTable);
        // Scroll bars stay visible, and the pane does not bounce past its edges.
        pane.setFadeScrollBars(false);
        pane.setOverscroll(false, false);

        // The 600-high pane sits at the top of the 700-high table.
        table.add(pane).height(600).padBottom(100);
        table.row();


        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(table);
        // Added after the table, so the top panel is drawn above the sliding table.
        stage.addActor(topPanel);

        // ensure initial scrollPane positions
        innerTable.layout();
        pane.layout();
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);

        // refresh solved labels on state activation
        for(int i = 0, length = levelButtons.length; i < length; ++i) {
            levelButtons[i].updateSolvedLabel();
        }

        // ensure correct scroll pane position
        innerTable.layout();
        pane.layout();

        final ProgressManager manager = getApplication().getProgressManager();
        // Treated as a 1-based level number, and 0 skips scrolling. For example, 7 selects
        // levelButtons[6], the second button of row 2.
        final int firstUnsolved = manager.getFirstUnsolvedLevel(levelPack);

        if(firstUnsolved > 0) {
            final Cell cell = innerTable.getCell(levelButtons[firstUnsolved-1]);
            // Scrolls so the cell's y is in view. Turning smooth scrolling off and acting with 0
            // applies the jump at once. Smooth scrolling is then restored for the user's own
            // scrolling.
            pane.scrollTo(0, cell.getActorY(), 0, 0);
            pane.setSmoothScrolling(false);
            pane.act(0);
            pane.setSmoothScrolling(true);
        }

        // Continuous rendering is switched on before the slide action starts.
        getApplication().enableContinousRendering();

        // A negative x means moveToNextState pushed the table to -480, so it slides back in from
        // the left. Otherwise it enters from x 480 on the right.
        if (table.getX() < 0) {
            final MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        } else {
            table.setX(480);

            final MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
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

                if (actor instanceof LevelButton) {
                    final LevelButton levelButton = (LevelButton) actor;

                    if (!levelButton.isDisabled()) {
                    	getApplication().enableContinousRendering();
                    	getApplication().getSoundsPlayer().addSelect();

                        // Passes the button's 1-based level number to the game state.
                        moveToNextState(new GameState(getApplication(), levelPack, levelButton.getLevel()));
                    }
                }
            }
        };
    }

    @Override
	public void moveToNextState(State state) {
		super.moveToNextState(state);

		// The table leaves to the left; the top panel stays where it is.
		final MoveToAction action = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
	}

    @Override
    public void beginPopState() {
        super.beginPopState();

        // Slides the table out to the right, the reverse of first entry.
        final MoveToAction action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }

    @Override
    public void dispose() {
    	stage.dispose();
    }
}
