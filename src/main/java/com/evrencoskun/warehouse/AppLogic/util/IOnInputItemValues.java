/*
 * Callback receiving two double values, a view type and an untyped fragment object; it may throw.
 */
package com.evrencoskun.warehouse.AppLogic.util;

public interface IOnInputItemValues {
    void onInputValue(Object fragment, double one, double two, int viewType) throws Exception;
}
