package callback

/** интерфейс обратного вызова для пользовательских действий: результат, повтор или отмена */
interface ActionCallback {
    /**
     * Either argument may be null, so implementations must cope with a missing result or form id.
     */
    fun onResult(formResult: String?, formId: String?)
    fun onCancel()
    fun onRetry()
}
