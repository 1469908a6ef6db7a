/*
 * Gson model holding one name string, read from the type_name JSON key.
 */
package com.caldatia.funny.caldatia.module.main.model;

import com.google.gson.annotations.SerializedName;

public final class TypeTag {

    @SerializedName("type_name")
    private String typeName;

    public final String getTypeName() {
        return typeName;
    }

}
