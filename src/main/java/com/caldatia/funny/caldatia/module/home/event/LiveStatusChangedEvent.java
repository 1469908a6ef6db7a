package com.caldatia.funny.caldatia.module.home.event;

/**
 * Posted on the event bus after the user's live status has changed on the server.
 * Holds no state or behaviour; the class body is empty.
 */
public final class LiveStatusChangedEvent {
}
