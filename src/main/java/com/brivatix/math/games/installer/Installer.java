/*
 * Chooses which of the other games to offer for install, keeping its rotation position and the
 * per-game "asked" marks in preferences. A separate session flag stays in memory. init() must run
 * before prompting: it resets the rotation when the stored version differs. It also marks games
 * that are already installed as asked. getGameToInstall walks the order list from the saved step
 * and returns the first game that is neither installed nor asked.
 */
package com.brivatix.math.games.installer;

import com.brivatix.math.games.application.Application;

public class Installer {

    public enum Game {
        LinkyDots("linkydots"),
        ColorBlockPuzzle("colorblockpuzzle"),
        OcusPuzzle("ocuspuzzle"),
        FillGrid("fillgrid"),
        Swappy10("swappy10");

        /**
         * Each package name is the fixed prefix plus the lower-case game name, for example
         * "com.brivatix.fillgrid".
         */
        public String getPackageName() {
            return "com.brivatix." + this.name;
        }

        public String name;

        private Game(String name) {
            this.name = name;
        }
    }

    /**
     * A stored version that differs from this value restarts the rotation at the start of order.
     */
    private final int version = 20190112;
    /**
     * OcusPuzzle appears twice, so it comes up twice as often in the rotation as the other games.
     */
    private final Game[] order = new Game[] {Game.OcusPuzzle, Game.FillGrid, Game.OcusPuzzle, Game.ColorBlockPuzzle, Game.Swappy10, Game.LinkyDots};

    private final Application app;
    private boolean askedInThisSession;

    public Installer(Application app) {
        this.app = app;
    }

    public void init() {
        if(app.getPreferencesManager().getInstallerVersion() != version) {
            app.getPreferencesManager().setInstallerVersion(version);
            app.getPreferencesManager().setInstallerStep(-1); // Next will be 0
        }

        // An installed game is recorded as asked, so getGameToInstall skips it from then on.
        for (Game game : Game.values()) {
            if(isGameInstalled(game) && ! app.getPreferencesManager().isInstallerAsked(game.name)) {
                askedForInstall(game);
            }
        }
    }

    public boolean isGameInstalled(Game game) {
        return app.getNativeUi().isPackageInstalled(game.getPackageName());
    }

    public boolean isAskedForInstall(Game game) {
        return app.getPreferencesManager().isInstallerAsked(game.name);
    }

    public void askedForInstall(Game game) {
        app.getPreferencesManager().rememberInstallerAsked(game.name);
    }

    /**
     * Clears the asked mark so the game can be offered again in a later rotation.
     */
    public void askLater(Game game) {
        app.getPreferencesManager().forgetInstallerAsked(game.name);
    }

    public void setAskedInThisSession(boolean asked) {
        askedInThisSession = asked;
    }

    public boolean isAskedInThisSession() {
        return askedInThisSession;
    }

    /**
     * Tries at most order.length positions and saves the step after each one, so the next call
     * starts after the last position tried. For example, a stored step of 5 wraps to 0 and offers
     * OcusPuzzle if it qualifies. Returns null when every entry is installed or asked.
     */
    public Game getGameToInstall() {
        int step = app.getPreferencesManager().getInstallerStep();
        for(int toCheck = 0; toCheck < order.length; toCheck++) {
            step = nextStep(step);
            Game game = order[step];

            if(!isGameInstalled(game) && !isAskedForInstall(game)) {
                return game;
            }

        }
        return null;
    }

    private int nextStep(int step) {
        step++;
        if(step >= order.length) {
            step = 0;
        }
        app.getPreferencesManager().setInstallerStep(step);
        return step;
    }

}
