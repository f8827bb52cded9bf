package com.ixrenix.xraxpro.bottom_navigation.announcements

/**
 * One entry of the database node announcements; date is the publishing time in milliseconds.
 */
data class Announcement(
    val id: String? = null,
    val title: String? = null,
    val details: String? = null,
    val date: Long = 0L
)
