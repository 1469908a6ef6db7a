package com.caldatia.funny.caldatia.module.home.holder;

/**
 * Holds no state or behaviour; the class body is empty.
 */
public final class EmptyHomeHolder {
}
