package navigation.viewmodel

import app.mapping.toTaskPointModel
import co.garriren.city.transportation.domain.model.TaskPoint

internal fun NavigationViewModel.priceResultUpdate(result: TaskPoint) {
    // Only a successful price (no error flag, code "200") updates the task point
    if (result.error == false && result.code == "200") {
        taskPointResult.value = result.toTaskPointModel()
    }

    // Separate from the success check, so showMessage can post an error even after taskPointResult
    // is updated.
    if (result.showMessage == true || result.code == "10") {
        postError(result.code, result.message)
    }
}
