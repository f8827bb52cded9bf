/*
 * Opens TasksFragment in a bare AppCompatActivity with a freshly signed-up account. Through the
 * rows its RecyclerViews lay out and the values stored under users/<uid>, it checks how tasks
 * load, start, count down and get verified. Time moves only when a test calls idle(), which
 * advances the main looper's clock. Shimmer rows, loaded tasks, countdown ticks and snackbars
 * therefore appear just as far as a test lets time pass. Tests that add tasks under
 * appConfig/tasks remove them again in finally, so later tests still see only the two configured
 * tasks per tab.
 */
package com.ixrenix.xraxpro.tasks

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.TasksFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The Tasks page as the app builds it: TasksFragment with its Daily and Fixed tabs, signed in. */
@RunWith(RobolectricTestRunner::class)
class TasksFragmentTest {
    private lateinit var uid: String
    private lateinit var activity: AppCompatActivity
    private lateinit var tasks: TasksFragment

    @Before
    fun signIn() {
        // The nanoTime part keeps each address new, since signing up with an address already in
        // use fails.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("t${System.nanoTime()}@tasks.test", "secret1")
        // Read straight after sign-up, which relies on the sign-up completing and signing in
        // before the call returns.
        uid = FirebaseAuth.getInstance().currentUser!!.uid
    }

    private fun user(path: String) = FirebaseDatabase.getInstance().getReference("users/$uid/$path")
    private fun stored(path: String): Any? = user(path).get().result.value
    /**
     * Advances the looper clock by the given seconds plus 50 ms and runs what fell due, so
     * idle(20) covers 20 050 ms.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 50))

    private fun open() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        tasks = TasksFragment()
        // commitNow attaches the fragment at once; running the child transactions it queued then
        // puts the page lists in place before any assert.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tasks).commitNow()
        tasks.childFragmentManager.executePendingTransactions()
    }

    private fun selectTab(position: Int) {
        tasks.tasksBinding.taskFragmentTablayout.getTabAt(position)!!.select()
        // Selecting a tab queues a child fragment change; running it now puts that tab's list in
        // the activity.
        tasks.childFragmentManager.executePendingTransactions()
    }

    /** The rows the list shows now, laid out as a frame would. */
    private fun rows(): RecyclerView {
        val list = activity.findViewById<RecyclerView>(if (tasks.tasksBinding.taskFragmentTablayout.selectedTabPosition == 0)
            R.id.daily_task_fragment_recyclerveiw else R.id.fixed_task_fragment_recyclerveiw)
        // A 4000-pixel height is tall enough that every row of these short lists is bound as a
        // child, so childCount counts the rows shown.
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Matches on the title text of laid-out children; shimmer placeholders have no title view and
     * never match, and a title with no laid-out row throws NoSuchElementException.
     */
    private fun row(title: String) = (0 until rows().childCount).map { rows().getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.task_row_title)?.text == title }
    private fun button(title: String) = row(title).findViewById<Button>(R.id.task_row_start_button)
    private fun timer(title: String) = row(title).findViewById<TextView>(R.id.task_row_timer).text.toString()
    private fun snackbar() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    @Test
    fun bothTabsShowShimmerThenTheTasksWithTheUsersState() {
        user("dailyTaskStates/daily_watch_video").setValue(mapOf("state" to "completed"))
        open()
        assertEquals(10, rows().childCount)
        assertTrue((0 until 10).all { rows().getChildAt(it).id == R.id.shimmer_view_container })
        idle()
        assertEquals(2, rows().childCount)
        assertEquals("Start", button("Visit the website").text)
        assertEquals("00:30", timer("Visit the website"))
        assertEquals("Open today's news page and find the code at its end.",
            row("Visit the website").findViewById<TextView>(R.id.task_row_detail).text)
        assertEquals("Complete", button("Watch a video").text)
        assertFalse(button("Watch a video").isEnabled)

        selectTab(1)
        assertEquals(10, rows().childCount)
        idle()
        assertEquals(2, rows().childCount)
        assertEquals("Start", button("Follow our channel").text)
        assertEquals("00:45", timer("Join the community"))
    }

    @Test
    fun startOpensTheLinkSavesTheStateAndCountsDownToVerifyAcrossReopening() {
        open(); idle()
        button("Visit the website").performClick()
        idle()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://example.com/daily", link.dataString)
        // Start writes both the state and a startTime in milliseconds, from which the countdown is
        // later worked out.
        assertEquals("started", stored("dailyTaskStates/daily_visit_site/state"))
        assertTrue(stored("dailyTaskStates/daily_visit_site/startTime") is Long)
        assertEquals("Wait", button("Visit the website").text)
        assertFalse(button("Visit the website").isEnabled)

        // Ten seconds of the task's time pass, then the tab is opened again.
        user("dailyTaskStates/daily_visit_site/startTime").setValue(System.currentTimeMillis() - 10_000)
        selectTab(1); idle(); selectTab(0); idle()
        assertEquals("Wait", button("Visit the website").text)
        // The remaining time comes from the stored startTime: 30 s less the 10 s moved back gives
        // 00:20, and the range allows for the test's own run time.
        assertTrue(timer("Visit the website").removePrefix("00:").toInt() in 15..20)

        // Twenty more seconds outlast the at most 20 s left, so the countdown ends and saves
        // ready_to_verify.
        idle(20)
        assertEquals("ready_to_verify", stored("dailyTaskStates/daily_visit_site/state"))
        assertEquals("Verify", button("Visit the website").text)
        assertTrue(button("Visit the website").isEnabled)
    }

