/*
 * Shows one of two forms picked by an intent extra: a name-change form that writes to the
 * signed-in user's profile in Firebase Realtime Database, and a support form that pushes a new
 * record under user_queries. onCreate needs a signed-in user first, because the profile reference
 * is built from that user's uid. onResume reads the extra each time the screen returns and sets
 * which layout shows. Both forms trim and check input locally, write asynchronously, and on
 * success clear their fields and finish.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.xraxpro.bottom_navigation.settings_details.Modals.QueryDataModal
import com.ixrenix.xraxpro.databinding.ActivitySettingsDetailsBinding
import com.ixrenix.xraxpro.viewModel.HomeViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.util.regex.Pattern

class SettingsDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsDetailsBinding
    private val viewModel: HomeViewModel by viewModels()
    private lateinit var database: DatabaseReference
    private lateinit var mAuth: FirebaseAuth
    /**
     * Holds the Item Position extra; 1 selects the name form, 2 the support form, and any other
     * value hides both.
     */
    private var get_item_position : Int?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize binding
        binding = ActivitySettingsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize FirebaseAuth
        mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser

        // Returning right after finish() keeps the rest of onCreate from running, since the
        // database reference below needs the user's uid.
        if (currentUser == null) {
            Toast.makeText(this, "User not logged in.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Initialize Realtime Database reference
        database = FirebaseDatabase.getInstance().getReference("users").child(currentUser.uid).child("profile")


        binding.imFinishActivity.setOnClickListener {
            finish()

        }
        // Handle "Update Name" button click
        binding.btnUpdateName.setOnClickListener {
            val newUsername = binding.fieldUpdateName.text.toString().trim()

            if (newUsername.isEmpty()) {
                binding.fieldUpdateName.error = "Username cannot be empty"
                return@setOnClickListener
            }
            // Length is counted after trimming, so "  ab " becomes "ab" and is rejected at 2
            // characters.
            if (newUsername.length<3)
            {
                binding.fieldUpdateName.error = "Username must be at least 3 characters long"
                return@setOnClickListener
            }

            // Update username in Realtime Database
            database.child("name").setValue(newUsername)
                .addOnSuccessListener {
                    // Runs only once the database confirms the write; on failure the field keeps
                    // its text and the activity stays open for another attempt.
                    Toast.makeText(this, "Username updated successfully!", Toast.LENGTH_SHORT).show()
                    binding.fieldUpdateName.setText("") // Clear input field
                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, "Failed to update username: ${e.message}", Toast.LENGTH_LONG).show()
                }
        }
        binding.imFinishActivitySeperate.setOnClickListener {
            finish()

        }
        binding.btnSubmitQuery.setOnClickListener {
            // Get trimmed input field values
            val username = binding.fieldUsername.text.toString().trim()
            val userMail = binding.fieldGmail.text.toString().trim()
            val description = binding.fieldQuery.text.toString().trim()

            // Validate input fields
            var hasError = false

            // Every check runs even after one fails, so all bad fields show their error at once
            // instead of one per tap.
            if (username.isEmpty()) {
                binding.fieldUsername.error = "Username cannot be empty"
                hasError = true
            }

            if (userMail.isEmpty()) {
                binding.fieldGmail.error = "Email cannot be empty"
                hasError = true
            } else if (!isValidEmail(userMail)) {
                binding.fieldGmail.error = "Invalid email format"
                hasError = true
            }

            if (description.isEmpty()) {
                binding.fieldQuery.error = "Query description cannot be empty"
                hasError = true
            }

            // If validation fails, stop execution
            if (hasError) {
                Toast.makeText(this, "Please fill all fields correctly.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Firebase Database reference for user_queries
            val database = FirebaseDatabase.getInstance()
            // This local database hides the profile reference field inside the lambda; the query
            // is written under the user_queries root, not under the user's profile.
            val databaseRef = database.getReference("user_queries")

            // Generate unique key
            val key = databaseRef.push().key
            // push() builds a unique, time-ordered key on the client without a network round trip;
            // the null check guards the nullable type before the key serves as both the record id
            // and its child path.
            if (key == null) {
                Toast.makeText(this, "Failed to generate query ID.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Create user data object
            val userData = QueryDataModal(key, username, userMail, description)

            // Store data in Firebase Database
            databaseRef.child(key).setValue(userData)
                .addOnSuccessListener {
                    Toast.makeText(this, "Query submitted successfully!", Toast.LENGTH_SHORT).show()
                    binding.fieldUsername.setText("")
                    binding.fieldGmail.setText("")
                    binding.fieldQuery.setText("")

                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, "Failed to submit query: ${e.message}", Toast.LENGTH_LONG).show()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read in onResume rather than onCreate, so the visible form is set again whenever the
        // activity returns; a missing extra defaults to 0 and hides both layouts.
        get_item_position = intent.getIntExtra("Item Position",0)
        if (get_item_position == 1)
        {
            // Show ChangeNameLayout
            binding.changeNameLayout.visibility = View.VISIBLE
        }
        else if (get_item_position == 2)
        {
            // Show SupportLayout
            binding.supportLayout.visibility = View.VISIBLE
        }
        else {
            binding.changeNameLayout.visibility = View.GONE
            binding.supportLayout.visibility = View.GONE
        }
    }

    private fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$"
        return Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE).matcher(email).matches()

    }
}
