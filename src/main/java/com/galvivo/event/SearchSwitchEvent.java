package com.galvivo.event;

/**
 * Posted when the featured search page found nothing, so the search host switches to the BT search page.
 */
public class SearchSwitchEvent {
}
