/*
 * Shows the list of fixed tasks and lets the user start and verify them. The task data source,
 * repository, use cases and view model factory are built when the fragment is constructed, so they
 * outlive each view. onViewCreated builds a fresh adapter and subscribes it to the view model's
 * loading flow and task list. It also observes one-off events: opening a task link, asking for a
 * code, and reporting verification outcomes in coloured snackbars. Adapter clicks and state saves
 * are forwarded to the view model, and onDestroyView drops the binding and stops the adapter's
 * coroutines and timers.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters.FixedTaskAdapter
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters.OnFixedTaskItemClickListener
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.FixedTaskViewModel
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.FixedTaskViewModelFactory
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartFixedTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyFixedTaskUseCase
import com.ixrenix.xraxpro.databinding.FragmentFixedTaskBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's click listener, so button presses and state saves from list rows come back
 * here and go to the view model.
 */
class FixedTaskFragment : Fragment(), OnFixedTaskItemClickListener {
    private var _binding: FragmentFixedTaskBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val binding get() = _binding!!

    /**
     * Reassigned in every onViewCreated, and used in onDestroyView, so onDestroyView must not run
     * before the first view was created.
     */
    private lateinit var fixedTaskAdapter: FixedTaskAdapter
    private lateinit var layoutManager: LinearLayoutManager

    // Initialize Firebase Task Data Source
    private val firebaseTaskDataSource = FirebaseTaskDataSource()

    // Initialize Repository
    private val taskRepository = TaskRepositoryImpl(firebaseTaskDataSource)

    // Initialize Use Cases
    private val getFixedTasksUseCase = GetFixedTasksUseCase(taskRepository)
    /**
     * Every use case wraps the same repository instance, and that repository wraps the same data
     * source the factory also receives directly, so all of them act on one shared source.
     */
    private val getFixedTasksWithStateUseCase = GetFixedTasksWithStateUseCase(taskRepository)
    private val startFixedTaskUseCase = StartFixedTaskUseCase(taskRepository)
    private val verifyFixedTaskUseCase = VerifyFixedTaskUseCase(taskRepository)
    private val getFixedUserTaskStateUseCase = GetFixedUserTaskStateUseCase(taskRepository)
    private val saveFixedUserTaskStateUseCase = SaveFixedUserTaskStateUseCase(taskRepository)

    // Initialize ViewModel Factory
    private val viewModelFactory = FixedTaskViewModelFactory(
        getFixedTasksUseCase,
        verifyFixedTaskUseCase,
        getFixedUserTaskStateUseCase,
        getFixedTasksWithStateUseCase,
        saveFixedUserTaskStateUseCase,
        firebaseTaskDataSource,
        startFixedTaskUseCase
    )

    // Initialize ViewModel
    private val viewModel: FixedTaskViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentFixedTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // Setup RecyclerView and Adapter
        layoutManager = LinearLayoutManager(context)
        // getTaskState reads the view model's task list at call time rather than a copy, so rows
        // see the latest state. An unknown id or a task with no currentState yields an empty map.
        fixedTaskAdapter = FixedTaskAdapter(
            arraylist = mutableListOf(),
            context = context,
            listener = this,
            getTaskState = { taskId ->
                val tasks = viewModel.fixedTasks.value
                tasks.find { it.id == taskId }?.currentState ?: emptyMap()
            }
        )

        // Apply setup to the correct RecyclerView from binding
        binding.fixedTaskFragmentRecyclerveiw.apply {
            // The qualifier is needed because inside apply the bare name would refer to the
            // RecyclerView's own layoutManager property.
            layoutManager = this@FixedTaskFragment.layoutManager
            adapter = fixedTaskAdapter
        }

