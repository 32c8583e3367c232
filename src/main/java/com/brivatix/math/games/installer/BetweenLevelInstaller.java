/*
 * Decides, after a level, whether to show the install panel for another game. It requires at least
 * 15 solved levels across all level packs and no earlier prompt in this session. A stored counter
 * must also land on a multiple of 5, and the panel must find a game to offer.
 */
package com.brivatix.math.games.installer;

import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.application.State;
import com.brivatix.math.games.level.LevelPack;

public class BetweenLevelInstaller {
    private final State state;
    private final Application application;
    private final InstallerPanel installerPanel;

    public BetweenLevelInstaller(State state, InstallerPanel panel) {
        this.state = state;
        this.application = state.getApplication();
        this.installerPanel = panel;
    }

    /**
     * enoughLevelsSolvedForInstaller runs first, so the stored counter advances on every call once
     * 15 levels are solved. This happens even when the session flag or an empty panel then blocks
     * the prompt.
     */
    public boolean askedForInstall() {
        if (enoughLevelsSolvedForInstaller() && !application.getInstaller().isAskedInThisSession() && installerPanel.show()) {
            application.getInstaller().setAskedInThisSession(true);
            return true;
        }
        return false;
    }

    private boolean enoughLevelsSolvedForInstaller() {
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        int levels = application.getProgressManager().getSolvedLevels(levelPacks);
        if(levels < 15)
            return false;

        // The counter is read before it is increased, so the check passes on stored values 0, 5,
        // 10 and so on. For example, a count of 5 shows the panel, then becomes 6.
        int levelsSolvedForInstaller = application.getPreferencesManager().getLevelsSolvedForInstaller() ;
        application.getPreferencesManager().increaseLevelsSolvedForInstaller() ;

        return levelsSolvedForInstaller % 5  == 0;

    }


}
