/*
 * Runtime-retained marker for fields and types, with two flags: failOnNull defaults to true and
 * injectInherited to false.
 */
package com.artemis.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Wire {
	public boolean failOnNull() default true;

	public boolean injectInherited() default false;
}
