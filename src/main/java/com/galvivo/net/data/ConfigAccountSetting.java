package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the coin account: how many coins make one yuan. At zero or below the balance
 * and withdrawal features are off.
 */
public class ConfigAccountSetting {

    /** Coins per yuan. */
    private float exchangeRate;

    public float getExchangeRate() {
        return exchangeRate;
    }

    /**
     * Reads the "config.account.setting" entry; without one, a setting whose rate is 0.
     */
    public static ConfigAccountSetting getInstance() {
        return GlobalConfig.getInstance().getConfig("config.account.setting", ConfigAccountSetting.class, new ConfigAccountSetting());
    }
}
