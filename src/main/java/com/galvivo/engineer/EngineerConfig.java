package com.galvivo.engineer;

/**
 * Engineer-mode flags: the player's statistics overlay and debug-only controls; both off unless set.
 */
public class EngineerConfig {

    private static final EngineerConfig INSTANCE = new EngineerConfig();

    /** Shows the player's statistics (hub) overlay. */
    public boolean isEnableStat;

    /** Shows debug-only controls, such as the logout button of the account screen. */
    public boolean debugEnabled;

    public static EngineerConfig getInstance() {
        return INSTANCE;
    }
}
