/*
 * Defines a second, separate javax.inject scope annotation with runtime retention for scoping
 * injected bindings.
 */
package com.norlavan.intercom.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ServiceScope
