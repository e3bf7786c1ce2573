package com.galvivo.event;

/**
 * Posted when the task list of the task center should be reloaded.
 */
public class TaskEvent {
}
