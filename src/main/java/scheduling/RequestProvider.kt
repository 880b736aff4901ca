/*
 * Supplies an RxJava Scheduler to callers through getScheduler.
 */
package scheduling

interface RequestProvider {
    fun getScheduler(): io.reactivex.Scheduler
}