        // Observe Loading State using lifecycleScope launch for StateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // The inner collect does not return while the fixedTasks stream stays active, so this
            // block stays suspended on it. When isLoading emits again, collectLatest cancels it.
            // For example, true starts the shimmer, and false renders each task emission. A later
            // true cancels that rendering and shows the shimmer again.
            viewModel.isLoading.collectLatest { isLoading ->
                if (isLoading) {
                    Log.d("FixedTaskFragment", "Loading state: true, starting shimmer")
                    fixedTaskAdapter.startShimmer()
                } else {
                    Log.d("FixedTaskFragment", "Loading state: false, stopping shimmer")
                    // Observe tasks when loading finishes
                     viewModel.fixedTasks.collectLatest { tasks ->
                         fixedTaskAdapter.stopShimmer(tasks)
                     }
                }
            }
        }

        // Observe Task Start Event from ViewModel for opening link
        viewModel.taskStartEvent.observe(viewLifecycleOwner) { taskId ->
            if (!taskId.isNullOrEmpty()) {
                // The id is matched against the current list. If no task matches or its link is
                // null, nothing is opened and no message is shown.
                val task = viewModel.fixedTasks.value.find { it.id == taskId }
                task?.link?.let {
                    openLinkInBrowser(it)
                }
            }
        }

        // Observe Show Code Input Dialog event from ViewModel
        viewModel.showCodeInputDialog.observe(viewLifecycleOwner) { task ->
            task?.let {
                // The task carried by the event is passed on, so the Verify button later sends
                // that task's id.
                showCodeInputDialog(it)
            }
        }

        // Observe Verification Result from ViewModel to show SnackBar
        viewModel.verificationResult.observe(viewLifecycleOwner) { result ->
            result?.let { verificationResult ->
                if (verificationResult.isSuccess) {
                    // On success the Result's value is the reward shown in the message. If it is
                    // null, the text reads "null".
                    val reward = verificationResult.getOrNull()
                    Log.d("FixedTaskFragment", "Verification successful, reward: $reward")
                    showColoredSnackbar("Task completed! You earned $reward coins.", ContextCompat.getColor(requireContext(), R.color.md_theme_primaryContainer))
                } else {
                    val exception = verificationResult.exceptionOrNull()
                    Log.e("FixedTaskFragment", "Verification failed: ${exception?.message}")
                    showColoredSnackbar("Verification failed: ${exception?.message}", ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark))
                }
                // Clearing after handling keeps LiveData from delivering the same result again to
                // a new observer, such as after the view is recreated. Without it the snackbar
                // would repeat.
                viewModel.clearVerificationResult()
            }
        }

        // Observe Verification Error from ViewModel
        viewModel.verificationError.observe(viewLifecycleOwner) { error ->
            error?.let {
                Log.e("FixedTaskFragment", "Verification Error: $it")
                showColoredSnackbar(it, ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark))
                // Cleared for the same reason as the verification result, so the error is shown
                // once.
                viewModel.clearVerificationError()
            }
        }
    }

    /**
     * Builds a one-off dialog with a code field. The code is only handed to the view model, and
     * the outcome arrives later through the verificationResult or verificationError observers.
     */
    private fun showCodeInputDialog(task: Task) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        // A null parent is passed because the dialog supplies the container when setView attaches
        // the layout.
        val dialogView = inflater.inflate(R.layout.dialog_enter_code, null)
        val codeEditText = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.codeEditText)

        // Primary container color for the dialog buttons
        val colorPrimaryContainer = ContextCompat.getColor(requireContext(), R.color.md_theme_primaryContainer)

        // Set small Title
        val title = android.text.SpannableString("Please enter the code provided in the video.")
        // With the second argument true, 14 is taken as density-independent pixels, and the span
        // covers the whole title.
        title.setSpan(
            android.text.style.AbsoluteSizeSpan(14, true), // 14sp for small title
            0,
            title.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // The button labels are spans coloured with the primary container colour, so both buttons
        // share one colour.
        builder.setTitle(title)
            .setView(dialogView)
            .setPositiveButton(
                android.text.SpannableString("Verify").also {
                    it.setSpan(
                        android.text.style.ForegroundColorSpan(colorPrimaryContainer),
                        0,
                        it.length,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            ) { dialog, id ->
                // User clicked Verify button
                val enteredCode = codeEditText.text.toString()
                // The text is sent as typed, with no trimming or empty check, so an empty field
                // still triggers verification.
                viewModel.verifyCode(task.id, enteredCode) // Call ViewModel to verify with entered code
            }
            .setNegativeButton(
                android.text.SpannableString("Cancel").also {
                    it.setSpan(
                        android.text.style.ForegroundColorSpan(colorPrimaryContainer),
                        0,
                        it.length,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            ) { dialog, id ->
                // User cancelled the dialog
                dialog.cancel()
            }

        builder.show()
    }

    /**
     * Any failure is caught, for example when no installed app can handle the URI, and the user
     * gets a red snackbar instead of a crash.
     */
    private fun openLinkInBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("FixedTaskFragment", "Error opening link: $url", e)
             showColoredSnackbar("Could not open link. Please try again.", ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark))
        }
    }

    /**
     * Displays a colored SnackBar message.
     * @param message The text to display.
     * @param textColor The color to use for the message text.
     */
    private fun showColoredSnackbar(message: String, textColor: Int) {
        // Anchored to binding.root, so this may only be called while the view exists.
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)

        // Get the Snackbar's layout view
        val snackbarView = snackbar.view

        // Find the TextView with ID `snackbar_text` and set the text color
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Only the message text is recoloured; the snackbar background keeps its default.
        textView.setTextColor(textColor)

        snackbar.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set to null after super so later binding reads fail fast instead of touching a destroyed
        // view.
        _binding = null
        // The adapter is rebuilt in every onViewCreated, so each view's adapter coroutines and
        // countdowns are cancelled here and don't outlive the view they draw into.
        fixedTaskAdapter.coroutineContext.cancel() // Cancel the adapter's coroutines
        fixedTaskAdapter.runningTimers.values.forEach { it.cancel() }
    }

    // Implement OnFixedTaskItemClickListener interface methods
    override fun onStartButtonClicked(task: Task) {
        // The view model decides what starting means. Opening the link happens only if it later
        // emits taskStartEvent.
        viewModel.onStartTaskClicked(task) // Delegate to ViewModel
    }

    override fun onVerifyButtonClicked(task: Task) {
        // The code dialog is not opened here; it appears only when the view model emits
        // showCodeInputDialog.
        viewModel.onVerifyTaskClicked(task) // Delegate to ViewModel
    }

    override fun saveTaskState(taskId: String, state: Map<String, Any>) {
         // The state a row saves is meant to come back through getTaskState once the view model's
         // task list reflects it.
         viewModel.saveTaskState(taskId, state) // Call ViewModel to save the state
    }
}
