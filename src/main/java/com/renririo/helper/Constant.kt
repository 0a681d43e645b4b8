/*
 * Holds shared string constants in one object. Most values equal their names, so they read as
 * plain keys, and the few that differ are noted below. No two constants share a value. Being const
 * vals, they are inlined into each use at compile time.
 */
package com.renririo.helper

object Constant {
    const val REQUIRED = "REQUIRED"
    const val SELECTED_DATE = "SELECTED_DATE"
    const val SELECTED_TIME = "SELECTED_TIME"
    const val SELECT_LIST = "SELECT_LIST"
    const val VEHICLE_BRAND_ID = "VEHICLE_BRAND_ID"
    const val VEHICLE_MODEL_ID = "VEHICLE_MODEL_ID"
    const val VEHICLE_BRAND_NAME = "VEHICLE_BRAND_NAME"
    const val VEHICLE_MODEL_NAME = "VEHICLE_MODEL_NAME"
    const val VEHICLE_TYPE_NAME = "VEHICLE_TYPE_NAME"
    const val VEHICLE_FUEL_TYPE_ID = "VEHICLE_FUEL_TYPE_ID"
    const val VEHICLE_FUEL_TYPE_NAME = "VEHICLE_FUEL_TYPE_NAME"
    const val VEHICLE_NUMBER = "VEHICLE_NUMBER"
    const val ADDRESS_ID = "ADDRESS_ID"
    const val PACKAGE_ID = "PACKAGE_ID"
    /**
     * A dialing prefix rather than a key, so its value differs from its name.
     */
    const val COUNTRY_CODE_NUMBER = "+91"
    const val FLAT_NO = "FLAT_NO"
    const val LANDMARK = "LANDMARK"
    const val STATE_NAME = "STATE_NAME"
    const val CITY_NAME = "CITY_NAME"
    const val LOCALITY = "LOCALITY"
    const val PINCODE = "PINCODE"
    const val ADDRESS_TYPE = "ADDRESS_TYPE"
    const val DELEVERY_HOUSE_NO = "DELEVERY_HOUSE_NO"
    const val DELEVERY_LANDMARK = "DELEVERY_LANDMARK"
    const val DELEVERY_ADDRESS = "DELEVERY_ADDRESS"
    const val DELEVERY_ADDRESS_ID = "DELEVERY_ADDRESS_ID"
    const val DELEVERY_ADDRESS_TYPE = "DELEVERY_ADDRESS_TYPE"
    const val IMG_URL = "IMG_URL"
    const val ORDER_ID = "ORDER_ID"
    const val SELECTED_SERVICE_MODE = "SELECTED_SERVICE_MODE"
    const val SELECTED_PROMOCODE = "SELECTED_PROMOCODE"
    const val PHONE_NUMBER = "PHONE_NUMBER"
    /**
     * A literal id value, not a key spelled like the constant's name.
     */
    const val SUPER_ADMIN_ID = "1"
    const val SELECT_BRAND_ONLY = "SELECT_BRAND_ONLY"


    //Intent For Navigate
    const val INTENT_USER_LOGOUT = "USER_LOGOUT"
    const val INTENT_USER_ACCESS = "USER_ACCESS"
    const val INTENT_USER_NAVIGATE = "USER_NAVIGATE"

    //Navigate ID
    const val INTENT_ACCOUNT_INCOME = "INTENT_ACCOUNT_INCOME"
    const val INTENT_ACCOUNT_EXPENSE = "INTENT_ACCOUNT_EXPENSE"
    const val INTENT_ACCOUNT_PART_PURCHASE = "INTENT_ACCOUNT_PART_PURCHASE"
    const val INTENT_ACCOUNT_REPORT = "INTENT_ACCOUNT_REPORT"
    const val INTENT_ACCOUNT_SETTINGS = "INTENT_ACCOUNT_SETTINGS"

    const val INTENT_PART_PURCHASE_DETAILS ="INTENT_PART_PURCHASE_DETAILS"

    //Service Center
    const val INTENT_APPOINTMENT_DETAILS ="INTENT_APPOINTMENT_DETAILS"
    const val INTENT_INVENTORY ="INTENT_INVENTORY"
    const val INTENT_SERVICE_LIST ="INTENT_SERVICE_LIST"
    const val INTENT_SERVICE_DETAILS ="INTENT_SERVICE_DETAILS"
    const val INTENT_COUNTER_SALE ="INTENT_COUNTER_SALE"

}
