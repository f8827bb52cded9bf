/*
 * Shows a list of NotificationsDataClass entries in a RecyclerView, one row_notificatios_design
 * row per entry. onCreateViewHolder inflates a row, and the ViewHolder looks up its four TextViews
 * once. onBindViewHolder then copies the four string fields of the entry at the given position
 * into those views. getItemCount reports the list size, so a row exists for each entry in the
 * list.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.settings_details.Modals.NotificationsDataClass

import java.util.ArrayList

class NotificationsAdapter(
    private var arraylist: ArrayList<NotificationsDataClass>,
    private var context: Context
) :
    RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val notification_title_textview =
            itemView.findViewById<TextView>(R.id.notification_title_textview)
        val notification_detail_textview =
            itemView.findViewById<TextView>(R.id.notification_detail_textview)
        val notification_time_textview =
            itemView.findViewById<TextView>(R.id.notification_time_textview)
        val notification_date_textview =
            itemView.findViewById<TextView>(R.id.notification_date_textview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed so the row's layout params apply, while attachToRoot stays false
        // because RecyclerView adds the row to the parent itself.
        var view =
            LayoutInflater.from(context).inflate(R.layout.row_notificatios_design, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each field may be null, and setText with null leaves that TextView empty.
        var notification_title: String? = arraylist[position].notification_title
        var notification_detail: String? = arraylist[position].notification_detail
        var notification_time: String? = arraylist[position].notification_time
        var notification_date: String? = arraylist[position].notification_date


        holder.notification_title_textview.setText(notification_title)
        holder.notification_detail_textview.setText(notification_detail)
        holder.notification_time_textview.setText(notification_time)
        holder.notification_date_textview.setText(notification_date)

    }


    override fun getItemCount(): Int = arraylist.size

}
