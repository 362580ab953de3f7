package com.fenvonix.bus.modles.base;

/**
 * A reply whose payload sits under "data"; the API client passes only data to the callback.
 */
public class ModelDataBase<T> extends ModelBase {
    /**
     * Null when the reply has no "data" key, and the callback then gets null.
     */
    public T data;
}
