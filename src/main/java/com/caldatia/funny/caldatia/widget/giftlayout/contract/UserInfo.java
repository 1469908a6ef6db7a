/*
 * Read-only contract that supplies a user's name, id and face string.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.contract;

public interface UserInfo {
    String getName();

    String getUserId();

    String getFace();

}
