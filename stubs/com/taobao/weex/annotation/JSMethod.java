// uni-app runtime stand-in.
package com.taobao.weex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unlike Weex, this stub sets no method-only target and has no alias element.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
	boolean uiThread() default true;
}
