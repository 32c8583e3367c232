/*
 * A block's last result per direction; NONE means no complete equation covered it.
 */
package com.brivatix.math.games.game.model;

public enum ProperEquation {

    TRUE, FALSE, NONE

}
