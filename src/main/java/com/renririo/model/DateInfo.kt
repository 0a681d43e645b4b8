/*
 * Plain holder of date parts as strings plus an isSelected flag, with no Gson annotations.
 */
package com.renririo.model

class DateInfo {
    var dayOfTheWeek = ""
    var day = ""
    var monthString = ""
    var monthNumber = ""
    var year: String = ""
    var isSelected = false
}
