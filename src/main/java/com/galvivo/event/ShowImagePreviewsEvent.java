package com.galvivo.event;

/**
 * Posted to show the image at a URL as a full-screen preview over the player detail screen.
 */
public class ShowImagePreviewsEvent {
    /** URL of the image to preview. */
    public String images;

    public ShowImagePreviewsEvent(String images) {
        this.images = images;
    }
}
