/*
 * Shows timed tasks in a RecyclerView, with shimmering placeholder rows while data loads and a
 * countdown per started task. Null entries in the list are placeholders: startShimmer fills the
 * list with them, and stopShimmer or updateList replace the whole list with real tasks. Each row's
 * button and timer follow a state string read from the task's currentState map. A start click
 * saves "started" with a start time, and a CountDownTimer kept in runningTimers by task id counts
 * down. When it expires, "ready_to_verify" is saved and the button turns into a verify button;
 * saves happen only when the listener is a DailyTaskFragment.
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
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.DailyTaskFragment
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * View type for a placeholder row; getItemViewType returns it only for a null entry while
 * shimmering.
 */
private const val VIEW_TYPE_LOADING = 0

/**
 * View type for a real task row, inflated from row_task_design.
 */
private const val VIEW_TYPE_ITEM = 1


class DailyTaskAdapter(
    private var arraylist: MutableList<Task?>,
    internal val context: Context,
    internal val listener: OnDailyTaskItemClickListener,
    private val getTaskState: (String) -> Map<String, Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope {

    /**
     * Coroutines launched here are dispatched on the main thread, so each save starts after the
     * current UI work and in launch order.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main
    /**
     * Holds at most one countdown per task id: every start cancels any timer already stored for
     * that id, and stopTimer or a finished timer removes the entry.
     */
    internal val runningTimers = mutableMapOf<String, CountDownTimer>()
    /**
     * True from startShimmer until the next stopShimmer or updateList; only then do null entries
     * show as placeholders.
     */
    private var isShimmering = false

    /**
     * Turns the list into placeholders and redraws every row; for example, an empty or fully
     * loaded list becomes 10 nulls.
     */
    fun startShimmer() {
        isShimmering = true
        // Fill with placeholder rows unless placeholders are already shown
        if (arraylist.isEmpty() || arraylist.all { it != null }) {
            arraylist.clear()
            arraylist.addAll(List(10) { null })
        }
        notifyDataSetChanged()
    }

    /**
     * Ends shimmering and swaps in a new mutable copy of newList, so later changes to the caller's
     * list don't reach the adapter.
     */
    fun stopShimmer(newList: List<Task>) {
        isShimmering = false
        arraylist = newList.toMutableList()
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        return if (arraylist[position] == null && isShimmering) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_task_design, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.shimmer_task_row_design, parent, false)
            ShimmerViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = arraylist[position]!!
            holder.bind(item)
        } else if (holder is ShimmerViewHolder) {
            holder.bind()
        }
    }


    override fun getItemCount(): Int {
        return arraylist.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val taskTitle: TextView = itemView.findViewById(R.id.task_row_title)
        val taskDetail: TextView = itemView.findViewById(R.id.task_row_detail)
        val task_row_start_button: Button = itemView.findViewById(R.id.task_row_start_button)
        val taskTimer: TextView = itemView.findViewById(R.id.task_row_timer)

        /**
         * Fills the row from the task and sets the button and timer for its saved state; a missing
         * currentState counts as "not_started".
         */
        fun bind(task: Task) {
            taskTitle.text = task.title
            taskDetail.text = task.description

            val taskState = task.currentState ?: emptyMap()
            val state = taskState["state"] as? String ?: "not_started"
            val startTime = taskState["startTime"] as? Long
            // Converts seconds to milliseconds, so 90 s gives 90000; a null duration gives 0,
            // which keeps a started task from counting down.
            val duration = (task.timerDurationSeconds ?: 0) * 1000L

            // The click uses the state as it was at bind time; only "not_started" or an unknown
            // state reaches the start path below.
            task_row_start_button.setOnClickListener {
                when (state) {
                    "started" -> return@setOnClickListener
                    "ready_to_verify" -> {
                        listener.onVerifyButtonClicked(task)
                        return@setOnClickListener
                    }
                    "completed" -> return@setOnClickListener
                }
                listener.onStartButtonClicked(task)
                startTimerAndUpdateState(this, task)
            }

            // Every state other than "started" cancels this task's timer through stopTimer, so an
            // old countdown can't overwrite the row.
            when (state) {
                "started" -> {
                    task_row_start_button.text = context.getString(R.string.wait)
                    task_row_start_button.isEnabled = false
                    // Resuming from the saved start time counts time spent off screen: a 60 s task
                    // started 15 s ago resumes at 00:45.
                    if (startTime != null && duration > 0) {
                        startOrResumeTimer(this, task, startTime, duration)
                    } else {
                        // Without a start time or a positive duration, the full duration is shown
                        // without counting down.
                        taskTimer.text = formatTime(task.timerDurationSeconds?.toLong() ?: 0)
                    }
                }
                "completed" -> {
                    task_row_start_button.text = context.getString(R.string.complete)
                    task_row_start_button.isEnabled = false
                    taskTimer.text = ""
                    stopTimer(task.id)
                }
                "ready_to_verify" -> {
                    task_row_start_button.text = context.getString(R.string.verify)
                    task_row_start_button.isEnabled = true
                    taskTimer.text = ""
                    stopTimer(task.id)
                }
                else -> {
                    task_row_start_button.text = context.getString(R.string.start)
                    task_row_start_button.isEnabled = true
                    // Shows the full duration, for example 90 s as 01:30, or nothing when the
                    // duration isn't positive.
                    taskTimer.text = if ((task.timerDurationSeconds ?: 0) > 0) formatTime(task.timerDurationSeconds?.toLong() ?: 0) else ""
                    stopTimer(task.id)
                }
            }
        }
    }

    /**
     * Placeholder row whose shimmer animation starts each time it is bound.
     */
    class ShimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shimmerFrameLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container)
        fun bind() {
            shimmerFrameLayout.startShimmer()
        }
    }

    /**
     * Does the same as stopShimmer: clears shimmering and swaps in a copy of newList.
     */
    fun updateList(newList: List<Task>) {
        isShimmering = false
        arraylist = newList.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Handles a start click. With a duration, it shows the wait state, saves "started" with the
     * current time and starts the countdown; a task with no duration only clears its timer text
     * and saves nothing.
     */
    private fun startTimerAndUpdateState(holder: ViewHolder, task: Task) {
        val durationMillis = task.timerDurationSeconds?.let { it * 1000L }
        if (durationMillis != null) {
            val startTime = System.currentTimeMillis()
            holder.task_row_start_button.text = context.getString(R.string.wait)
            holder.task_row_start_button.isEnabled = false
            launch {
                // Check listener instance for saveTaskState
                (listener as? DailyTaskFragment)?.saveTaskState(task.id, mapOf("state" to "started", "startTime" to startTime))
            }
            // Started after the save above, so a duration of 0 saves "ready_to_verify" after it.
            startOrResumeTimer(holder, task, startTime, durationMillis)
        } else { // No timer
            holder.taskTimer.text = ""
        }
    }

    /**
     * Counts down whatever is left of duration since startTime, in one-second ticks; if nothing is
     * left, it goes straight to the verify state.
     */
    private fun startOrResumeTimer(holder: ViewHolder, task: Task, startTime: Long, duration: Long) {
        runningTimers[task.id]?.cancel()
        // For example, a duration of 30000 with 40000 ms elapsed gives -10000, which takes the
        // else branch.
        val timeLeft = duration - (System.currentTimeMillis() - startTime)
        if (timeLeft > 0) {
            val timer = object : CountDownTimer(timeLeft, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // A holder recycled for another task is left to that task.
                    if (!holder.shows(task)) return
                    holder.taskTimer.text = formatTime(millisUntilFinished / 1000)
                    if (millisUntilFinished <= 0) {
                        onFinish()
                    }
                }
                override fun onFinish() {
                    // The row only changes if the holder still shows this task, but the state is
                    // saved either way.
                    if (holder.shows(task)) {
                        holder.taskTimer.text = context.getString(R.string.time_up)
                        holder.task_row_start_button.text = context.getString(R.string.verify)
                        holder.task_row_start_button.isEnabled = true
                    }
                    launch {
                        (listener as? DailyTaskFragment)?.saveTaskState(task.id, mapOf("state" to "ready_to_verify"))
                    }
                    // Once removed, later stopTimer calls and starts for this task find no stored
                    // timer.
                    runningTimers.remove(task.id)
                }
            }.start()
            runningTimers[task.id] = timer
        } else { // Timer already finished
            // Also reached when a started task is bound again after its time ran out off screen,
            // which saves "ready_to_verify" at that point.
            holder.taskTimer.text = context.getString(R.string.time_up)
            holder.task_row_start_button.text = context.getString(R.string.verify)
            holder.task_row_start_button.isEnabled = true
            launch {
                (listener as? DailyTaskFragment)?.saveTaskState(task.id, mapOf("state" to "ready_to_verify"))
            }
        }
    }

    /** Whether the holder still shows the task; once recycled it may show another one. */
    private fun ViewHolder.shows(task: Task) = arraylist.getOrNull(bindingAdapterPosition)?.id == task.id

    /**
     * Does nothing for a task id that has no timer.
     */
    private fun stopTimer(taskId: String) {
        runningTimers[taskId]?.cancel()
        runningTimers.remove(taskId)
    }

    /**
     * Splits seconds into whole minutes and the remainder, so 125 gives "02:05"; there is no hour
     * field, so 3725 gives "62:05".
     */
    internal fun formatTime(seconds: Long): String {
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        val secs = seconds - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, secs)
    }

}
