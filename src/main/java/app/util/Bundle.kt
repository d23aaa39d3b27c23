/*
 * Builds an Android Bundle from key/value pairs, picking a typed put call from each value's
 * runtime type. A single ordered if-chain decides, so the first matching check wins, and a value
 * that matches no branch throws IllegalArgumentException naming the key and the class.
 */
package app.util

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 帮助创建bundle
 * 自动判断值类型进行插值，不支持的类型抛出IllegalArgumentException
 */
fun toBundle(vararg params: Pair<String, Any?>): Bundle {
  // A new bundle is made on each call, so no params give an empty bundle.
  val bundle = Bundle()
  // Pairs are put in order, so a repeated key keeps the last value.
  for (param in params) {
    val value = param.second
    // A null value still stores the key with a null entry. Because String is a CharSequence, a
    // String value is taken by the CharSequence branch and stored with putCharSequence.
    if (value == null) bundle.putSerializable(param.first, null)
    else if (value is Int) bundle.putInt(param.first, value)
    else if (value is Long) bundle.putLong(param.first, value)
    else if (value is CharSequence) bundle.putCharSequence(param.first, value)
    else if (value is String) bundle.putString(param.first, value)
    else if (value is Float) bundle.putFloat(param.first, value)
    else if (value is Double) bundle.putDouble(param.first, value)
    else if (value is Char) bundle.putChar(param.first, value)
    else if (value is Short) bundle.putShort(param.first, value)
    else if (value is Boolean) bundle.putBoolean(param.first, value)
    else if (value is Serializable) bundle.putSerializable(param.first, value)
    else if (value is Bundle) bundle.putBundle(param.first, value)
    else if (value is Parcelable) bundle.putParcelable(param.first, value)
    else if (value is Array<*>) when {
      // An element type outside these three makes this branch throw rather than fall through to
      // the primitive-array checks below.
      value.isArrayOf<CharSequence>() -> bundle.putSerializable(
        param.first, value as java.io.Serializable
      )
      value.isArrayOf<String>() -> bundle.putSerializable(
        param.first, value as java.io.Serializable
      )
      value.isArrayOf<Parcelable>() -> bundle.putSerializable(
        param.first, value as java.io.Serializable
      )
      else -> throw IllegalArgumentException("Intent extra ${param.first} has wrong type ${value.javaClass.name}")
    } else if (value is IntArray) bundle.putIntArray(param.first, value)
    else if (value is LongArray) bundle.putLongArray(param.first, value)
    else if (value is FloatArray) bundle.putFloatArray(param.first, value)
    else if (value is DoubleArray) bundle.putDoubleArray(param.first, value)
    else if (value is CharArray) bundle.putCharArray(param.first, value)
    else if (value is ShortArray) bundle.putShortArray(param.first, value)
    else if (value is BooleanArray) bundle.putBooleanArray(param.first, value)
    else throw IllegalArgumentException("Intent extra ${param.first} has wrong type ${value.javaClass.name}")
  }
  // Each stored value is the caller's object as passed in.
  return bundle
}
