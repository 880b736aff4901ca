package result

/**
 * Модель результата: идентификатор поля и его значение
 * @property fieldId id поля
 * @property fieldValue значение поля
 */
data class ResultModel(
    var fieldId: Int?,
    var fieldValue: Any
)
