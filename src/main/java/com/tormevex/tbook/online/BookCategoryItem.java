package com.tormevex.tbook.online;

/**
 * A category of the book mall: its name and the code its books are queried by.
 */
public class BookCategoryItem {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
