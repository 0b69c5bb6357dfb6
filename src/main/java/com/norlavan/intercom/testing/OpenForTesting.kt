package com.norlavan.intercom.testing

/**
 * An annotation that can be applied to a class to open it for testing.
 */
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
