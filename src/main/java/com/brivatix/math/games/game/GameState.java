/*
 * Runs one play session of a level pack: it builds the board model, camera, renderer and a stage
 * of overlay panels, then routes touches to the block controller and advances the game each frame.
 * The board first slides in from the right for half a second; during that time keys are swallowed,
 * and touches still go to the block controller. After that the game controller updates until the
 * model reports a solve, which shows the result panel and records progress. Level changes all
 * funnel through startGame, which reloads the grid and resets the panels for the current level
 * number.
 */
package com.brivatix.math.games.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.game.actor.InterstitialPanel;
import com.brivatix.math.games.game.actor.MoreHintsPanel;
import com.brivatix.math.games.game.actor.ResultPanel;
import com.brivatix.math.games.game.actor.TopPanel;
import com.brivatix.math.games.game.actor.TutorialLabel;
import com.brivatix.math.games.game.controller.GameController;
import com.brivatix.math.games.game.controller.HintController;
import com.brivatix.math.games.game.controller.ResetController;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.renderer.GridLayout;
import com.brivatix.math.games.game.renderer.Renderer;
import com.brivatix.math.games.installer.BetweenLevelInstaller;
import com.brivatix.math.games.installer.InstallerPanel;
import com.brivatix.math.games.level.Level;
import com.brivatix.math.games.level.LevelLoader;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.nebengine.application.BaseApplication;
import com.brivatix.nebengine.nativeui.ClickListener;

/** In game state.
 *  Responsible for user input, loading levels, update and render game.
 *
 */
public class GameState extends State implements IGameState {
    private final Game game;
    private final LevelLoader levelLoader;
    private final LevelPack levelPack;
    private int level;

    private final OrthographicCamera camera;
    private final GridLayout gridLayout;
    private final Renderer renderer;
    private final Vector3 tmpVector3;

    private final Stage stage;
    private final GameController gameController;

    private final TutorialLabel tutorialLabel;
    private final ResultPanel resultPanel;
    private final TopPanel topPanel;
    private final MoreHintsPanel moreHintsPanel;
    private final InterstitialPanel interstitialPanel;
    private final InstallerPanel installerPanel;

    private final IngameInterstitialDisplayer ingameInterstitialDisplayer;
    private final BetweenLevelInstaller betweenLevelInstaller;

    private float enteringTimer;

    private boolean popState;
    private float popStateIn;

