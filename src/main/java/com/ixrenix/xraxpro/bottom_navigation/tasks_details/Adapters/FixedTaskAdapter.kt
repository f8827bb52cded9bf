/*
 * Shows a list of tasks in a RecyclerView, with loading placeholder rows and, for each task, a
 * start or verify button and a countdown timer. startShimmer pads the list with null entries that
 * render as placeholders, and stopShimmer or updateList later puts real tasks in their place. Each
 * row reads the task's saved state map to choose its button label and timer display. A start click
 * notifies the listener, saves a "started" state with the start time, and runs a CountDownTimer
 * kept in runningTimers by task id, which saves "ready_to_verify" once the time is up. Saves are
 * launched as coroutines on the main thread under one Job owned by the adapter.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FixedTaskFragment
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returned by getItemViewType and matched in onCreateViewHolder to pick the row layout.
 */
private const val VIEW_TYPE_LOADING = 0
private const val VIEW_TYPE_ITEM = 1

class FixedTaskAdapter(
    private var arraylist: MutableList<Task?>,
    private val context: Context,
    private val listener: OnFixedTaskItemClickListener,
    private val getTaskState: (String) -> Map<String, Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope {

    /**
     * Set by startShimmer and cleared by stopShimmer and updateList; a null entry renders as a
     * placeholder only while this is true.
     */
    private var isShimmering: Boolean = false
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main
    /**
     * At most one timer per task id, because startOrResumeTimer cancels any earlier timer for the
     * id before storing the new one.
     */
    internal val runningTimers = mutableMapOf<String, CountDownTimer>()

    fun startShimmer() {
        isShimmering = true
        // This approach ensures there are exactly 10 shimmer items
        val desiredCount = 10
        // Real tasks already in the list are kept, and because they are non-null they still render
        // as task rows while shimmering.
        val currentCount = arraylist.size

        // With 3 tasks, 7 nulls are appended and positions 3 to 9 are inserted; with 15, the last
        // 5 are dropped and notifyItemRangeRemoved(10, 5) is sent.
        if (currentCount < desiredCount) {
            val diff = desiredCount - currentCount
            for (i in 0 until diff) {
                arraylist.add(null)
            }
            notifyItemRangeInserted(currentCount, diff)
        } else if (currentCount > desiredCount) {
            val diff = currentCount - desiredCount
            for (i in 0 until diff) {
                arraylist.removeAt(arraylist.size - 1)
            }
            notifyItemRangeRemoved(desiredCount, diff)
        } else if (currentCount == 0) {
            // If list was empty, just add the desired number of shims
            for (i in 0 until desiredCount) {
                arraylist.add(null)
            }
            notifyItemRangeInserted(0, desiredCount)
        } else {
            // If there are just enough items, no need to shim
            notifyDataSetChanged() // Re-bind existing items in shimmer mode
        }
    }

    /**
     * Keeps the same list instance and refills it. Every row is rebound, so the placeholders that
     * stay in range turn into task rows.
     */
    fun stopShimmer(newList: List<Task>) {
        // The flag is cleared before the rebind so that getItemViewType returns task rows for
        // every position.
        isShimmering = false
        arraylist.clear()
        arraylist.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull treats an out-of-range position as null; when shimmering is off, a null entry
        // gets a task row that onBindViewHolder leaves unfilled.
        return if (arraylist.getOrNull(position) == null && isShimmering) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                val view = inflater.inflate(R.layout.shimmer_task_row_design, parent, false)
                ShimmerViewHolder(view)
            }

            VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.row_task_design, parent, false)
                ViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val task = arraylist.getOrNull(position)
                // For a null entry the row's views keep whatever an earlier bind set.
                if (task != null) holder.bind(task)
            }
            is ShimmerViewHolder -> holder.bind()
        }
    }

    override fun getItemCount(): Int = arraylist.size

    /**
     * Unlike stopShimmer, this swaps in a new list, so the list passed to the constructor is no
     * longer changed by the adapter. For example, going from 10 entries to 4 rebinds positions 0
     * to 3 and removes positions 4 to 9.
     */
    fun updateList(newList: List<Task>) {
        isShimmering = false
        val oldSize = arraylist.size
        arraylist = newList.toMutableList()
        // The positions both lists share hold new tasks too, so their rows are rebound.
        notifyItemRangeChanged(0, minOf(oldSize, newList.size))
        if (newList.size > oldSize) {
            notifyItemRangeInserted(oldSize, newList.size - oldSize)
        } else if (newList.size < oldSize) {
            notifyItemRangeRemoved(newList.size, oldSize - newList.size)
        } else {
            // If the size is the same, just update the content
            notifyDataSetChanged()
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val taskTitle: TextView = itemView.findViewById(R.id.task_row_title)
        val taskDetail: TextView = itemView.findViewById(R.id.task_row_detail)
        val task_row_start_button: Button = itemView.findViewById(R.id.task_row_start_button)
        val taskTimer: TextView = itemView.findViewById(R.id.task_row_timer)

        fun bind(task: Task) {
            taskTitle.text = task.title
            taskDetail.text = task.description

            // The task's saved state, if any
            val state = task.currentState ?: emptyMap<String, Any>()
            // A missing or non-String state counts as "not_started" and falls to the else branches
            // below; a startTime stored as any type other than Long reads as null.
            val currentTaskState = state["state"] as? String ?: "not_started"
            val startTime = state["startTime"] as? Long
            // A null duration becomes 0 here, so a "started" task with no duration shows a static
            // time instead of a timer.
            val timerDurationMillis = (task.timerDurationSeconds ?: 0) * 1000L

            // The click branch uses the state read at this bind; a change made later by the timer
            // affects clicks only after the row is rebound.
            task_row_start_button.setOnClickListener {
                // Handles the state transitions for a fixed task.
                when (currentTaskState) {
                    "ready_to_verify" -> listener.onVerifyButtonClicked(task)
                    "started", "completed" -> {
                        // These buttons should be disabled, but we add a safe case just in case.
                    }
                    else -> {
                        listener.onStartButtonClicked(task)
                        // This starts the timer and updates the state to "started"
                        startTimerAndUpdateState(this, task)
                    }
                }
            }

            // Show the button and timer for the current state
            when (currentTaskState) {
                "started" -> {
                    task_row_start_button.text = context.getString(R.string.wait)
                    task_row_start_button.isEnabled = false

                    // With a 60 s duration started 45 s ago, the timer resumes with 15 s left; if
                    // the time has already passed, the row switches straight to verify.
                    if (startTime != null && timerDurationMillis > 0) {
                        // Resume the running timer
                        startOrResumeTimer(this, task, startTime, timerDurationMillis)
                    } else {
                        // No running timer, just show the full duration statically
                        taskTimer.text = formatTime(task.timerDurationSeconds?.toLong() ?: 0)
                    }
                }
                "ready_to_verify" -> {
                    task_row_start_button.text = context.getString(R.string.verify)
                    task_row_start_button.isEnabled = true

                    taskTimer.text = ""
                    // Cancels any timer still kept for this task, since it no longer counts down
                    // in this state.
                    stopTimer(task.id)
                }
                "completed" -> {
                    task_row_start_button.text = context.getString(R.string.complete)
                    task_row_start_button.isEnabled = false
                    taskTimer.text = ""
                    stopTimer(task.id)
                }
                else -> {
                    task_row_start_button.text = context.getString(R.string.start)
                    task_row_start_button.isEnabled = true

                    // Display current duration but no running timer
                    val timerDurationSeconds = task.timerDurationSeconds
                    taskTimer.text = if (timerDurationSeconds != null && timerDurationSeconds > 0) {
                        formatTime(timerDurationSeconds.toLong())
                    } else {
                        ""
                    }
                    stopTimer(task.id)
                }
            }
        }
    }

    /**
     * With a null duration, only the timer text is cleared and the method returns, so the button
     * and saved state stay unchanged; a duration of 0 reaches startOrResumeTimer and finishes at
     * once.
     */
    private fun startTimerAndUpdateState(holder: ViewHolder, task: Task) {
        val durationMillis = (task.timerDurationSeconds ?: run {
            holder.taskTimer.text = ""
            return
        }) * 1000L
        // Wall-clock time, so the saved value can be compared with System.currentTimeMillis()
        // after a later rebind to resume the countdown.
        val startTime = System.currentTimeMillis()

        holder.task_row_start_button.text = context.getString(R.string.wait)
        holder.task_row_start_button.isEnabled = false

        // Save the state document with the start time
        launch {
            (listener as? FixedTaskFragment)?.saveTaskState(
                task.id, mapOf(
                    "state" to "started",
                    "startTime" to startTime // Save the start time for persistence
                )
            )
        }

        // Started after the save above, so a duration of zero saves "ready_to_verify" after it.
        startOrResumeTimer(holder, task, startTime, durationMillis)
    }

    private fun startOrResumeTimer(holder: ViewHolder, task: Task, startTime: Long, duration: Long) {
        // Cancelling first keeps two timers from updating the same task's row.
        runningTimers[task.id]?.cancel()

        val elapsedTime = System.currentTimeMillis() - startTime
        // Time already elapsed since the saved start is subtracted, e.g. 60000 ms duration minus
        // 45000 ms elapsed leaves 15000 ms.
        val timeLeftMillis = duration - elapsedTime

        if (timeLeftMillis > 0) {
            // Ticks every 1000 ms, and each tick shows whole remaining seconds, e.g. 14500 ms
            // shows "00:14".
            val timer = object : CountDownTimer(timeLeftMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // A holder recycled for another task is left to that task.
                    if (!holder.shows(task)) return
                    holder.taskTimer.text = formatTime(millisUntilFinished / 1000)
                    if (millisUntilFinished <= 0) {
                        onFinish()
                    }
                }

                override fun onFinish() {
                    if (holder.shows(task)) {
                        holder.taskTimer.text = context.getString(R.string.time_up)
                        holder.task_row_start_button.text = context.getString(R.string.verify)
                        holder.task_row_start_button.isEnabled = true
                    }
                    // Saves only when the listener is a FixedTaskFragment, and it does so even if
                    // the row now shows another task.
                    launch {
                        (listener as? FixedTaskFragment)?.saveTaskState(task.id, mapOf("state" to "ready_to_verify"))
                    }
                    // Removing the entry leaves runningTimers holding only timers that are still
                    // counting.
                    runningTimers.remove(task.id)
                }
            }.start()
            runningTimers[task.id] = timer
        } else {
            // Timer has already finished
            holder.taskTimer.text = context.getString(R.string.time_up)
            holder.task_row_start_button.text = context.getString(R.string.verify)
            holder.task_row_start_button.isEnabled = true
            launch {
                (listener as? FixedTaskFragment)?.saveTaskState(task.id, mapOf("state" to "ready_to_verify"))
            }
        }
    }

    /** Whether the holder still shows the task; once recycled it may show another one. */
    private fun ViewHolder.shows(task: Task) = arraylist.getOrNull(bindingAdapterPosition)?.id == task.id

    /**
     * Does nothing when no timer is kept for the id.
     */
    private fun stopTimer(taskId: String) {
        runningTimers[taskId]?.cancel()
        runningTimers.remove(taskId)
    }

    /**
     * Nested rather than inner, so it has no access to the adapter's state.
     */
    class ShimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shimmerFrameLayout: ShimmerFrameLayout =
            itemView.findViewById(R.id.shimmer_view_container)

        fun bind() {
            shimmerFrameLayout.startShimmer()
        }
    }
    /**
     * Minutes are not capped at 59: 125 gives "02:05" and 3600 gives "60:00".
     */
    private fun formatTime(seconds: Long): String {
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        val remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }
}
