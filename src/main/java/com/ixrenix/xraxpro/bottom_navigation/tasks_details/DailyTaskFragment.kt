/*
 * Shows the daily task list in a RecyclerView and wires its buttons to DailyTaskViewModel, which
 * is built by hand from one FirebaseTaskDataSource, one TaskRepositoryImpl over it and six use
 * cases. The adapter reports start, verify and state-save actions through the
 * OnDailyTaskItemClickListener methods, which pass them to the ViewModel unchanged. Results come
 * back two ways: the isLoading and dailyTasks flows drive the shimmer and the rows, and observed
 * LiveData events open a task link, ask for a code or show a colored Snackbar. The binding and
 * adapter belong to the view, living from onCreateView or onViewCreated until onDestroyView.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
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
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters.DailyTaskAdapter
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters.OnDailyTaskItemClickListener
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.DailyTaskViewModel
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.DailyTaskViewModelFactory
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartDailyTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyDailyTaskUseCase
import com.ixrenix.xraxpro.databinding.FragmentDailyTaskBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DailyTaskFragment : Fragment(), OnDailyTaskItemClickListener {

    private lateinit var layoutManager: LinearLayoutManager
    lateinit var dailyTaskAdapter: DailyTaskAdapter
    private val firebaseTaskDataSource = FirebaseTaskDataSource() // Also passed to the ViewModelFactory

    /**
     * The six use cases below share this one repository, so all of them read and write through the
     * same data source instance.
     */
    private val taskRepository = TaskRepositoryImpl(firebaseTaskDataSource)
    private val getDailyTasksUseCase = GetDailyTasksUseCase(taskRepository)
    private val getDailyTasksWithStateUseCase = GetDailyTasksWithStateUseCase(taskRepository)
    private val startDailyTaskUseCase = StartDailyTaskUseCase(taskRepository)
    private val verifyDailyTaskUseCase = VerifyDailyTaskUseCase(taskRepository)
    private val getUserTaskStateUseCase = GetUserTaskStateUseCase(taskRepository)
    private val saveUserTaskStateUseCase = SaveUserTaskStateUseCase(taskRepository)

    /**
     * Built eagerly with the fragment, but viewModels only calls it when no DailyTaskViewModel is
     * stored for this fragment yet, so after recreation these new use-case objects may go unused.
     */
    private val viewModelFactory = DailyTaskViewModelFactory(
        getDailyTasksUseCase,
        getDailyTasksWithStateUseCase,
        startDailyTaskUseCase,
        verifyDailyTaskUseCase,
        getUserTaskStateUseCase,
        saveUserTaskStateUseCase,
        firebaseTaskDataSource
    )

    /**
     * Lazy: the ViewModel is first created when onViewCreated collects from it or the adapter's
     * getTaskState lambda runs.
     */
    private val viewModel: DailyTaskViewModel by viewModels { viewModelFactory }

    private var _binding: FragmentDailyTaskBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentDailyTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext())
        // Each new view gets a new adapter with an empty list, and rows arrive only through
        // stopShimmer. getTaskState reads the ViewModel's latest dailyTasks snapshot on every call
        // and yields an empty map when the id is not in the list or its currentState is null.
        dailyTaskAdapter = DailyTaskAdapter(
            arraylist = arrayListOf(),
            context = requireContext(),
            listener = this,
            getTaskState = { taskId ->
                // Looks up the current state of the task among the tasks held by the ViewModel.
                viewModel.dailyTasks.value.find { it.id == taskId }?.currentState
                    ?: emptyMap()
            }
        )
        binding.dailyTaskFragmentRecyclerveiw.layoutManager = layoutManager
        binding.dailyTaskFragmentRecyclerveiw.adapter = dailyTaskAdapter

        // collectLatest cancels the previous block whenever isLoading emits again, so the inner
        // dailyTasks collection runs only while loading is false. Example: false shows the tasks;
        // true cancels that inner collector and starts the shimmer; the next false collects
        // dailyTasks again. The job is tied to the view lifecycle, so it stops with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collectLatest { isLoading ->
                if (isLoading) {
                    Log.d("DailyTaskFragment", "Loading state: true, starting shimmer")
                    dailyTaskAdapter.startShimmer() // Start shimmer ONLY on loading state change
                } else {
                    // Observe data when loading is false
                    viewModel.dailyTasks.collectLatest { tasks ->
                        Log.d("DailyTaskFragment", "Loading state: false, received tasks: $tasks, stopping shimmer")
                        dailyTaskAdapter.stopShimmer(tasks)
                    }
                }
            }
        }

        // Something opens only when the id is non-empty, its task is in the current list and the
        // task has a non-null link; any other value is ignored without feedback.
        viewModel.taskStartEvent.observe(viewLifecycleOwner) { taskId ->
            if (taskId != null && taskId.isNotEmpty()) { // Check for non-null and non-empty taskId
                val task = viewModel.dailyTasks.value.find { it.id == taskId }
                task?.link?.let { url ->
                    openLinkInBrowser(url)
                }
            }
        }

        // Null values are skipped; each non-null task opens a new dialog.
        viewModel.showCodeInputDialog.observe(viewLifecycleOwner) { task ->
           if (task != null) {
               showCodeInputDialog(task)
           }
        }

        viewModel.verificationResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // LiveData hands its latest value to every new observer, so clearing the result
                // after handling keeps a recreated view from showing the same Snackbar twice.
                result.onSuccess { reward ->
                    Log.d("DailyTaskFragment", "Verification successful, reward: $reward")
                    showColoredSnackbar(
                        "Task completed! You earned $reward coins.",
                        ContextCompat.getColor(requireContext(), R.color.md_theme_primaryContainer)
                    )
                }.onFailure { error ->
                    Log.e("DailyTaskFragment", "Verification failed: ${error.message}")
                    showColoredSnackbar(
                        "Verification failed: ${error.message}",
                        ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark) // Standard red for errors
                    )
                }
                // Clear the result after it's been processed
                viewModel.clearVerificationResult()
            }
        }

        // Cleared after display for the same reason as the verification result, so a later
        // observer does not repeat the message.
        viewModel.verificationError.observe(viewLifecycleOwner) { errorMessage ->
            errorMessage?.let {
                Log.e(
                    "DailyTaskFragment",
                    "Verification Error: $it"
                )
                showColoredSnackbar(
                    it,
                    ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark)
                )
                // Clear the error message after it's been displayed
                viewModel.clearVerificationError()
            }
        }

    }

    private fun showCodeInputDialog(task: Task) {
        // A null root means the layout is inflated without a parent; the dialog attaches it
        // through setView.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_enter_code, null)
        val codeEditText = dialogView.findViewById<TextInputEditText>(R.id.codeEditText)

        val primaryContainerColor = ContextCompat.getColor(requireContext(), R.color.md_theme_primaryContainer)

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(SpannableString("Please enter the code provided in the video.").apply {
                // The true flag makes 14 a size in dp, not in pixels.
                setSpan(AbsoluteSizeSpan(14, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Set the text size of the title
            })
            .setView(dialogView)
            .setPositiveButton(SpannableString("Verify").apply {
                setSpan(ForegroundColorSpan(primaryContainerColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Set text color for "Verify"
            }) { dialog, which ->
                val enteredCode = codeEditText.text.toString()
                // The code is passed exactly as typed, empty text included; the dialog itself does
                // no checking.
                viewModel.verifyCode(task.id, enteredCode) // Call the verifyCode method in the ViewModel
            }
            .setNegativeButton(SpannableString("Cancel").apply {
                setSpan(ForegroundColorSpan(primaryContainerColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Set text color for "Cancel"
            }) { dialog, which ->
                dialog.cancel()
            }
            .show()
    }

    /**
     * The catch covers startActivity failing, for example when no installed app can handle the
     * URI, and turns it into a red Snackbar.
     */
    private fun openLinkInBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("DailyTaskFragment", "Error opening link: $url", e)
            showColoredSnackbar(
                "Could not open link. Please try again.",
                ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark)
            )
        }
    }

    /**
     * textColor must be a resolved color int, not a resource id, which is why every caller goes
     * through ContextCompat.getColor. The message view is found by Material's snackbar_text id to
     * recolor it.
     */
    private fun showColoredSnackbar(message: String, textColor: Int) {
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
        val view = snackbar.view

        val textView = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(textColor)
        snackbar.show()
    }

    /**
     * The binding is released first; the adapter cleanup below does not use it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The adapter is rebuilt in every onViewCreated, so its coroutines and countdowns end here.
        dailyTaskAdapter.coroutineContext.cancel()
        // Every countdown held in runningTimers gets cancel called; the map entries themselves
        // stay in place.
        dailyTaskAdapter.runningTimers.values.forEach { it.cancel() }
    }

    /**
     * The three listener callbacks below are called by the adapter and forward their arguments to
     * the ViewModel untouched.
     */
    override fun onStartButtonClicked(task: Task) {
       viewModel.onStartTaskClicked(task)
    }

    override fun onVerifyButtonClicked(task: Task) {
       viewModel.onVerifyTaskClicked(task)
    }

    /**
     * The state map built by the adapter is handed on unchanged; this fragment never reads or
     * alters it.
     */
    override fun saveTaskState(taskId: String, state: Map<String, Any>) {
        viewModel.saveTaskState(taskId, state)
    }
}
