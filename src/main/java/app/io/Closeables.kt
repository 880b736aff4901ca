package app.io

import java.io.Closeable

/** Утилиты для работы с [Closeable]. */
object Closeables {

    /**
     * Закрывает [closeable]. Если уже есть [cause], ошибка закрытия
     * добавляется к нему как подавленная.
     */
    fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
        closeable == null -> {}

        // With no cause, a close failure propagates. Otherwise it is added to cause as suppressed,
        // so cause stays the primary error.
        cause == null -> closeable.close()

        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
