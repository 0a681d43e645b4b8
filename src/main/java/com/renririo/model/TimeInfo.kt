/*
 * Pairs a time string with a selection flag, with no JSON annotations.
 */
package com.renririo.model

class TimeInfo
{
    var time: String = ""
    var isSelected: Boolean = false
}
