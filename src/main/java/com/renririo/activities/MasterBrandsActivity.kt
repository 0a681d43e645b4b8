/*
 * Shows the brands for one vehicle type, filters them as the user types and lets models be
 * selected before returning RESULT_OK. Brand data always reaches the screen through SP. The
 * network response, or a later change to a selection, is saved there as JSON under a key built
 * from the vehicle type label. BGProcess then parses that JSON into mBrandsInfo and rebuilds the
 * adapter. Three Timer uses (first load, typing debounce and progress dismissal) all write the
 * same mSearchTask field. Only mRequestSearchTimer is cancelled by later typing; the progress
 * dismissal has its own timer.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setVehicleTypeIcon
import com.renririo.helper.setVertical
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.interfaces.BrandMultiSelectListener
import com.renririo.model.brands.BrandsInfo
import com.renririo.adapters.MasterBrandsAdapter
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_master_brands.*

class MasterBrandsActivity : CustomActivity(), View.OnClickListener {
    var mContext: Context? = null
    var mMultiSelect = false
    // Used for the first cache-or-network check and for the typing debounce; each new schedule
    // cancels the previous one.
    private var mRequestSearchTimer: Timer? = null
    private var mProgressTimer: Timer? = null
    // Holds only the most recently created task from any of the three scheduling sites.
    private var mSearchTask: TimerTask? = null
    // Full unfiltered list for the current vehicle type; the search filter reads it, BGProcess
    // replaces it and the selection listener writes into it.
    var mBrandsInfo: ArrayList<BrandsInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_brands)
        mContext = this
        setVertical(mContext, rvBrandList, false)

        // A caller that passes a vehicle type locks the type picker to it; otherwise the picker
        // stays enabled and starts on the four-wheeler label.
        if (intent.hasExtra("VEHICLE_TYPE_NAME")) {
            llSelectVehicleType.isEnabled = false
            setVehicleTypeIcon(mContext!!, intent.getStringExtra("VEHICLE_TYPE_NAME")!!,
                imgVehicleType,
                txtVehicleType
            )
        } else {
            llSelectVehicleType.isEnabled = true
            setVehicleTypeIcon(mContext!!, getString(R.string._4_wheeler),
                imgVehicleType,
                txtVehicleType
            )
        }

        etBrandName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                startSearchBrands(s.toString())

            }

            override fun afterTextChanged(s: Editable) {}
        })

        imgBack.setOnClickListener(this)
        llSetSelectBrands.setOnClickListener(this)
        llSelectVehicleType.setOnClickListener(this)

        // Pull-to-refresh always goes to the network. It overwrites the cached JSON for this type
        // with the server response, including any selections saved there.
        swipeRefreshLayout.setOnRefreshListener {
            apiGetBrandList()
        }

        showProgress(mContext)
        mRequestSearchTimer?.cancel()
        mRequestSearchTimer = Timer()
        // Use the cached brand list for this vehicle type if there is one, otherwise fetch it
        mSearchTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The key removes spaces from the label, so a label of "4 Wheeler" reads
                    // "ARRAY_BRANDS_LIST4Wheeler".
                    if (SP[mContext, "ARRAY_BRANDS_LIST" + txtVehicleType.text.toString()
                            .replace(" ", "").trim()].isNotEmpty()
                    ) {
                        BGProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        apiGetBrandList()
                    }
                }
            }
        }
        // Runs the check 100 ms later on the UI thread, because it reads txtVehicleType.
        mRequestSearchTimer!!.schedule(mSearchTask, 100)

    }

    private fun startSearchBrands(s: String) {
        // Debounce: only filter once typing has paused
        mRequestSearchTimer?.cancel()
        mRequestSearchTimer = Timer()
        // Filtering builds a new adapter over the matches rather than changing mBrandsInfo, so
        // selections still land in the full list.
        mSearchTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    var mSearchedList = ArrayList<BrandsInfo>()
                    if (s.isNotEmpty()) {
                        for (i in mBrandsInfo.indices) {
                            // Both sides are lowercased and trimmed, so the query "ford" matches
                            // the name "Ford ". A null brandName throws here.
                            if (mBrandsInfo[i].brandName!!.toLowerCase()
                                    .trim()
                                    .contains(s.toLowerCase().trim())
                            )
                                mSearchedList.add(mBrandsInfo[i])
                        }
                    } else {
                        // An empty query shows the full list itself, not a copy.
                        mSearchedList = mBrandsInfo
                    }
                    rvBrandList.adapter =
                        MasterBrandsAdapter(
                            mContext,
                            mSearchedList,
                            mMultiSelect,
                            mBrandMultiSelectListener
                        )
                    if (mSearchedList.isEmpty()) {
                        llNotFound.visibility = View.VISIBLE
                    } else {
                        llNotFound.visibility = View.GONE
                    }
                }
            }
        }
        // Typing "for" quickly schedules three tasks; the first two are cancelled, so only "for"
        // is filtered, 500 ms after the last key.
        mRequestSearchTimer!!.schedule(mSearchTask, 500)
    }

    fun apiGetBrandList() {
        RetrofitBuilder.getInstance()
            .getRetrofit(mContext).requestToGetBrandList(
                Constant.SUPER_ADMIN_ID, txtVehicleType.text.toString().replace("Wheeler", "").trim(),
                "YOUR_API_TOKEN"
            )
            .enqueue(object : RetrofitCallback<ArrayList<BrandsInfo>>(mContext!!) {
                override fun onSuccess(body: ArrayList<BrandsInfo>) {
                    runOnUiThread {
                        // Saves the response first, then BGProcess reads it back. The fresh list
                        // follows the same path as a cached one.
                        SP.save(
                            mContext, "ARRAY_BRANDS_LIST" + txtVehicleType.text.toString()
                                .replace(" ", "").trim(), Gson().toJson(body)
                        )
                        BGProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }

                // Nothing is saved on failure, so the list already on screen is left as it was.
                override fun onFail(message: String) {
                    swipeRefreshLayout.isRefreshing = false
                    dismissProgress()
                    errorDialog(mContext, getString(R.string.warning), message)
                }
            })
    }

    override fun onClick(v: View?) {
        if (v == imgBack) {
            vibrate(mContext)
            finish()
        } else if (v == llSetSelectBrands) {
            vibrate(mContext)
            // txtSelectedCount is written by setSelectedCount, so it always holds a number. The
            // result carries no extras.
            if (txtSelectedCount.text.toString().toInt() > 0) {
                setResult(RESULT_OK, Intent())
                finish()
            } else {
                errorDialog(
                    mContext,
                    getString(R.string.warning),
                    "Please select at-least 1 brand or model to create package."
                )
            }

        } else if (v == llSelectVehicleType) {
            vibrate(mContext)
            val popup = PopupMenu(this, llSelectVehicleType)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.menu_vehicle_types, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                setVehicleTypeIcon(mContext!!, item.title.toString(),
                    imgVehicleType,
                    txtVehicleType
                )
                // The refresh indicator is cleared either by BGProcess's delayed task or by
                // onFail.
                swipeRefreshLayout.isRefreshing = true
                apiGetBrandList()
                true
            }
            popup.show()

        }
    }


    // Given to each adapter. It writes the changed brand into mBrandsInfo at pos when the ids
    // match and redraws the list. It then re-saves the whole list under the current type's key, so
    // reloads keep the selection, and updates the count.
    val mBrandMultiSelectListener: BrandMultiSelectListener = object : BrandMultiSelectListener {
        override fun onSelected(brandsInfo: BrandsInfo, pos: Int) {
            for (i in 0 until mBrandsInfo.size) {
                if (mBrandsInfo[pos].brandId == brandsInfo.brandId)
                    mBrandsInfo[pos] = brandsInfo
            }
            rvBrandList.adapter!!.notifyDataSetChanged()
            SP.save(
                mContext, "ARRAY_BRANDS_LIST" + txtVehicleType.text.toString()
                    .replace(" ", "").trim(), Gson().toJson(mBrandsInfo)
            )
            setSelectedCount()

        }

    }

    // Counts selected models across all brands, not brands. One brand with 2 selected models and
    // another with 1 shows "3". A brand with null modelInfo throws.
    private fun setSelectedCount() {
        var count = 0
        for (i in mBrandsInfo.indices) {
            for (j in mBrandsInfo[i].modelInfo!!.indices) {
                if (mBrandsInfo[i].modelInfo!![j].isSelected) {
                    count++
                }
            }

        }
        txtSelectedCount.text = "" + count
    }

    // Every step is posted to the UI thread, because they touch views. The parse reads whichever
    // type label is showing when the block runs.
    inner class BGProcess : AsyncTask<String?, Void?, String>() {
        override fun doInBackground(vararg params: String?): String {
            runOnUiThread {
                // Replaces mBrandsInfo with a new list, so earlier filtered adapters no longer
                // share it.
                mBrandsInfo = Gson().fromJson(
                    SP[mContext, "ARRAY_BRANDS_LIST" + txtVehicleType.text.toString()
                        .replace(" ", "").trim()], object :
                        TypeToken<ArrayList<BrandsInfo>>() {
                    }.type
                )

                if (mBrandsInfo.isEmpty()) {
                    llNotFound.visibility = View.VISIBLE
                } else {
                    llNotFound.visibility = View.GONE
                }

                rvBrandList.adapter = MasterBrandsAdapter(
                    mContext,
                    mBrandsInfo,
                    mMultiSelect,
                    mBrandMultiSelectListener
                )
                // Setting the same text fires onTextChanged, which re-applies the current search
                // to the newly loaded list.
                etBrandName.setText(etBrandName.text.toString())
            }


            return ""
        }

        override fun onPostExecute(result: String) {
            setSelectedCount()
            // A timer of its own, so the progress dismissal and the search debounce started by
            // setText above do not cancel each other.
            mProgressTimer?.cancel()
            mProgressTimer = Timer()
            mSearchTask = object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        dismissProgress()
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            }
            // Hides the progress dialog and refresh indicator 100 ms after the count is updated.
            mProgressTimer!!.schedule(mSearchTask, 100)
        }
    }
}
