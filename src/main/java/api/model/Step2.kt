package api.model

data class Step2(
    val step: Int?,
    val max: String?,
    val value: String?,
    val used: Boolean?
) {
    /**
     * Logs as "Step(...)", not "Step2(...)"; replaces the generated toString.
     */
    override fun toString(): String = "Step(step=$step, max=$max, value=$value, used=$used)"
}
