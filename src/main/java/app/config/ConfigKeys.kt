/*
 * Holds two compile-time string keys, "application" and "handler".
 */
package app.config

object ConfigKeys {
    const val applicationKey = "application"
    const val handlerKey = "handler"
}
