/*
 * Holds three lookup tables that map raw key codes onto the code handling logic acts on, so
 * several remote buttons can share one action. Entries are filled once in the private constructor
 * and nothing else in the class writes to them.
 */
package com.galvivo.module.tv.support;

import android.util.ArrayMap;
import android.view.KeyEvent;

public class RemoteControlKeyEvent {
    /**
     * Maps codes 7 to 16 onto the digit values 0 to 9; the three named codes each map to
     * themselves, and one further code is sent to each of them.
     */
    private ArrayMap<Integer, Integer> numberKeys    = new ArrayMap<>();
    private ArrayMap<Integer, Integer> mediaKeys     = new ArrayMap<>();
    private ArrayMap<Integer, Integer> directionKeys = new ArrayMap<>();

    private RemoteControlKeyEvent() {
        int channelDown   = 1181;
        int channelUp     = 1184;
        int popupLeft     = 1182;

        numberKeys.put(channelDown, channelDown);
        numberKeys.put(183, channelDown);
        numberKeys.put(channelUp, channelUp);
        numberKeys.put(184, channelUp);
        numberKeys.put(popupLeft, popupLeft);
        numberKeys.put(185, popupLeft);

        numberKeys.put(7, 0);
        numberKeys.put(8, 1);
        numberKeys.put(9, 2);
        numberKeys.put(10, 3);
        numberKeys.put(11, 4);
        numberKeys.put(12, 5);
        numberKeys.put(13, 6);
        numberKeys.put(14, 7);
        numberKeys.put(15, 8);
        numberKeys.put(16, 9);

        // D-pad right, D-pad left, the center and enter keys, plus two numeric codes, all land on
        // fast-forward, rewind or play-pause, so either button style drives the same playback
        // action.
        mediaKeys.put(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        mediaKeys.put(93, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        mediaKeys.put(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND);
        mediaKeys.put(92, KeyEvent.KEYCODE_MEDIA_REWIND);
        mediaKeys.put(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        mediaKeys.put(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        mediaKeys.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);

        // Every target code here is also a key of its own, so a code that is already translated
        // maps to itself.
        directionKeys.put(166, 166);
        directionKeys.put(19, 166);
        directionKeys.put(167, 167);
        directionKeys.put(20, 167);
        directionKeys.put(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MENU);
        directionKeys.put(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU);
        directionKeys.put(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
    }
}
