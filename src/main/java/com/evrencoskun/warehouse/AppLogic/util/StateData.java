/*
 * Mutable holder that pairs a value with a load status and an optional error, changed in place
 * through chainable calls. Both constructors start in CREATED. loading clears the error but keeps
 * the data. success replaces the data and clears the error. error keeps the last data alongside
 * the new error. complete changes only the status.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StateData<T> {

    public enum DataStatus {
        CREATED,
        SUCCESS,
        ERROR,
        LOADING,
        COMPLETE,
    }

    /**
     * Never null: both constructors and every transition assign it.
     */
    @NonNull
    private DataStatus status;

    @Nullable
    private T data;

    @Nullable
    private Throwable error;

    public StateData() {
        this.status = DataStatus.CREATED;
        this.data = null;
        this.error = null;
    }

    public StateData(T data) {
        this.status = DataStatus.CREATED;
        this.data = data;
        this.error = null;
    }

    public StateData<T> loading() {
        this.status = DataStatus.LOADING;
        this.error = null;
        return this;
    }

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        this.error = null;
        return this;
    }

    /**
     * The previous data is left in place, so a consumer can still read the last value next to the
     * error.
     */
    public StateData<T> error(Throwable er) {
        this.status = DataStatus.ERROR;
        this.error = er;
        return this;
    }

    public StateData<T> complete() {
        this.status = DataStatus.COMPLETE;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
