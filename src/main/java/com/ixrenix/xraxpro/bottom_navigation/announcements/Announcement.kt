package com.ixrenix.xraxpro.bottom_navigation.announcements

/**
 * One entry of the database node announcements; timestamp is the publishing time in milliseconds.
 */
data class Announcement(
    val id: String? = null,
    val title: String? = null,
    val details: String? = null,
    val timestamp: Long = 0L
)
