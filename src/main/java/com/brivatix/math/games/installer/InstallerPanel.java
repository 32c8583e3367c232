/*
 * A full-screen 480x800 scene2d overlay that slides in a card showing another game, with install
 * and close buttons. show() asks the Installer for a game; it returns false and leaves the panel
 * hidden if there is none. Otherwise it loads that game's picture, slides the group down from
 * y=800 to 0, and hides ads. Both buttons share one listener and call close(), which slides the
 * group to y=-800, then hides it and shows ads again. Install also opens the store page and
 * records the game as asked.
 */
package com.brivatix.math.games.installer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivatix.math.games.application.Application;

import java.util.HashMap;

public class InstallerPanel extends Group {

    /**
     * Set by show(); the click listener and initImage read it, so it is null until the first
     * successful show().
     */
    private Installer.Game game;
    private Image gameImage;
    private final HashMap<String, TextureRegion> gameTextures = new HashMap<String, TextureRegion>();

    private final Application application;
    private final String utmSource;

    private final Group panel;
    private final Image panelImage;
    private final ImageButton installButton;
    private final ImageButton closeButton;
    private final ClickListener clickListener;

    public InstallerPanel(Application application, String utmSource) {
        this.application = application;
        this.utmSource = utmSource;

        // The listener is created before the buttons exist. It compares against the button fields
        // only when a click fires, by which time the constructor has assigned them.
        clickListener = createClickListener();
        TextureAtlas atlas = application.getAssetManager().getAtlas();

        panel = new Group();
        panelImage = new Image(atlas.findRegion("installer-panel"));
        panelImage.setBounds(0, 0, 440, 580);
        installButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("installer-button-install")));
        closeButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("installer-button-close")));

        addActor(panel);
        panel.addActor(panelImage);
        panel.addActor(installButton);
        panel.addActor(closeButton);

        installButton.addListener(clickListener);
        closeButton.addListener(clickListener);

        installButton.setBounds(30, 30f, 180, 64);
        closeButton.setBounds(230f, 30, 180, 64);

        // The 440x580 card is centred horizontally in the 480-wide group, with a 20-unit margin on
        // each side.
        panel.setBounds(20, 100, 440, 580);
        setBounds(0, 0, 480, 800);
        // Starts hidden until show() sets a game and slides the panel in.
        setVisible(false);

        loadTextures();
    }

    /**
     * Every game in the enum needs an atlas region named "installer-" plus its name; a missing one
     * throws here, so the panel cannot be built.
     */
    private void loadTextures() {
        for (Installer.Game game : Installer.Game.values()) {
            String regionName = "installer-" + game.name;
            TextureAtlas.AtlasRegion region = application.getAssetManager().getAtlas().findRegion(regionName);
            if(region == null) {
                throw new RuntimeException("No texture " + regionName);
            }
            gameTextures.put(game.name, region);
        }
    }

    /**
     * Removes the previous game's picture before adding the new one, so repeated show() calls keep
     * only one image on the card. The 350-wide image sits at x=45, centred in the 440-wide card.
     */
    private void initImage() {
        TextureRegion region = gameTextures.get(game.name);
        if(gameImage != null) {
            panel.removeActor(gameImage);
        }
        gameImage = new Image(region);
        panel.addActor(gameImage);
        gameImage.setBounds(45, 120, 350, 350);
    }


    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                // close() starts the slide-out animation first, then the store is opened and the
                // game is marked asked so it is not offered again.
                if(actor == installButton) {
                    close();
                    application.getNativeUi().openGooglePlay(game.getPackageName(), utmSource);
                    application.getInstaller().askedForInstall(game);
                }
                if(actor == closeButton) {
                    close();
                }

            }
        };
    }

    public boolean show() {
        game = application.getInstaller().getGameToInstall();
        if(game == null) return false;

        initImage();

        // Places the group a full screen height above its resting position, so the move to y=0
        // slides it in over half a second.
        setY(800);
        this.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.exp5Out));
        setVisible(true);
        application.getAdsManager().hide();
        return true;
    }

    public void close() {
        // setVisible(false) and the ad restore run only after the 0.5-second slide-out finishes,
        // because they sit second in the sequence.
        this.addAction(Actions.sequence(
                               Actions.moveTo(0, -800, 0.5f, Interpolation.exp5Out),
                               Actions.run(new Runnable() {
                                   @Override
                                   public void run() {
                                       InstallerPanel.this.setVisible(false);
                                       application.getAdsManager().show();
                                   }
                               }))
        );
    }
}
