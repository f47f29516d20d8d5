/*
 * Callback receiving one value as a string, a view type and an untyped fragment object; it may
 * throw.
 */
package com.evrencoskun.warehouse.AppLogic.util;

public interface IOnInputValue {
    void onInputValue(Object fragment, String number, int viewType) throws Exception;
}
