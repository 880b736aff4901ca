package api.model

data class Step(
    val step: Int?,
    val max: String?,
    val value: String?,
    val used: Boolean?
) {
    /**
     * Logs as "Step(...)"; replaces the generated toString.
     */
    override fun toString(): String = "Step(step=$step, max=$max, value=$value, used=$used)"
}
