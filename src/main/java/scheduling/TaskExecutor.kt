/*
 * Executor type adding no members beyond java.util.concurrent.Executor's execute.
 */
package scheduling

import java.util.concurrent.Executor

interface TaskExecutor : Executor
