/*
 * Creates ViewModels from Dagger providers keyed by class, falling back to an entry for a
 * compatible subclass.
 */
package com.norlavan.intercom.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

// ----------------------------------------------------------------------------------------------------- //
//  Responsible for providing the ViewModels in our app
// ----------------------------------------------------------------------------------------------------- //
@Singleton
class MyViewModelFactory @Inject constructor(
    private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * The exact key is tried first; otherwise the first entry whose key is modelClass or a
     * subclass wins, in map iteration order. No match throws IllegalArgumentException, and a
     * failing provider is rethrown wrapped in RuntimeException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass] ?: creators.entries.firstOrNull {
            modelClass.isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("unknown model class $modelClass")
        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
