/*
 * Holds one hobby entry that Gson fills from the JSON keys named in the annotations. There are no
 * setters, so values come only from deserialization. Keys the JSON leaves out keep the values the
 * constructor set.
 */
package com.caldatia.funny.caldatia.module.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * 爱好
 */

public final class Hobby {
    /**
     * A primitive with no initializer, so id stays 0 when the key is missing.
     */
    @SerializedName(
            value = "id"
    )
    private int id;

    @SerializedName(
            value = "hobby_name"
    )
    private String hobbyName;

    /**
     * This and the three other time fields are kept as text with no getter, so nothing outside the
     * class reads them.
     */
    @SerializedName(
            value = "hobby_create_time"
    )
    private String hobbyCreateTime;

    @SerializedName(
            value = "hobby_update_time"
    )
    private String hobbyUpdateTime;

    @SerializedName(
            value = "type_name"
    )
    private String typeName;

    @SerializedName(
            value = "create_time"
    )
    private String createTime;

    @SerializedName(
            value = "update_time"
    )
    private String updateTime;

    public final int getId() {
        return this.id;
    }

    public final String getHobbyName() {
        return this.hobbyName;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    /**
     * Every string starts empty, so none is null after this constructor. Only id, hobbyName and
     * typeName have getters.
     */
    public Hobby() {
        this.hobbyName = "";
        this.hobbyCreateTime = "";
        this.hobbyUpdateTime = "";
        this.typeName = "";
        this.createTime = "";
        this.updateTime = "";
    }

}
