package com.galvivo.net.data;

import java.util.List;

/**
 * Cloud config of the suggested search words ("config.search.words"), in groups.
 */
public class ConfigSearchWord {

    private List<List<String>> words;

    public List<List<String>> getWords() {
        return words;
    }
}
