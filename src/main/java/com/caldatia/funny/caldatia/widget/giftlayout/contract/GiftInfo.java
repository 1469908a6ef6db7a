package com.caldatia.funny.caldatia.widget.giftlayout.contract;

/**
 * Getters only; GiftModel's equality ignores all three values.
 */
public interface GiftInfo {
    int getCount();

    String getTitle();

    String getCaption();

    /**
     * The gift's id; LiveActivity groups the bars by it.
     */
    int getGiftId();
}
