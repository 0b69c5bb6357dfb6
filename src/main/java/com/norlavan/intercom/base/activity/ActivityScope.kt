package com.norlavan.intercom.base.activity

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

/**
 * When Scope is specified, annotated instance will be available as singleton.
 * But Scope annotations will work in the Activity/Fragment including its child fragments
 * */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityScope
