/*
 * Publishes a discount-code result as a model, then posts an error when the result asks for one.
 */
package navigation.viewmodel

import app.mapper.toDiscountCodeModel
import co.garriren.city.transportation.domain.model.DiscountCode

internal fun NavigationViewModel.discountCodeResult(result: DiscountCode) {
    discountCodeResult.value = result.toDiscountCodeModel()
    // Either showMessage being true or code "10" posts the error; a null showMessage counts as not
    // set.
    if (result.showMessage == true || result.code == "10") {
        postError(result.code, result.message)
    }
}