    public GameState(BaseApplication application, LevelPack levelPack, int level) {
        super(application);

        this.game = new Game();
        // Placeholder 5x5 grid so the renderer and controller have a board before the first
        // loadLevel resizes it.
        game.createGrid(5, 5);

        this.levelLoader = new LevelLoader();
        this.levelPack = levelPack;
        this.level = level;

        // A 480x800 camera centred at (240, 400) makes world coordinates run from 0 to 480 and 0
        // to 800, the same space the panels and the stretch viewport use.
        camera = new OrthographicCamera(480, 800);
        camera.position.set(480.0f / 2, 800.0f / 2, 0);
        camera.update();

        gridLayout = new GridLayout();
        gridLayout.updateLayout(5, 5);

        renderer = new Renderer(this.game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();

        tmpVector3 = new Vector3();

        stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        // The controller must exist before the panels below, since MoreHintsPanel reads it through
        // getGameController.
        gameController = new GameController(this, game, gridLayout, renderer, getApplication().getSoundsPlayer());

        tutorialLabel = new TutorialLabel(this);
        resultPanel = new ResultPanel(this);
        topPanel = new TopPanel(this, levelPack, getApplication().getProgressManager());
        moreHintsPanel = new MoreHintsPanel(this, getGameController());
        interstitialPanel = new InterstitialPanel(this);
        installerPanel = new InstallerPanel(getApplication(), "mathpieces_g");

        ingameInterstitialDisplayer = new IngameInterstitialDisplayer(this, interstitialPanel);
        betweenLevelInstaller = new BetweenLevelInstaller(this, installerPanel);

        setupStage();
    }

    @Override
    public Game getGame() {
        return game;
    }

    public GameController getGameController() { return gameController; }

    /**
     * Actors added later are drawn above earlier ones, so the interstitial dim and the installer
     * panel cover the board overlays.
     */
    private void setupStage() {
        stage.addActor(topPanel);
        stage.addActor(tutorialLabel);
        stage.addActor(resultPanel);
        stage.addActor(moreHintsPanel);
        stage.addActor(interstitialPanel);
        stage.addActor(installerPanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        // While the slide-in runs, every key is consumed and ignored.
        if (enteringTimer > 0) {
            return true;
        }
        if (popState) {
            return true;
        }

        switch (keycode) {
            case Input.Keys.BACK:
                askForQuit();
                break;
        }

        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are unprojected into the 480x800 world before hit-testing blocks.
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);

        // While the installer panel is shown, board touches are not consumed, leaving them to
        // other input processors.
        if (installerPanel.isVisible()) {
            return false;
        }

        return gameController.getBlockController().touchDown(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);

        if (installerPanel.isVisible()) {
            return false;
        }

        return gameController.getBlockController().touchDragged(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);

        if (installerPanel.isVisible()) {
            return false;
        }

        return gameController.getBlockController().touchUp(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public void initializeState() {
        // Starting the timer at 0.5 with the board pushed 480 units right lets updateStateEntering
        // slide it into place.
        enteringTimer = 0.5f;
        renderer.setXOffset(480);

        startGame();
        gameController.getHintController().refillHints();
        topPanel.updateHints();

        getApplication().getAdsManager().show();
    }

    @Override
    public void activateState() {
        // Registers the stage so panel buttons receive input.
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void updateState(float delta) {
        // Runs every frame, even during the slide-in, so its countdowns keep advancing.
        ingameInterstitialDisplayer.update();
        // Advances stage actions such as the ResultPanel slide.
        stage.act();
        if (enteringTimer > 0) {
            updateStateEntering(delta);
        } else {
            if (popState) {
                updateStatePop(delta);
            } else {
                gameController.update(delta);
                if (game.events.justSolved) {
                    //game complete
                    finishGame();
                    // Marking and clearing the events keeps finishGame from running again on the
                    // next frame.
                    game.events.processedSolved = true;
                    game.events.clear();
                }
            }
        }
    }

    private void updateStatePop(float delta) {
        popStateIn -= delta;
        float progress = (0.5f - popStateIn)/0.5f;
        float val = Interpolation.pow5In.apply(progress);
        renderer.setXOffset(val*480);
        if(popStateIn <= 0) {
            popState();
        }
    }

    private void updateStateEntering(float delta) {
        enteringTimer -= delta;
        // Offset is 480 times (timer/0.5)^5: at 0.5 it is 480, at 0.25 about 15, at 0 it is 0. The
        // max clamps a negative timer after the last frame overshoots.
        float val = Interpolation.pow5In.apply(Math.max(0,enteringTimer/0.5f));

        renderer.setXOffset(val*480);
    }

    @Override
    public void renderState(float delta) {
        // Board is drawn first and the stage over it.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderer.render();
        stage.draw();

    }

    @Override
    public void startGame() {
        // The grid must be loaded before the controller restarts so it works on the new level.
        loadLevel();
        gameController.startGame();

        resultPanel.hide();
        topPanel.setLevel(level);

        if (levelPack.getDescription() == "Beginner Pack" && level < 3) {
            tutorialLabel.setVisible(true);
            tutorialLabel.setLevel(level);
        } else {
            tutorialLabel.setVisible(false);
        }
    }

    public void startPrevLevel() {
        level--;
        startGame();
    }

    public void resetLevel() {
        startGame();
    }

    /**
     * The rate prompt takes priority and skips the ad; if an interstitial starts, the level change
     * waits until afterInterstitialClosed; otherwise the installer is asked for and the next level
     * starts at once.
     */
    public void onNextLevelClick() {
        if (getApplication().getRateAsker().ask()) {
            startNextLevel();
            return;
        }

        if (ingameInterstitialDisplayer.show()) {
            return;
        }

        betweenLevelInstaller.askedForInstall();
        startNextLevel();
    }

    public void startNextLevel() {
        level++;
        startGame();
    }

    public boolean isLastLevel() {
        // True when the level number equals or exceeds the pack's level count; with a pack of 30,
        // level 30 counts as last.
        return level >= levelPack.getLevels();
    }

    public void quitGame() {
        popState();
    }

    private void loadLevel() {
        // The local level shadows the field; this.level is the number to load.
        Level level = levelLoader.load(levelPack, this.level);
        game.createGrid(level.getWidth(), level.getHeight());
        level.dataToGrid(game.getGrid());

        // Layout and renderer are recomputed for the level's own width and height, which may
        // differ from the previous grid.
        gridLayout.updateLayout(level.getWidth(), level.getHeight());
        renderer.updateLayout();

        game.level = this.level;
    }

    public void finishGame() {
        resultPanel.show();
        getApplication().getProgressManager().markLevelAsSolved(levelPack, level);
        tutorialLabel.setVisible(false);
    }

    @Override
    public void askForQuit() {
        // The Yes listener defers quitGame through postRunnable rather than calling it inside the
        // dialog callback; No does nothing.
        getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new ClickListener() {
                    @Override
                    public void onClick() {
                        getApplication().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                quitGame();
                            }
                        });
                    }
                }, null, null);
    }

    @Override
    public HintController getHintController() { return gameController.getHintController(); }

    public ResetController getResetController() {
        return gameController.getResetController();
    }

    public MoreHintsPanel getMoreHintsPanel() {
        return moreHintsPanel;
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void dispose() {
        stage.dispose();
        renderer.dispose();
    }

    @Override
    public void interstitialClosed() {
        ingameInterstitialDisplayer.onInterstitialClosed();
    }

    /**
     * Called by IngameInterstitialDisplayer when its overlay closes, or when the ad could not be
     * shown.
     */
    public void afterInterstitialClosed() {
        startNextLevel();
    }

}
