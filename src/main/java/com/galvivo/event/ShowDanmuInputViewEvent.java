package com.galvivo.event;

/**
 * Posted to ask the player detail screen to open the danmu input dialog.
 */
public class ShowDanmuInputViewEvent {
}
