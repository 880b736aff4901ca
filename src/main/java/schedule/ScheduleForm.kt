/*
 * Schedule form contract built on ServiceTypeView. Only setReserveTime and setEndTime must be
 * implemented; the other setters default to no-ops.
 */
package schedule

import app.trip.listener.ServiceTypeView

interface ScheduleForm : ServiceTypeView {

    fun setDaysOfWeek(days: List<String>?) {}
    fun setReserveDate(date: String) {}
    fun setReserveTime(time: String)
    fun setStartDate(date: String) {}
    fun setEndDate(date: String) {}
    fun setStartTime(time: String) {}
    fun setEndTime(time: String)
}
