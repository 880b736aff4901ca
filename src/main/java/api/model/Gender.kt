/*
 * A gender option with a nullable string id and name, and a toString that lists both.
 */
package api.model

data class Gender(val id: String?, val name: String?) {
    override fun toString(): String = "Gender(id=$id, name=$name)"
}
