/*
 * Models a result as success with data, an error message with optional exception, or loading.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    /**
     * Typed as Resource<Nothing>, which the out T lets stand in for any Resource<T>, as Loading
     * does too.
     */
    data class Error(val message: String, val exception: Exception? = null) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
