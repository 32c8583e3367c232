/*
 * Collects sound requests as boolean flags through the add methods, then play() consumes them all
 * at once and resets every flag. The mute state only decides whether playFirstSound runs; the
 * flags are cleared either way, so requests made while muted are dropped rather than queued.
 */
package com.brivatix.math.games.game.soundsplayer;

import com.brivatix.math.games.assets.AssetManager;

public class SoundsPlayer {

    private boolean playLevelup = false;
    private boolean playSelect = false;
    private boolean playProper = false;
    private boolean playWrong = false;
    private boolean volumeMuted;

    public SoundsPlayer(AssetManager assetManager) {
    }

    public void addLevelup() {
        playLevelup = true;
    }

    public void addSelect() {
        playSelect = true;
    }

    public void addProper() {
        playProper = true;
    }

    public void addWrong() {
        playWrong = true;
    }

    /**
     * Callers add requests first and call play() once afterwards; any request added after this
     * call waits for the next play() or clear().
     */
    public void play() {
        if(!volumeMuted) {
            playFirstSound();
        }
        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }


    /**
     * Requests are checked in a fixed order: level-up, then select only if level-up did not match,
     * then wrong only if neither matched, then proper.
     */
    private void playFirstSound() {
        int playedSound = 0;
        if(playLevelup) {
            playedSound = 1;
        }
        if(playSelect && playedSound == 0) {
            playedSound = 1;
        }
        if(playWrong && playedSound == 0) {
        }
        if(playProper) {
        }
    }

    public void playSilent() {
    }

    /**
     * Drops pending requests without playing anything, unlike play(), which ignores the mute state
     * when resetting.
     */
    public void clear() {
        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    public boolean isVolumeMuted() {
        return volumeMuted;
    }

    public void toggleVolumeMuted() {
        volumeMuted = !volumeMuted;
    }

}
