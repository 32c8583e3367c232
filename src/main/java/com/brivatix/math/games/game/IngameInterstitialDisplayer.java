/*
 * Decides whether to show a full-screen ad between levels and animates a fade before it. Its
 * update runs once per frame from GameState: a 30-frame countdown raises the dim panel's alpha,
 * then the ad is requested. Separately, the ad is prepared after 60 updates and then every 600.
 * Whether the ad shows or fails, closing it hides the panel and starts the next level.
 */
package com.brivatix.math.games.game;

import com.brivatix.math.games.game.actor.InterstitialPanel;
import com.brivatix.math.games.level.LevelPack;

/** Ingame interstital manager.
 *
 */
public class IngameInterstitialDisplayer {
    private boolean show = false;
    private int showTimeout = 0;
    private int prepareTimeout = 60;

    private GameState gameState;
    private InterstitialPanel panel;

    public IngameInterstitialDisplayer(GameState gameState, InterstitialPanel panel) {
        this.gameState = gameState;
        this.panel = panel;
    }

    public void update() {
        if (show) {
            showTimeout--;
            if (showTimeout > 0) {
                // Alpha rises linearly: 29 frames left gives 1/30, 15 left gives 0.5.
                panel.alpha = (30-showTimeout)/30.0f;
            }
            if (showTimeout == 0) {
                panel.alpha = 1.0f;
                showInterstitial();
            }
        }

        prepareTimeout--;
        if (prepareTimeout == 0) {
            gameState.getApplication().getInterstitialDisplayer().prepareInterstitial();
            prepareTimeout = 10*60;
        }
    }

    public boolean show() {
        // No ads until at least five levels are solved across all packs.
        if (gameState.getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) < 5) {
            return false;
        }

        if (gameState.getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            showTimeout = 30;
            show = true;
            panel.show();
            return true;
        }

        return false;
    }

    private void showInterstitial() {
        show = false;
        if (!gameState.getApplication().getInterstitialDisplayer().showInterstitial()) {
            // If the ad cannot show, the same closing path runs so the level still advances.
            onInterstitialClosed();
        }
    }

    public void onInterstitialClosed() {
        panel.hide();
        gameState.afterInterstitialClosed();
    }

}
