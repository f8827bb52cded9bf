/*
 * Holds one user's profile so it can be read from and written to Firebase Realtime Database and
 * passed between Android components as a Parcelable. The PropertyName annotations fix each
 * database key. writeToParcel flattens the fields in one fixed order, and the nested Creator
 * rebuilds the object by reading them back in that same order. The CREATOR field exposes that
 * Creator so Android can find it when unparceling.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.PropertyName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Firebase needs when deserializing. The getter of a property named isFirstTimeTransfer is
 * isFirstTimeTransfer(), and Firebase would map that to "firstTimeTransfer"; the annotation keeps
 * the key "isFirstTimeTransfer".
 */
data class UserProfileT(
    @get:PropertyName("name")
    @set:PropertyName("name")
    var name: String? = null,
    @get:PropertyName("email")
    @set:PropertyName("email")
    var email: String? = null,
    @get:PropertyName("registrationDate")
    @set:PropertyName("registrationDate")
    var registrationDate: Long? = null,
    @get:PropertyName("role")
    @set:PropertyName("role")
    var role: String? = "user",
    @get:PropertyName("level")
    @set:PropertyName("level")
    var level: Int? = 0,
    @get:PropertyName("referralCode")
    @set:PropertyName("referralCode")
    var referralCode: String? = null,
    @get:PropertyName("badge")
    @set:PropertyName("badge")
    var badge: String? = "New",
    @get:PropertyName("isFirstTimeTransfer")
    @set:PropertyName("isFirstTimeTransfer")
    var isFirstTimeTransfer: Boolean? = true,
    @get:PropertyName("highestLevelAchieved")
    @set:PropertyName("highestLevelAchieved")
    var highestLevelAchieved: Int? = 0,
    @get:PropertyName("transferCode")
    @set:PropertyName("transferCode")
    var transferCode: String? = null,
    @get:PropertyName("transferCodeGeneratedAt")
    @set:PropertyName("transferCodeGeneratedAt")
    var transferCodeGeneratedAt: Long? = null,
    @get:PropertyName("referralVisitCheck")
    @set:PropertyName("referralVisitCheck")
    var referralVisitCheck: Boolean? = false,
    @get:PropertyName("transferCodeChangeRequestedAt")
    @set:PropertyName("transferCodeChangeRequestedAt")
    var transferCodeChangeRequestedAt: Long? = null
) : Parcelable {

    // Nullable primitives are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings go out directly because Parcel.writeString accepts null. Adding, removing or
        // reordering any write here requires the same change in createFromParcel, or every later
        // field is read from the wrong position.
        dest.writeString(name)
        dest.writeString(email)
        // Copying the var property into a local lets Kotlin smart-cast it to non-null for
        // writeLong.
        val registrationDate = this.registrationDate
        if (registrationDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, a null registrationDate writes only the int 0, while a value writes the
            // int 1 followed by the long.
            dest.writeLong(registrationDate)
        }
        dest.writeString(role)
        val level = this.level
        if (level == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(level)
        }
        dest.writeString(referralCode)
        dest.writeString(badge)
        val isFirstTimeTransfer = this.isFirstTimeTransfer
        if (isFirstTimeTransfer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false; createFromParcel turns
            // it back with != 0.
            dest.writeInt(if (isFirstTimeTransfer) 1 else 0)
        }
        val highestLevelAchieved = this.highestLevelAchieved
        if (highestLevelAchieved == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(highestLevelAchieved)
        }
        dest.writeString(transferCode)
        val transferCodeGeneratedAt = this.transferCodeGeneratedAt
        if (transferCodeGeneratedAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(transferCodeGeneratedAt)
        }
        val referralVisitCheck = this.referralVisitCheck
        if (referralVisitCheck == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (referralVisitCheck) 1 else 0)
        }
        val transferCodeChangeRequestedAt = this.transferCodeChangeRequestedAt
        if (transferCodeChangeRequestedAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(transferCodeChangeRequestedAt)
        }
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserProfileT> {
        /**
         * Arguments are evaluated left to right, so each nullable field reads its flag first and
         * reads the value only when the flag is nonzero. This consumes exactly what writeToParcel
         * wrote for that field.
         */
        override fun createFromParcel(parcel: Parcel): UserProfileT = UserProfileT(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readLong()
        )

        /**
         * Returns an array of nulls for Parcelable.Creator.newArray.
         */
        override fun newArray(size: Int): Array<UserProfileT?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileT> = Creator()
    }
}
