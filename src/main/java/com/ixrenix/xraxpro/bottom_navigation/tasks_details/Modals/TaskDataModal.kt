/*
 * Optional icon, title and detail text for one task row.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals

data class TaskDataModal(
    var task_icon: Int?=null,
    var task_title: String ?=null,
    var task_detail: String ?=null,

    )
