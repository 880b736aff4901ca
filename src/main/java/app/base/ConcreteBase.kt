/*
 * Declares a concrete subclass of ResponseBase that adds no members.
 */
package app.base

import models.ResponseBase

class ConcreteBase : ResponseBase()
