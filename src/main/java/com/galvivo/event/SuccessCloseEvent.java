package com.galvivo.event;

/**
 * Posted when the success screen is confirmed, so the screens that led to it close.
 */
public class SuccessCloseEvent {
}
