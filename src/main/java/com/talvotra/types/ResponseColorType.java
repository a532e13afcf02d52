/*
 * Response colour names green, red and white, as constants of a source-retained annotation.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResponseColorType {
    String GREEN = "green";
    String RED = "red";
    String WHITE = "white";
}
