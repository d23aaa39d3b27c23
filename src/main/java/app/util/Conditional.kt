/*
 * Inline helpers that pick between values or lambdas by a boolean. The lambda forms run only the
 * chosen branch.
 */
package app.util

/**
 * 指如果成立则返回此值，否则空
 */
inline fun <reified T> valueIfOrNull(condition: Boolean, value: T?): T? {
  return if (condition) value else null
}

/**
 * 指如果成立则返回此值，否则返回另一个值
 */
inline fun <reified T> valueIfElse(condition: Boolean, ifValue: T?, elseValue: T): T? {
  return if (condition) ifValue else elseValue
}

/**
 * 如果成立，则运行并返回，否则空
 */
inline fun <reified T : Any> lazyIfOrNull(condition: Boolean, function: () -> T): T? {
  return if (condition) function() else null
}

/**
 * 如果成立，则运行并返回，否则默认值
 */
inline fun <reified T> lazyIf(condition: Boolean, function: () -> T, orDefault: T): T {
  // Only function is deferred; the caller has already evaluated orDefault.
  return if (condition) function() else orDefault
}

/**
 * 如果成立，则运行并返回，否则运行另一个并返回
 */
inline fun <reified T> lazyIfElse(
  condition: Boolean,
  function: () -> T,
  default: () -> T
): T {
  return if (condition) function() else default()
}
