/*
 * Shows the settings menu as a list of rows, each with an icon and a title from a
 * SettingsDataModal. A tap on a row's card opens a screen chosen only by the row's index, so the
 * list order must match the position cases in onBindViewHolder. onCreateViewHolder inflates a row,
 * ViewHolder caches its views, and onBindViewHolder fills them and sets the tap action.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.settings_details.PrivacyPolicyActivity
import com.ixrenix.xraxpro.bottom_navigation.settings_details.SettingsDetailsActivity
import com.ixrenix.xraxpro.bottom_navigation.settings_details.TermsAndConditionsActivity
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.SettingsDataModal
import com.google.android.material.card.MaterialCardView

/**
 * Keeps the rows and the context that is used both to inflate the rows and to start each target
 * screen.
 */
class SettingsAdapter(

    private val arraylist: ArrayList<SettingsDataModal>,
    private val context: Context

) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    /**
     * Looks up the title, icon and clickable card once for each inflated row, so binding does not
     * search the views again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val taskIcon: ImageView
        val taskTitle: TextView
        val item_id : MaterialCardView

        init {

            taskTitle = itemView.findViewById(R.id.task_row_title)
            taskIcon = itemView.findViewById(R.id.task_row_icon)
            item_id = itemView.findViewById(R.id.item_id)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves the attaching to RecyclerView while still using the parent's layout
        // parameters.
        val view =
            LayoutInflater.from(context).inflate(R.layout.row_setting_design,
                parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // init the item view's
        val taskIcon: Int = arraylist[position].task_icon
        val taskTitle = arraylist[position].task_title
        holder.taskTitle.text = taskTitle
        holder.taskIcon.setImageResource(taskIcon)


        holder.item_id.setOnClickListener {

            // The position captured at bind time picks the target, and positions above 4 do
            // nothing when tapped.
            when (position) {

                0 -> {
                    val intent = Intent(context, SettingsDetailsActivity::class.java)
                    // Row 0 sends 1 and row 2 sends 2 under the same key, which is how
                    // SettingsDetailsActivity tells the two rows apart.
                    intent.putExtra("Item Position", 1)
                    context.startActivity(intent)
                }

                1 -> {

                    // Opens the system details page for this app, found through a package URI
                    // built from the package name.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(intent)

                }

                2 -> {
                    val intent =
                        Intent(context, SettingsDetailsActivity::class.java)
                    intent.putExtra("Item Position", 2)
                    context.startActivity(intent)
                }


                3 -> { // Privacy Policy
                    val intent = Intent(context, PrivacyPolicyActivity::class.java)
                    context.startActivity(intent)
                }

                4 -> { // Terms and Conditions
                    val intent = Intent(context, TermsAndConditionsActivity::class.java)
                    context.startActivity(intent)
                }

            }//end of switch




        }


    }

    /**
     * There is one row for each model entry, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {

        return arraylist.size
    }

    // To open the provided url
    fun openUrl(url: String) {
        // Hands the URL to whichever activity handles ACTION_VIEW for it.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }
}
