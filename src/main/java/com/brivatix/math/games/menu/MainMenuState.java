/*
 * Builds the main menu on a scene2d stage in a 480x800 virtual space, layering a full-screen
 * background, the logo, a column of four buttons and an installer panel on top. One shared click
 * listener tells the buttons apart and maps each to a sound and an action: open the level-pack
 * state, open the contact state, call a native screen, or pop this state. Leaving through Play or
 * Contact slides the table off to the left, and Play also slides the logo. activateState slides
 * back whichever of the two sits at a negative x. Clicks and the back key are ignored while a
 * state change is in progress.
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
import com.brivatix.math.games.installer.InstallerPanel;
import com.brivatix.math.games.levelselector.LevelPackSelectState;
import com.brivatix.math.games.menu.actor.Background;
import com.brivatix.nebengine.application.BaseApplication;

public class MainMenuState extends State {

    /**
     * All positions below are in this 480x800 virtual space; Scaling.stretch fills the screen
     * without letterboxing, so the aspect ratio is not kept.
     */
    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    /**
     * Created in a field initializer before the constructor body runs; the listener only reads the
     * button fields when a click arrives, and by then the constructor has assigned them.
     */
    private final ClickListener clickListener = createClickListener();
    private Table table;
    private final Image logo;
    private final TextButton playGameButton;
    private final TextButton moreGamesButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;
    private InstallerPanel installerPanel;

    public MainMenuState(BaseApplication application) {
        super(application);
        Skin uiSkin = getAssetManager().getUiSkin();
        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        playGameButton = new TextButton("Play", uiSkin.get(TextButton.TextButtonStyle.class));
        moreGamesButton = new TextButton("More Games", uiSkin.get(TextButton.TextButtonStyle.class));
        contactButton = new TextButton("Contact", uiSkin.get(TextButton.TextButtonStyle.class));
        exitGameButton = new TextButton("Exit", uiSkin.get(TextButton.TextButtonStyle.class));
        installerPanel = new InstallerPanel(getApplication(), "mathpieces_mm");
        setupStage();
    }

    private void setupStage() {
        // The logo's bottom edge sits at y = 540, 260 units below the top, while the table below
        // ends at 530, leaving a 10-unit gap.
        logo.setPosition(0f, 800 - 260);
        table = new Table();
        // The table covers y = 0 to 530 under the logo; x = 0 is its resting position, the one
        // activateState animates back to.
        table.setBounds(0, 0, 480, 800 - 270);
        table.padLeft(8f).padRight(8f).padTop(8f).padBottom(8f).top().center();
        table.add(playGameButton).padBottom(15f).width(320).height(60);
        table.row();
        table.add(moreGamesButton).padBottom(15f).width(320).height(60);
        table.row();
        table.add(contactButton).padBottom(15f).width(320).height(60);
        table.row();
        // Only the last cell expands vertically and aligns to its top, so it takes up the leftover
        // height and keeps all four 320x60 buttons stacked from the top of the table.
        table.add(exitGameButton).width(320).height(60).top().expandY();
        table.row();
        // Order of addition is draw order: the background goes first at the back, and the
        // installer panel goes last so it covers the menu when shown.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);
        stage.addActor(installerPanel);
        // All four buttons share one listener, which identifies the button through
        // event.getListenerActor().
        playGameButton.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
        contactButton.addListener(clickListener);
        exitGameButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        getApplication().getNativeUi().hideLoadingTextView();
        getApplication().getSoundsPlayer().playSilent();
        // Run counts of 0, 5, 10 and so on show the installer panel and record that it was asked
        // this session; any other count, such as 7, shows ads instead.
        if(getApplication().getPreferencesManager().getTimesRun() % 5 == 0){
            installerPanel.show();
            getApplication().getInstaller().setAskedInThisSession(true);
        }else{
            getApplication().getAdsManager().show();
        }
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // A negative x means moveToNextState pushed the table to -480; it eases back to x = 0 over
        // half a second with pow5Out, the mirror of the pow5In exit.
        if (table.getX() < 0) {
            MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
        // The logo is only moved off when leaving through Play, so after Contact this check is
        // false and the logo stays where it is.
        if(logo.getX() < 0){
            MoveToAction action = Actions.moveTo(0, 800 - 260, 0.5f, Interpolation.pow5Out);
            logo.addAction(action);
        }
        getApplication().getNativeUi().showAdConsentRevokeButton(500);
    }

    @Override
    public boolean keyDown(int keycode) {
        // While a transition runs, back falls through to the superclass instead of popping, so
        // repeated presses can't pop twice; otherwise it pops this state and reports the key as
        // handled.
        if (keycode == Input.Keys.BACK && !isChangingState()) {
            popState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float deltaTime) {
        stage.act(deltaTime);
    }

    @Override
    public void renderState(float deltaTime) {
        // Only the colour buffer is cleared; the stretched background actor is what fills the
        // frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();
                // Ignoring taps during a transition stops a double tap from starting a second
                // state change.
                if (isChangingState()) {
                    return;
                }
                // Each if compares against a different button, so at most one of these independent
                // branches runs per click.
                if (listenerActor == playGameButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new LevelPackSelectState(getApplication()), true);
                }
                if (listenerActor == moreGamesButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }
                if (listenerActor == contactButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new ContactMenuState(getApplication()), false);
                }
                if (listenerActor == exitGameButton) {
                    popState();
                }
            }
        };
    }

    /**
     * Both overload paths end here, so every transition from this menu also hides the
     * consent-revoke button that activateState shows, then calls clampFpsForNextFrames.
     */
    @Override
    public void moveToNextState(State nextState) {
        super.moveToNextState(nextState);
        getApplication().getNativeUi().hideAdConsentRevokeButton();
        getApplication().clampFpsForNextFrames(120, 60);
    }

    public void moveToNextState(State nextState, boolean playState) {
        moveToNextState(nextState);
        // Moves the table one full viewport width to the left, entirely off screen; activateState
        // later sees the negative x and brings it back.
        MoveToAction action = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
        // True only for Play, so only then does the logo slide out with the table.
        if (playState) {
            MoveToAction action2 = Actions.moveTo(-480, 800 - 260, 0.5f, Interpolation.pow5In);
            logo.addAction(action2);
        }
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
