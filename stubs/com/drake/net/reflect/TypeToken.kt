/*
 * Stand-in for com.drake.net.reflect.TypeToken, which no registry here serves: an anonymous
 * subclass gives its type argument, such as List<String>, as type for Gson to read back.
 */
package com.drake.net.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Type comes from the subclass's superclass.
 */
abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
