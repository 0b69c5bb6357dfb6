/*
 * Fragment base that returns its Dagger-injected DispatchingAndroidInjector to child fragments, so
 * they are injected through this fragment's injector instead of the activity's.
 */
package com.norlavan.intercom.base.fragment

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

abstract class BaseInjectableWithChildsFragment : BaseInjectableFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

}
