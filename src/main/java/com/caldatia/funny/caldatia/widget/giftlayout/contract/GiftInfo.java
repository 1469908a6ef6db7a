package com.caldatia.funny.caldatia.widget.giftlayout.contract;

/**
 * Getters only; GiftModel's equality ignores all three values.
 */
public interface GiftInfo {
    int getCount();

    String getTitle();

    String getCaption();
}
