/*
 * Turns the announcements node of the Realtime Database into a cold Flow. Each collector registers
 * its own value listener, and every data change emits the whole list again.
 */
package com.ixrenix.xraxpro.bottom_navigation.announcements

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AnnouncementsRepository {
    private val announcementsRef = FirebaseDatabase.getInstance().getReference("announcements")

    /**
     * Live list of the announcements, newest first; it stays open until the collector stops.
     */
    fun getAnnouncements(): Flow<List<Announcement>> = callbackFlow {
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Children that getValue cannot map to Announcement are dropped, and each kept
                // item takes its database key as its id.
                val list = snapshot.children.mapNotNull { child ->
                    child.getValue(Announcement::class.java)?.copy(id = child.key)
                }
                trySend(list.sortedByDescending { it.timestamp })
            }

            override fun onCancelled(error: DatabaseError) {
                close(error.toException())
            }
        }
        announcementsRef.addValueEventListener(listener)
        // Suspends until the flow closes, then removes this collector's listener.
        awaitClose { announcementsRef.removeEventListener(listener) }
    }
}
