/*
 * Question input kind strings, from checkboxes and radios to sliders, steppers, currency, text,
 * content and video.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionType {
    String CHECKBOX = "checkboxes";
    String CONTENT = "content";
    String CURRENCY = "currency";
    String RADIO = "radios";
    /**
     * The range slider is sent as "multi-slider".
     */
    String RANGE_SLIDER = "multi-slider";
    String SINGLE_SLIDER = "single-slider";
    String STEPPER = "number-stepper";
    String TEXT = "text"; // Used to represent text fields and text areas
    String VIDEO = "video";
}
