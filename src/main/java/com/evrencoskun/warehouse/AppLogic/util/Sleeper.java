/*
 * Blocks the calling thread for mSec milliseconds; an interrupt ends the wait early and only
 * prints its stack trace.
 */
package com.evrencoskun.warehouse.AppLogic.util;

public class Sleeper {
    private Sleeper() {};
    public static void sleep(int mSec)
    {
        try {
            Thread.sleep(mSec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
