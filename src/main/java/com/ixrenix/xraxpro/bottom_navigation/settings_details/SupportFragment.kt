/*
 * Declares two private argument-key constants, visible only inside this file.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
