/*
 * Icon resource id and optional title for one settings row.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals

data class SettingsDataModal(
    var task_icon: Int,
    var task_title: String ?=null

)
