/*
 * Suppression strategy whose createChannel returns a new ThreadLocalRandomProvider on every call.
 */
package factories

import app.random.ThreadLocalRandomProvider
import util.random.RandomBase
import suppress.SuppressionStrategyImpl

class DefaultFactory : SuppressionStrategyImpl() {
    override fun createChannel(): RandomBase = ThreadLocalRandomProvider()
}
