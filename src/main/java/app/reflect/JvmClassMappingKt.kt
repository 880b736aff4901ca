/*
 * Converts between nz.a_2 and java Class: toJavaClass casts the receiver to c_2 and reads b() as a
 * Class, while toKotlinClass passes the Class to n_2.a.
 */
package app.reflect

import hz.c_2
import hz.n_2

// Primitive classes are mapped to their boxed counterparts
fun <T> nz.a_2<T>.toJavaClass() : Class<T> {
    // A receiver that is not a c_2 makes this cast throw ClassCastException.
    val name = (this as c_2).b()
    // For example, int.class becomes java.lang.Integer, and void becomes java.lang.Void.
    return if (!name.isPrimitive) {
        return name as Class<T>
    } else when (name.name) {
        "boolean" ->
            Boolean::class.javaObjectType
        "byte" ->
            Byte::class.javaObjectType
        "char" ->
            Char::class.javaObjectType
        "short" ->
            Short::class.javaObjectType
        "int" ->
            Int::class.javaObjectType
        "float" ->
            Float::class.javaObjectType
        "long" ->
            Long::class.javaObjectType
        "double" ->
            Double::class.javaObjectType
        "void" ->
            Void::class.java
        else ->
            name
    } as Class<T>
}

fun <T : Any> Class<T>.toKotlinClass() : nz.a_2<T> = n_2.a(this)
