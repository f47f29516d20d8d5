/*
 * Checked exception with a message and an optional title; getTitle returns null after the
 * one-argument constructor.
 */
package com.evrencoskun.warehouse.AppLogic.util;

public class MyCustomException extends Exception {

    private String mTitle;

    public MyCustomException(String message) {
        super(message);
    }

    public MyCustomException(String message, String mTitle) {
        super(message);
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

}
