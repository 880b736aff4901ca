package navigation

import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.Arrive
import co.garriren.city.transportation.domain.model.ChangeCourse
import co.garriren.city.transportation.domain.model.ChangeDestination
import co.garriren.city.transportation.domain.model.End

// The trip-answer handlers NavigationServantViewModel runs on the main thread (the same rules as
// the inner handlers of the view model's other copy, NavigationServantViewModel.kt). Stop and end
// results go to arriveTaskData, start and resume to startTaskData (injection.provider.main), and
// arrive and cancel results, plain task updates, to cancelTaskData.

class ArriveTripResult(private val arrive: Arrive, private val viewModel: NavigationServantViewModel) {
    operator fun invoke() {
        if (arrive.error == false && arrive.code == "200") {
            viewModel.cancelTaskData.value = arrive.data?.task?.let { ModelMapper.toTaskTripModel(it) }
        }
        if (arrive.showMessage == true || arrive.code == "10") viewModel.postError(arrive.code, arrive.message)
    }
}

class CancelTaskResult(private val end: End, private val viewModel: NavigationServantViewModel) {
    operator fun invoke() {
        if (end.error == false && end.code == "200") {
            viewModel.cancelTaskData.value = end.data?.task?.let { ModelMapper.toTaskTripModel(it) }
        }
        if (end.showMessage == true || end.code == "10") viewModel.postError(end.code, end.message)
    }
}

/** Accept and reject answers to a change of course: the message goes to messageData. */
class ChangeCourseAcceptResult(private val viewModel: NavigationServantViewModel, private val course: ChangeCourse) {
    operator fun invoke() {
        viewModel.messageData.value = course.message
        if (course.showMessage == true || course.code == "10") viewModel.postError(course.code, course.message)
    }
}

class ChangeCourseRejectResult(private val viewModel: NavigationServantViewModel, private val course: ChangeCourse) {
    operator fun invoke() = ChangeCourseAcceptResult(viewModel, course)()
}

/** Accept and reject answers to a change of destination: the message goes to codeData. */
class ChangeDestinationAcceptResult(private val viewModel: NavigationServantViewModel, private val destination: ChangeDestination) {
    operator fun invoke() {
        viewModel.codeData.value = destination.message
        if (destination.showMessage == true || destination.code == "10") viewModel.postError(destination.code, destination.message)
    }
}

class ChangeDestinationRejectResult(private val viewModel: NavigationServantViewModel, private val destination: ChangeDestination) {
    operator fun invoke() = ChangeDestinationAcceptResult(viewModel, destination)()
}

class ChangeCourseAcceptError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke() { viewModel.messageData.value = viewModel.exceptionParser.parse(exception) }
}

class ChangeCourseRejectError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke() = ChangeCourseAcceptError(viewModel, exception)()
}

class ChangeDestinationAcceptError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke() { viewModel.codeData.value = viewModel.exceptionParser.parse(exception) }
}

class ChangeDestinationRejectError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke() = ChangeDestinationAcceptError(viewModel, exception)()
}

/** Failures that only give back the parsed text. */
class ArriveTripError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke(): String = viewModel.exceptionParser.parse(exception)
}

class CancelTaskError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke(): String = viewModel.exceptionParser.parse(exception)
}

class DeliverChangeCourseRequestError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke(): String = viewModel.exceptionParser.parse(exception)
}

class DeliverChangeDestinationRequestError(private val viewModel: NavigationServantViewModel, private val exception: Exception) {
    operator fun invoke(): String = viewModel.exceptionParser.parse(exception)
}
