/*
 * Runtime-retained marker annotation for methods; it declares no elements, so only its presence
 * can be checked.
 */
package edu.selnotro.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Default {

}
