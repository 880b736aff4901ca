/*
 * Implements PostExecutionThread without overriding any member, so it relies on the interface's
 * defaults.
 */
package app.providers

import concurrent.PostExecutionThread

class NoOpCallback : PostExecutionThread
