package com.caldatia.funny.caldatia.module.live.misc;

/**
 * Declares no fields or methods.
 */
public final class SettlementEvent {
}
