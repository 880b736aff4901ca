/*
 * An error response body carrying only ResponseBase's fields, kept from shrinking by @Keep.
 */
package co.garriren.city.presentation.base.model

import androidx.annotation.Keep
import models.ResponseBase

@Keep
class ErrorResponseModel : ResponseBase()
