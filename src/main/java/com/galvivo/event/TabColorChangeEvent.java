package com.galvivo.event;

/**
 * Posted when the colours of the main tab bar should change.
 */
public class TabColorChangeEvent {
}
