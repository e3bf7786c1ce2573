package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the user agreement and privacy policy pages: their paths on the server.
 */
public class ConfigPolicyAgreement {

    private String userAgreementUrl;

    private String privacyPolicyUrl;

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Reads the "config.policy.agreement" entry; without one, a config without paths.
     */
    public static ConfigPolicyAgreement getInstance() {
        return GlobalConfig.getInstance().getConfig("config.policy.agreement", ConfigPolicyAgreement.class, new ConfigPolicyAgreement());
    }
}
