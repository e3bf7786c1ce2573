package com.galvivo.net.data;

import java.io.Serializable;

/**
 * The signed-in user's favorite entry for a drama; its id is what removing the favorite needs.
 */
public class DramaUserFavoriteBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
