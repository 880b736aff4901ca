/*
 * A runtime-retained marker annotation for methods; it declares no members.
 */
package app.net.call;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented @Target(ElementType.METHOD) @Retention(RetentionPolicy.RUNTIME) public @interface SkipCallbackExecutor {
}
