/*
 * Collects a vehicle type, a brand and model, a fuel type and a vehicle number, and posts them to
 * the server as a new vehicle. Brand and model come back from MasterBrandsActivity under request
 * code 201. Fuel types are fetched into mFuelTypeInfo and offered in a popup built from that list.
 * When the screen is launched with REQUIRED, it first asks for the user's vehicles; if one exists,
 * its details are stored in SP and the flow moves straight on to LocationActivity, as it also does
 * after a successful save in that mode. Otherwise a save returns RESULT_OK to the caller.
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setShadow
import com.renririo.helper.setVehicleTypeIcon
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.FuelTypeInfo
import com.renririo.model.MyVehicleInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

/**
 * Activity to add a vehicle
 */
class AddVehicleActivity : CustomActivity(), View.OnClickListener {
    /**
     * Set in onCreate before any request starts, because every request and dialog below
     * dereferences it.
     */
    private var mContext: Context? = null
    /**
     * The selection fields start empty, and the save check treats an empty brandName or
     * fuelTypeName as "not chosen". Picking a new vehicle type clears all six.
     */
    private var brandName = ""
    private var modelName = ""
    private var brandId = ""
    private var modelId = ""
    private var fuelTypeId = ""
    private var fuelTypeName = ""
    /**
     * Filled by apiGetFuelList. While it is empty, tapping the fuel row fetches the list instead
     * of opening the popup.
     */
    private var mFuelTypeInfo = ArrayList<FuelTypeInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // With REQUIRED, no layout is set until the vehicle list arrives. An existing vehicle
        // skips this screen entirely, and an empty or failed list falls back to the add form.
        if (intent.hasExtra("REQUIRED")) {
            apiGetMyVehicles()
        } else {
            setContentView(R.layout.activity_add_vehicle)
            apiGetFuelList(false)
            setShadow(findViewById<View>(R.id.llHeader))
            initListeners()
        }
    }

    /**
     * Method to get list of my vehicles
     */
    private fun apiGetMyVehicles() {
        RetrofitBuilder.getInstance().getRetrofit(mContext!!)
                .requestToGetVehicleList(SP[mContext, "USER_ID"], Constant.SUPER_ADMIN_ID, "8ae4e85f68b5974e6ba3af7eec6551e6a1977840a6f3")
                .enqueue(object : RetrofitCallback<ArrayList<MyVehicleInfo>>(mContext!!) {
                    override fun onSuccess(body: ArrayList<MyVehicleInfo>) {
                        // Only the first vehicle in the reply is used. Its fields go under the
                        // SELECTED_* keys, the same keys apiSaveVehicle writes in REQUIRED mode.
                        if (body.isNotEmpty()) {
                            SP.save(mContext, "SELECTED_VEHICLE_TYPE_ID", body[0].vehicleId)
                            SP.save(mContext, "SELECTED_BRAND_NAME", body[0].brandName)
                            SP.save(mContext, "SELECTED_MODEL_NAME", body[0].modelName)
                            SP.save(mContext, "SELECTED_MODEL_ID", body[0].modelId)
                            SP.save(mContext, "SELECTED_VEHICLE_NUMBER", body[0].vehicleNumber)
                            SP.save(mContext, "SELECTED_VEHICLE_TYPE", body[0].vehicleType)
                            SP.save(mContext, "SELECTED_VEHICLE_FUEL_TYPE", body[0].vehicleFuelType)
                            // The REQUIRED extra is passed on, and finish() removes this screen,
                            // so Back from LocationActivity does not land on an empty activity
                            // with no layout.
                            startActivity(Intent(mContext, LocationActivity::class.java).putExtra("REQUIRED", "REQUIRED"))
                            finish()
                        } else {
                            // This mirrors the non-REQUIRED branch of onCreate. The layout must be
                            // set first, because setShadow and initListeners look up views that
                            // exist only after setContentView.
                            setContentView(R.layout.activity_add_vehicle)
                            apiGetFuelList(false)
                            setShadow(findViewById<View>(R.id.llHeader))
                            initListeners()
                        }
                    }

                    // Without the list, the add form is shown so the user can still go on.
                    override fun onFail(message: String) {
                        setContentView(R.layout.activity_add_vehicle)
                        apiGetFuelList(false)
                        setShadow(findViewById<View>(R.id.llHeader))
                        initListeners()
                        errorDialog(mContext, getString(R.string.warning), message)
                    }
                })
    }

    /**
     * Method to set listeners
     */
    private fun initListeners() {
        // All five views route to this activity's onClick, which tells them apart by identity.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSelectVehicleType).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSelectBrand).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llFuelType).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch compares v with a fresh lookup of one id, so a click from any other view
        // does nothing.
        if (v == findViewById<View>(R.id.imgBack)) {
            // Back
            vibrate(mContext)
            finish()
        } else if (v == findViewById<View>(R.id.llSave)) {
            // Save
            vibrate(mContext)
            // The checks run in on-screen order and stop at the first failure, so only one dialog
            // appears. For example, with a type and brand chosen but no fuel, the fuel message
            // shows even if the number is also blank.
            if ((findViewById<View>(R.id.txtVehicleType) as TextView).text.toString().isEmpty()) {
                errorDialog(mContext, getString(R.string.required), "Please select valid vehicle type.")
            } else if (brandName.isEmpty()) {
                errorDialog(mContext, getString(R.string.required), "Please select valid brand and model name")
            } else if (fuelTypeName.isEmpty()) {
                errorDialog(mContext, getString(R.string.required), "Please select valid fuel type")
            } else if (((findViewById<View>(R.id.etVehicleNumber) as EditText).text.length < 4)) {
                errorDialog(mContext, getString(R.string.required), "Please enter valid vehicle number")
            } else {
                apiSaveVehicle()
            }
        } else if (v == findViewById<View>(R.id.llSelectVehicleType)) {
            // Select Vehicle Type
            vibrate(mContext)
            // The types come from the fixed menu_vehicle_types resource. The chosen item's title
            // is handed to setVehicleTypeIcon together with the type icon and label views.
            val popupMenu = PopupMenu(this, findViewById(R.id.llSelectVehicleType))
            popupMenu.menuInflater.inflate(R.menu.menu_vehicle_types, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener { item -> 
                setVehicleTypeIcon(mContext!!, item.title.toString(), findViewById(R.id.imgVehicleType), findViewById(R.id.txtVehicleType))
                (findViewById<View>(R.id.txtBrandName) as TextView).text = ""
                (findViewById<View>(R.id.txtFuelType) as TextView).text = ""
                // Brand, model and fuel type must be chosen again for the new vehicle type
                brandName = ""
                modelName = ""
                brandId = ""
                modelId = ""
                fuelTypeId = ""
                fuelTypeName = ""
                // Returning true marks the menu click as handled.
                true
            }
            popupMenu.show()
        } else if (v == findViewById<View>(R.id.llSelectBrand)) {
            // Select Vehicle Brand
            vibrate(mContext)
            // A type must be chosen first, because its name is passed to the brand screen. The
            // picked brand and model arrive in onActivityResult under 201.
            if ((findViewById<View>(R.id.txtVehicleType) as TextView).text.toString().isNotEmpty()) {
                startActivityForResult(Intent(mContext, MasterBrandsActivity::class.java).putExtra("SELECT_LIST", "SELECT_LIST") // Send as SELECT_LIST for select brand from list
                        .putExtra("VEHICLE_TYPE_NAME", (findViewById<View>(R.id.txtVehicleType) as TextView).text.toString()), 201)
            } else {
                errorDialog(mContext, getString(R.string.required), "Please select valid vehicle type first.")
            }
        } else if (v == findViewById<View>(R.id.llFuelType)) {
            // Select Fuel Type
            vibrate(mContext)
            if (mFuelTypeInfo.isNotEmpty()) {
                val popupMenu = PopupMenu(mContext!!, findViewById(R.id.llFuelType))
                popupMenu.menuInflater.inflate(R.menu.menu_empty, popupMenu.menu)
                for (i in mFuelTypeInfo.indices) {
                    // Each fuel type's id becomes the menu item id, so the listener recovers
                    // fuelTypeId from item.itemId. For example, id "3" gives item 3, and picking
                    // it sets fuelTypeId back to "3". This requires every fuelTypeId to be a
                    // non-null string of digits.
                    popupMenu.menu
                            .add(Menu.NONE, mFuelTypeInfo[i].fuelTypeId!!.toInt(), Menu.NONE, mFuelTypeInfo[i].fuelTypeName!!)
                }
                popupMenu.setOnMenuItemClickListener { item -> 
                    fuelTypeId = item.itemId.toString()
                    fuelTypeName = item.title.toString()
                    (findViewById<View>(R.id.txtFuelType) as TextView).text = fuelTypeName
                    true
                }
                popupMenu.show()

            } else {
                // With no list loaded yet, the list is fetched with showList true so the popup
                // opens by itself once data arrives.
                apiGetFuelList(true)
            }
        }
    }

    /**
     * Method to save vehicle
     */
    private fun apiSaveVehicle() {
        // The progress indicator is dismissed in both callbacks.
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext!!)
                .requestToAddVehicle(SP[mContext, "USER_ID"],
                        Constant.SUPER_ADMIN_ID, (findViewById<View>(R.id.txtVehicleType) as TextView).text.toString().replace("Wheeler", "").trim(),
                        brandName,
                        modelName,
                        brandId,
                        modelId,
                        (findViewById<View>(R.id.etVehicleNumber) as EditText).text.toString(),
                        fuelTypeName,
                        fuelTypeId,
                        "8ae4e85f68b5974e6ba3af7eec6551e6a1977840a6f3")
                .enqueue(object : RetrofitCallback<MyVehicleInfo>(mContext!!) {
                    override fun onSuccess(body: MyVehicleInfo) {
                        dismissProgress()
                        // In REQUIRED mode the new vehicle becomes the selected one and the flow
                        // continues to LocationActivity, as it does when apiGetMyVehicles finds an
                        // existing vehicle.
                        if (intent.hasExtra("REQUIRED")) {
                            // It's required to add vehicle
                            SP.save(mContext, "SELECTED_VEHICLE_TYPE_ID", body.vehicleId)
                            SP.save(mContext, "SELECTED_BRAND_NAME", body.brandName)
                            SP.save(mContext, "SELECTED_MODEL_NAME", body.modelName)
                            SP.save(mContext, "SELECTED_MODEL_ID", body.modelId)
                            SP.save(mContext, "SELECTED_VEHICLE_NUMBER", body.vehicleNumber)
                            SP.save(mContext, "SELECTED_VEHICLE_TYPE", body.vehicleType)
                            SP.save(mContext, "SELECTED_VEHICLE_FUEL_TYPE", body.vehicleFuelType)
                            startActivity(Intent(mContext, LocationActivity::class.java).putExtra("REQUIRED", "REQUIRED"))
                            finish()
                        } else {
                            // The caller gets RESULT_OK with an empty Intent, so no details of the
                            // new vehicle are returned.
                            setResult(Activity.RESULT_OK, Intent())
                            finish()
                        }
                    }

                    override fun onFail(message: String) {
                        dismissProgress()
                        // The form keeps all its entries, so the user can tap save again.
                        errorDialog(mContext, getString(R.string.warning), message)
                    }
                })
    }

    /**
     * Method to get fuel list
     *
     * @param showList : [Boolean] value to decide whether to show list or not
     */
    private fun apiGetFuelList(showList: Boolean) {
        // With showList false the list is only preloaded. With true, a non-empty reply also opens
        // the popup.
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext)
                .requestToGetFuelList("8ae4e85f68b5974e6ba3af7eec6551e6a1977840a6f3")
                .enqueue(object : RetrofitCallback<ArrayList<FuelTypeInfo>>(mContext!!) {
                    override fun onSuccess(body: ArrayList<FuelTypeInfo>) {
                        dismissProgress()
                        // The reply replaces the whole list. An empty reply leaves the popup
                        // unavailable, so the next tap on the fuel row requests the list again.
                        mFuelTypeInfo = body
                        if (showList && mFuelTypeInfo.isNotEmpty()) {
                            // performClick re-enters the llFuelType branch of onClick, which now
                            // finds a non-empty list and opens the popup. The isNotEmpty check
                            // keeps an empty reply from starting another fetch.
                            findViewById<LinearLayout>(R.id.llFuelType).performClick()
                        }
                    }

                    override fun onFail(message: String) {
                        dismissProgress()
                        errorDialog(mContext, "Warning!", message)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled brand pick leaves the previous brand and model untouched.
            201 -> if (resultCode == Activity.RESULT_OK) {
                // All four extras are read from the result of MasterBrandsActivity. The label then
                // shows brand and model joined by the dash string resource with a space on each
                // side.
                brandId = data!!.getStringExtra("VEHICLE_BRAND_ID")
                modelId = data.getStringExtra("VEHICLE_MODEL_ID")
                brandName = data.getStringExtra("VEHICLE_BRAND_NAME")
                modelName = data.getStringExtra("VEHICLE_MODEL_NAME")
                (findViewById<View>(R.id.txtBrandName) as TextView).text = "$brandName ${getString(R.string.dash)} $modelName"
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
