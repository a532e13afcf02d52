/*
 * Names six states for content, such as empty, loading and results.
 */
package com.talvotra.core;

public enum ContentState {
    EMPTY,
    HAS_RESULTS,
    LOADING,
    INFINITE_SCROLL_LOADING,
    SEE_ANSWERS,
    SHOW_AUTH
}
