package com.galvivo.event;

/**
 * Posted to ask the player detail screen to offer downloading of the current episode.
 */
public class DramaDownloadEvent {
}
