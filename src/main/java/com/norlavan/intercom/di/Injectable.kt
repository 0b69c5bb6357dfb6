package com.norlavan.intercom.di

/**
 * Empty interface used to identify if an object should use Dagger.
 */
interface Injectable
