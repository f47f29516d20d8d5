/*
 * Carries either an error or a result from background work; each constructor sets one field and
 * leaves the other null.
 */
package com.evrencoskun.warehouse.AppLogic.util;

public class MyAsyncTaskResult<CL> {
    public static Object EmptyResult = new Object();
    private Exception error;
    private CL result;

    public MyAsyncTaskResult(Exception error) {
        this.error = error;
    }

    public MyAsyncTaskResult(CL result) {
        this.result = result;
    }

    public Exception getError() {
        return error;
    }

    public CL getResult() {
        return result;
    }

}
