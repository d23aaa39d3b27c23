/*
 * Describes a unit of work: handle returns a Boolean result and params supplies typed input.
 */
package task.action

interface Action<T> {
  fun handle(): Boolean
  fun params(): T
}
