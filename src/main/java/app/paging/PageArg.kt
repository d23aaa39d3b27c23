/*
 * Marks a value parameter, and SOURCE retention drops it after compilation.
 */
package app.paging

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PageArg()
