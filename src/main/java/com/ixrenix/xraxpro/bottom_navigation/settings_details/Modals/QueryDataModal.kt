/*
 * Holds a user's item id, name, mail and query, each defaulting to null.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details.Modals

data class QueryDataModal(
    var user_item_id: String?=null,
    var user_name: String?=null,
    var user_mail: String?=null,
    var user_query: String?=null
)
