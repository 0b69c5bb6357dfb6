/*
 * Dagger map key tagging a binding with a Worker class, so the bindings collect into a class-keyed
 * map.
 */
package com.norlavan.intercom.di

import androidx.work.Worker
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerKey(val value: KClass<out Worker>)
