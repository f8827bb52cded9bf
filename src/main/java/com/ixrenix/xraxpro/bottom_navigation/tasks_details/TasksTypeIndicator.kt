/*
 * Type token so getValue can return a Map<String, Any>.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.google.firebase.database.GenericTypeIndicator

class TasksTypeIndicator : GenericTypeIndicator<Map<String, Any>>() {}
