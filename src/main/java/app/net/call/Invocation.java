/*
 * Pairs a reflected Method with the arguments of one call. The arguments are kept as a read-only
 * view, and toString prints them as, for example, "com.Foo.bar() [1, x]".
 */
package app.net.call;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class Invocation {
  public final Method method;
  public final List<?> arguments;

  public Invocation(Method method, List<?> arguments) {
    this.method = method;
    this.arguments = Collections.unmodifiableList(arguments);
  }

  public Method getMethod() {
    return method;
  }

  @Override public String toString() {
    return String.format("%s.%s() %s", method.getDeclaringClass().getName(), method.getName(), arguments);
  }
}
