/*
 * Empty marker class: an instance holds no data, so only its type carries meaning.
 */
package com.caldatia.funny.caldatia.module.live.event;

public final class SettlementEvent {
}
