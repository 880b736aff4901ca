/*
 * Abstract base type that adds nothing beyond what CoroutineBase provides.
 */
package app.core

import app.coroutines.CoroutineBase

abstract class BaseComponent : CoroutineBase()
