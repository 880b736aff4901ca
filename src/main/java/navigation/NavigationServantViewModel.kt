package navigation

import androidx.lifecycle.MutableLiveData

import co.garriren.city.transportation.domain.model.Arrive
import co.garriren.city.transportation.domain.model.ChangeCourse
import co.garriren.city.transportation.domain.model.ChangeDestination
import co.garriren.city.transportation.domain.model.End
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

import mapper.toTaskTripModel

/**
 * Each inner class handles one call's outcome. The handlers assign LiveData.value directly, so
 * they must run on the main thread.
 */
open class NavigationServantViewModel : BaseViewModel() {

    private val taskTripData = MutableLiveData<TaskTripModel>()
    private val codeData = MutableLiveData<String>()
    private val messageData = MutableLiveData<String>()

    fun getTaskTripData(): MutableLiveData<TaskTripModel> {
        return taskTripData
    }

    fun getCodeData(): MutableLiveData<String> {
        return codeData
    }

    fun getMessageData(): MutableLiveData<String> {
        return messageData
    }

    private inner class ArriveTripResult(private val arrive: Arrive) :
        CancelableStability<Unit> {
        override fun run() {
            // Only an explicit error == false counts as success. A null error flag skips the task
            // update, and so does any code other than "200".
            if (null != arrive.error && !arrive.error!!) {
                if (arrive.code == "200") {
                    // If data or task is absent, observers receive null rather than keeping the
                    // previous task.
                    taskTripData.value = arrive.data?.task?.toTaskTripModel()
                }
            }
            // This runs whether or not the call succeeded. Code "10" posts the message even when
            // showMessage is false or null.
            if (arrive.showMessage == true || arrive.code == "10") {
                postError(arrive.code, arrive.message)
            }
        }
    }

    private inner class ArriveTripError(private val exception: Exception) :
        CancelableStability<String?> {
        /**
         * Returns the parsed text instead of publishing it, so the caller decides where it goes.
         */
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    private inner class CancelTaskResult(private val end: End) : CancelableStability<Unit> {
        override fun run() {
            if (null != end.error && !end.error!!) {
                if (end.code == "200") {
                    taskTripData.value = end.data?.task?.toTaskTripModel()
                }
            }
            if (end.showMessage == true || end.code == "10") {
                postError(end.code, end.message)
            }
        }
    }

    private inner class CancelTaskError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    private inner class ChangeCourseAcceptResult(private val course: ChangeCourse) :
        CancelableStability<Unit> {
        override fun run() {
            // Set before the showMessage check, so observers get the message on every response,
            // even when it is null.
            messageData.value = course.message
            if (course.showMessage == true || course.code == "10") {
                postError(course.code, course.message)
            }
        }
    }

    private inner class ChangeCourseAcceptError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            // Parsed failure text goes to the same LiveData as a normal response message, so
            // observers cannot tell the two apart.
            messageData.value = exceptionParser.parse(exception)
        }
    }

    private inner class ChangeCourseRejectResult(private val course: ChangeCourse) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = course.message
            if (course.showMessage == true || course.code == "10") {
                postError(course.code, course.message)
            }
        }
    }

    private inner class ChangeCourseRejectError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = exceptionParser.parse(exception)
        }
    }

    private inner class ChangeDestinationAcceptResult(private val destination: ChangeDestination) :
        CancelableStability<Unit> {
        override fun run() {
            // The response message, not its code, is written here. Failures write parsed error
            // text to this same LiveData.
            codeData.value = destination.message
            if (destination.showMessage == true || destination.code == "10") {
                postError(destination.code, destination.message)
            }
        }
    }

    private inner class ChangeDestinationAcceptError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = exceptionParser.parse(exception)
        }
    }

    private inner class ChangeDestinationRejectResult(private val destination: ChangeDestination) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = destination.message
            if (destination.showMessage == true || destination.code == "10") {
                postError(destination.code, destination.message)
            }
        }
    }

    private inner class ChangeDestinationRejectError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = exceptionParser.parse(exception)
        }
    }

    private inner class DeliverChangeCourseRequestError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    private inner class DeliverChangeDestinationRequestError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }
}
