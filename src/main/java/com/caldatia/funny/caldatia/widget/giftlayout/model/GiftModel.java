/*
 * Mutable gift record whose getGiftId and getId both return the same id field. Equality and
 * hashCode depend only on that id, so two models with the same id but different titles or counts
 * compare equal. The no-arg constructor leaves image null, and toString then throws, so only the
 * String constructor yields a model that can be printed.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.model;

import kotlin.jvm.internal.Intrinsics;

public final class GiftModel implements com.caldatia.funny.caldatia.widget.giftlayout.contract.GiftInfo {
    private int money;
    private String title;
    private int id;
    private String caption;
    private int count;
    private String image;

    public GiftModel() {
    }

    public GiftModel(String image) {
        // A null image fails here with an exception before anything is stored.
        Intrinsics.checkParameterIsNotNull(image, "image");
        this.image = image;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getGiftId() {
        return this.id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public String getCaption() {
        return this.caption;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise a null or a different runtime class
        // returns false, and only then are ids compared.
        if(this != other) {
            if(other != null) {
                if (!Intrinsics.areEqual(this.getClass(), other.getClass())) {
                    return false;
                }

                GiftModel otherModel = (GiftModel) other;
                // Example: models with id 7 titled "Rose" and "Car" are equal here.
                return this.getId() == otherModel.getId();
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, since equal models share an id.
        return this.getId();
    }

    @Override
    public String toString() {
        String image = this.image;
        // A model built with the no-arg constructor still has a null image, so this throws an
        // UninitializedPropertyAccessException.
        if(image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
        }

        return "GiftModel{money=" + this.money + ", title='" + this.getTitle() + '\'' + ", id=" + this.getId() + ", image='" + image + '\'' + '}';
    }
}
