package com.galvivo.module.player;

/**
 * The player screen of ActivityHorizontalPlayer opened in portrait: ActivityHorizontalPlayer.start
 * chooses it when the player was last turned to portrait. The manifest gives it the portrait
 * orientation; the screen itself is the same.
 */
public class ActivityPortraitPlayer extends ActivityHorizontalPlayer {
}
