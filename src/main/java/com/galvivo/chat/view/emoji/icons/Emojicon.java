package com.galvivo.chat.view.emoji.icons;

/**
 * One emoji of the chat's emoji panel: the text that it types.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji made of one Unicode code point. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
