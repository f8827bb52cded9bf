package com.ixrenix.xraxpro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.DailyRewardItem
import com.google.android.material.card.MaterialCardView

// Adapter for the RecyclerView to display the daily rewards
class DailyRewardAdapter(
    private val rewards: List<DailyRewardItem>, // List of daily reward items
    private val currentConsecutiveDay: Int, // Current consecutive day
    private val onRewardClicked: (Int) -> Unit // Callback for when an available reward is clicked
) : RecyclerView.Adapter<DailyRewardAdapter.ViewHolder>() {

    // ViewHolder class to hold references to the views for each item
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rewardItemCard: MaterialCardView = itemView.findViewById(R.id.rewardItemCard)
        val rewardIconImageView: ImageView = itemView.findViewById(R.id.rewardIconImageView)
        val rewardAmountTextView: TextView = itemView.findViewById(R.id.rewardAmountTextView)
        val dayTextView: TextView = itemView.findViewById(R.id.dayTextView)
    }

    // Called when RecyclerView needs a new ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_daily_reward, parent, false)
        return ViewHolder(view)
    }

    // Called by RecyclerView to display data at a specified position
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes rewards directly, so getItemCount must stay equal to rewards.size.
        val rewardItem = rewards[position]

        // Set day text
        holder.dayTextView.text = "Day ${rewardItem.day}"

        // Set reward amount text
        val coinText = if (rewardItem.reward == 1) "Coin" else "Coins"
        holder.rewardAmountTextView.text = "${rewardItem.reward} $coinText"

        // Logic to determine reward status and availability
        val isAvailable = rewardItem.day == currentConsecutiveDay + 1 && !rewardItem.isClaimed
        val isClaimed = rewardItem.isClaimed
        val isFuture = rewardItem.day > currentConsecutiveDay + 1 // Days that are not yet claimable

        // Apply styling based on status
        holder.rewardItemCard.apply {
            // isAvailable already excludes claimed items, so this equals isAvailable.
            isEnabled = isAvailable && !isClaimed // Only enable clicks for unclaimed and available rewards
            alpha = if (isClaimed || isFuture) 0.6f else 1.0f // Dim claimed or future rewards

            // Card background color based on status
            setCardBackgroundColor(
                if (isClaimed) {
                    ContextCompat.getColor(holder.itemView.context, R.color.md_theme_surfaceVariant) // A distinct color for claimed
                } else if (isAvailable) {
                    ContextCompat.getColor(holder.itemView.context, R.color.md_theme_surface) // Surface color for available
                } else {
                    ContextCompat.getColor(holder.itemView.context, R.color.md_theme_surface) // Default for others
                }
            )

            // Stroke color/width for available rewards
            strokeColor = if (isAvailable) {
                ContextCompat.getColor(holder.itemView.context, R.color.md_theme_primary)
            } else {
                ContextCompat.getColor(holder.itemView.context, android.R.color.transparent)
            }
            // This value is in pixels, not dp, so the border looks thinner on dense screens.
            strokeWidth = if (isAvailable) 2 else 0 // Add a border for available rewards
        }

        // Set click listener
        holder.rewardItemCard.setOnClickListener {
            // The listener captures the flags from this bind; rebinding replaces it.
            if (isAvailable && !isClaimed) {
                // Passes the day number, not the adapter position.
                onRewardClicked(rewardItem.day) // Notify the listener of the click
            }
        }

        // Text color based on status
        holder.rewardAmountTextView.setTextColor(
            if (isClaimed) ContextCompat.getColor(holder.itemView.context, R.color.md_theme_onSurfaceVariant)
            else if (isAvailable) ContextCompat.getColor(holder.itemView.context, R.color.md_theme_primaryContainer)
            else ContextCompat.getColor(holder.itemView.context, R.color.md_theme_onSurface)
        )
        holder.dayTextView.setTextColor(
            if (isClaimed) ContextCompat.getColor(holder.itemView.context, R.color.md_theme_onSurfaceVariant)
            else ContextCompat.getColor(holder.itemView.context, R.color.md_theme_onSurface)
        )

        // Icon alpha based on status
        holder.rewardIconImageView.alpha = if (isClaimed || isFuture) 0.6f else 1.0f
    }

    // Returns the total number of items in the data set held by the adapter
    override fun getItemCount(): Int {
        return rewards.size
    }
}
