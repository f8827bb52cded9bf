/*
 * Holds the four text fields shown in one notification row, each defaulting to null.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details.Modals

data class NotificationsDataClass(
    var notification_title: String ?= null,
    var notification_detail: String ?= null,
    var notification_time: String ?= null,
    var notification_date: String ?= null
)
