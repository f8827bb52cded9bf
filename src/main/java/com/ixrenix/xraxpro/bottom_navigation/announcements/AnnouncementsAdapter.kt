/*
 * Shows announcements, one row per item, with title, details and a date formatted from the
 * timestamp. updateData swaps in a new list and redraws every row.
 */
package com.ixrenix.xraxpro.bottom_navigation.announcements

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.xraxpro.databinding.RowAnnouncementItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnnouncementsAdapter(
    private var announcements: List<Announcement>
) : RecyclerView.Adapter<AnnouncementsAdapter.ViewHolder>() {

    class ViewHolder(val binding: RowAnnouncementItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RowAnnouncementItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val announcement = announcements[position]
        holder.binding.textAnnouncementTitle.text = announcement.title
        holder.binding.textAnnouncementDetails.text = announcement.details
        /**
         * A timestamp of 0 prints the epoch date in the device's time zone; the month name follows
         * the default locale.
         */
        holder.binding.textAnnouncementDate.text =
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(announcement.timestamp))
    }

    override fun getItemCount(): Int = announcements.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newAnnouncements: List<Announcement>) {
        announcements = newAnnouncements
        // Redraws all rows, since no per-item change information is computed.
        notifyDataSetChanged()
    }
}