    @Test
    fun aCountdownLeavesItsRowAloneOnceScrollingGivesTheRowToAnotherTask() {
        // Four more tasks on each tab, so a list one row high recycles the rows it scrolls past.
        val extra = listOf("daily", "fixed").flatMap { tab -> (1..4).map { "appConfig/tasks/$tab/${tab}_x$it" } }
            .map { FirebaseDatabase.getInstance().getReference(it) }
        // Keys such as daily_x1 give titles such as Task daily_x1, and their 40 s timers let a
        // rebound row show 00:40 untouched.
        extra.forEach { it.setValue(mapOf("title" to "Task ${it.key}", "timerDurationSeconds" to 40, "reward" to 1)) }
        try {
            open(); idle()
            for ((tab, title, state) in listOf(Triple(0, "Visit the website", "dailyTaskStates/daily_visit_site"),
                    Triple(1, "Follow our channel", "fixedTaskStates/fixed_follow_channel"))) {
                selectTab(tab); idle()
                button(title).performClick(); idle()
                val startedRow = row(title)
                val list = rows()
                val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
                // The list is shrunk to exactly one row high, so five scrolls of a row height
                // carry the started row away and its view is rebound to an extra task.
                list.measure(exactly(1080), exactly(startedRow.height)); list.layout(0, 0, 1080, startedRow.height)
                repeat(5) { list.scrollBy(0, startedRow.height) }
                assertTrue(startedRow.findViewById<TextView>(R.id.task_row_title).text.startsWith("Task "))

                idle(2)
                // Two seconds later that view still shows the extra task's full 00:40, so the
                // started task's ticks no longer write into it.
                assertEquals("00:40", startedRow.findViewById<TextView>(R.id.task_row_timer).text.toString())
                // The started task's own countdown still runs out and readies it.
                idle(29)
                assertEquals("ready_to_verify", stored("$state/state"))
            }
        } finally {
            extra.forEach { it.setValue(null) }
        }
    }

    @Test
    fun aTaskWithNoWaitIsReadyToVerifyOnceStarted() {
        val extra = listOf("daily", "fixed").map { FirebaseDatabase.getInstance().getReference("appConfig/tasks/$it/${it}_now") }
        extra.forEach { it.setValue(mapOf("title" to "Task ${it.key}", "timerDurationSeconds" to 0, "reward" to 1)) }
        try {
            open(); idle()
            for ((tab, ref) in extra.withIndex()) {
                selectTab(tab); idle()
                button("Task ${ref.key}").performClick(); idle()
                assertEquals("ready_to_verify", stored("${if (tab == 0) "daily" else "fixed"}TaskStates/${ref.key}/state"))
                assertEquals("Verify", button("Task ${ref.key}").text)
                assertTrue(button("Task ${ref.key}").isEnabled)
            }
        } finally {
            extra.forEach { it.setValue(null) }
        }
    }

    @Test
    fun aChangedTaskListLeavesOneStateListenerSoAStateChangeSendsOneList() {
        open(); idle()
        for ((tab, kind) in listOf(0 to "daily", 1 to "fixed")) {
            selectTab(tab); idle()
            // The task list changes twice: a task comes and goes again.
            val extra = FirebaseDatabase.getInstance().getReference("appConfig/tasks/$kind/${kind}_brief")
            extra.setValue(mapOf("title" to "Brief task")); idle()
            extra.setValue(null); idle()
            val tag = if (kind == "daily") "DailyTaskViewModel" else "FixedTaskViewModel"
            val before = ShadowLog.getLogsForTag(tag).size
            // This task id is not among the tasks; the write only changes the user's states node
            // that the listener watches.
            user("${kind}TaskStates/${kind}_x/state").setValue("started"); idle()
            // The view model logs under its tag once per list it sends, so a state listener left
            // from an earlier task list would make this one write log more than once.
            assertEquals(1, ShadowLog.getLogsForTag(tag).size - before)
        }
    }

    @Test
    fun verifyRefusesAWrongCodeAndPaysTheRightOneOnce() {
        user("fixedTaskStates/fixed_join_group").setValue(mapOf("state" to "ready_to_verify"))
        open(); selectTab(1); idle()

        fun enter(code: String) {
            button("Join the community").performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<TextView>(R.id.codeEditText)!!.text = code
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle(1)
        }
        enter("WRONG")
        assertEquals("Incorrect Code", snackbar())
        assertEquals("ready_to_verify", stored("fixedTaskStates/fixed_join_group/state"))
        assertEquals(null, stored("mining"))
        idle(5)

        enter("join25")
        assertEquals("Task completed! You earned 25 coins.", snackbar())
        assertEquals("completed", stored("fixedTaskStates/fixed_join_group/state"))
        // The 25-coin reward is split 2.5 to balance and 22.5 to lockedBalance, a tenth and nine
        // tenths.
        assertEquals(2.5, stored("mining/balance"))
        assertEquals(22.5, stored("mining/lockedBalance"))
        assertEquals("Complete", button("Join the community").text)
        assertFalse(button("Join the community").isEnabled)
    }
}
