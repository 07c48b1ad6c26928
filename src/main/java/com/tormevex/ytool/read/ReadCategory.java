package com.tormevex.ytool.read;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A read category: its name and the code the server lists it by.
 */
public class ReadCategory implements Serializable {

    @Expose
    private String category;
    @Expose
    private String code;

    public ReadCategory() {
    }

    public ReadCategory(String category, String code) {
        this.category = category;
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }
}
