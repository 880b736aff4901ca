/*
 * Records string tasks in a stack held on the companion, so every instance shares one list,
 * including the lazily created getInstance one. Until resetTasks runs, the stack is null: adding,
 * checking and removing do nothing, and hasTask returns false.
 */
package app.dialogs

import java.util.Stack

class TaskTracker {
    fun addTask(task: String) {
        tasks?.add(task)
    }

    fun hasTask(task: String): Boolean {
        var hasTask = false
        tasks?.let {
            for (i in 0 until it.size) {
                if (it[i] == task) {
                    hasTask = true
                }
            }
        }
        return hasTask
    }

    fun removeTask(task: String) {
        tasks?.let {
            try {
                val size: Int = it.size
                // Walking backward keeps the indices of unvisited entries valid after removeAt, so
                // every duplicate of the task is removed.
                for (i in size - 1 downTo 0) {
                    if (it[i] == task) {
                        it.removeAt(i)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        var tasks: Stack<String>? = null
        private var instance: TaskTracker? = null
        @JvmStatic
        fun getInstance(): TaskTracker {
                if (instance == null) {
                    instance = TaskTracker()
                }
                return instance!!
            }

        fun resetTasks() {
            tasks = Stack()
        }
    }
}
