/*
 * Keeps the Map<String, Any> type argument visible to Firebase at runtime.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.google.firebase.database.GenericTypeIndicator

class UserTaskStateType : GenericTypeIndicator<Map<String, Any>>() {}
