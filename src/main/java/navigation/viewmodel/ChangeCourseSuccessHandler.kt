/*
 * Copies a ChangeCourse response's message into price and posts it as an error when showMessage is
 * true or the code is "10".
 */
package navigation.viewmodel

import co.garriren.city.transportation.domain.model.ChangeCourse

internal class ChangeCourseSuccessHandler(
    private val changeCourse: ChangeCourse,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        // Set before any error or code check, so failed responses also overwrite price.
        viewModel.price.value = changeCourse.message
        if (changeCourse.showMessage == true || changeCourse.code == "10")
            viewModel.postError(changeCourse.code, changeCourse.message)

    }
}
