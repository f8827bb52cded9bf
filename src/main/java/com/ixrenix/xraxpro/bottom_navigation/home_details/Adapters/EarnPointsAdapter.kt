/*
 * Shows game images as cards in a RecyclerView, one card per GamesDataClass entry, and answers a
 * tap on any card with a short "Coming Soon!" toast.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.GamesDataClass
import com.google.android.material.card.MaterialCardView

/**
 * The list is held by reference, so later changes to it appear only after the caller notifies the
 * adapter.
 */
class EarnPointsAdapter(private var arraylist:ArrayList<GamesDataClass>,
                        private var context: Context)
    : RecyclerView.Adapter<EarnPointsAdapter.ViewHolder>() {
    inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        val play_games_card:MaterialCardView  = itemView.findViewById(R.id.play_games_card)
        val row_play_games_image:ImageView= itemView.findViewById(R.id.row_play_games_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with the adapter's own context; attachToRoot is false because RecyclerView adds
        // the row itself.
        val view= LayoutInflater.from(context).inflate(R.layout.row_play_games_design, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  arraylist.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var image = arraylist[position].games_image
        // games_image holds a drawable resource id, applied as-is to the row at this position.
        holder.row_play_games_image.setImageResource(image!!)
        holder.play_games_card.setOnClickListener {
            Toast.makeText(context, "Coming Soon!", Toast.LENGTH_SHORT).show()

        }
    }
}
