/*
 * A LiveData of StateData whose protected updaters build a fresh StateData for each new state
 * instead of mutating the current one. The post variants go through postValue and can be called
 * from background threads. The set variants call setValue and so must run on the main thread.
 */
package com.evrencoskun.warehouse.AppLogic.state;

import androidx.lifecycle.LiveData;

public class StateLiveData<T> extends LiveData<StateData<T>> {

    public StateLiveData() {
    }

    public StateLiveData(T value) {
        super(new StateData<>(value));
    }

    protected void postLoading() {
        // Copies the current data into the loading state so observers keep seeing it; with no
        // value yet the data is null.
        postValue(new StateData<T>(getValue() != null ? getValue().getData() : null).loading());
    }

    protected void setLoading() {
        setValue(new StateData<T>(getValue() != null ? getValue().getData() : null).loading());
    }

    protected void postError(String error) {
        postValue(new StateData<T>(getValue() != null ? getValue().getData() : null).error(error));
    }

    protected void setError(String error) {
        setValue(new StateData<T>(getValue() != null ? getValue().getData() : null).error(error));
    }

    /**
     * Success starts from an empty StateData, so the previous data is replaced by the argument,
     * even when that argument is null.
     */
    protected void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }

    protected void postSuccess(T data, StateChanging stateChanging) {
        postValue(new StateData<T>().success(data, stateChanging));
    }

    protected void setSuccess(T data) {
        setValue(new StateData<T>().success(data));
    }

}
