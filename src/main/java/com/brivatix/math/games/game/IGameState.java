/*
 * Operations the game screen exposes to its collaborators: the board model, application services,
 * restarting, hints, quitting and leaving the state.
 */
package com.brivatix.math.games.game;

import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.assets.AssetManager;
import com.brivatix.math.games.game.controller.HintController;
import com.brivatix.math.games.game.model.Game;

public interface IGameState {

    Game getGame();

    Application getApplication();

    AssetManager getAssetManager();

    void startGame();

    HintController getHintController();

    void askForQuit();

    void popState();

}
