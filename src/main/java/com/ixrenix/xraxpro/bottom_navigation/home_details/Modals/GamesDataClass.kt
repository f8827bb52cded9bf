/*
 * Holds one games entry's image as a nullable Int, null by default.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

data class GamesDataClass(
    var games_image: Int? = null,
    )
