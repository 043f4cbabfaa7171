package com.base.resmodule.view;

/**
 * The states of CommonEmptyErrorView; NORMAL leaves its icon and texts as they are.
 */
public enum UIType {
    NORMAL,
    ERROR_NO_NETWORK,
    EMPTY,
    ERROR_LOAD_DATA
}
