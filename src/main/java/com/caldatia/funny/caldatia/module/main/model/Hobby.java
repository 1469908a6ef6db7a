/*
 * Gson model holding a single hobby name read from the hobby_name JSON key.
 */
package com.caldatia.funny.caldatia.module.main.model;

import com.google.gson.annotations.SerializedName;

public final class Hobby {

    @SerializedName("hobby_name")
    private String hobbyName;

    public final String getHobbyName() {
        return hobbyName;
    }

}
