/*
 * Declares a javax.inject scope annotation, kept at runtime, under which injected bindings can
 * share one instance.
 */
package com.norlavan.intercom.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class CustomScope
