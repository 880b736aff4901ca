/*
 * Holds one non-null GenderModel value, fixed at construction.
 */
package app.model2

import models.GenderModel

class GenderHolder(
    val gender: GenderModel
)
