package com.galvivo.event;

/**
 * Posted after a successful daily sign-in, so screens showing sign or VIP state refresh.
 */
public class SignEvent {
}
