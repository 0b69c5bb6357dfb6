/*
 * Dagger map key tagging each binding with a ViewModel class, so such bindings collect into a
 * class-keyed map.
 */
package com.norlavan.intercom.di

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ViewModelKey(val value: KClass<out ViewModel>)
