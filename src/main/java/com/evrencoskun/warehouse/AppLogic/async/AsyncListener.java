/*
 * Receives what background database tasks report back: the context they may need, when to show or
 * hide progress, and each action's result.
 */
package com.evrencoskun.warehouse.AppLogic.async;

import android.content.Context;

import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;

/**
 * Получатель результатов фоновых задач (AsyncMain, AsyncInitPrefs)
 */
public interface AsyncListener {
    Context getContext();

    void showProgress(AsyncAction action, boolean show);

    void postResult(AsyncAction action, MyAsyncTaskResult result);
}
