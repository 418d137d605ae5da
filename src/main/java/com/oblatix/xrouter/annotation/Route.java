package com.oblatix.xrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The screen (or provider) that a navigator method leads to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {

    String path();

    /** Started for a result with this code when it is 0 or more. */
    int requestCode() default -1;

    /** Intent flags for the start. */
    int flags() default 0;
}
