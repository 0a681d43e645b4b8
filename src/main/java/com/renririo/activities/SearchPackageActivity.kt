/*
 * Each edit of the search field triggers apiSearchPackages. It sends the trimmed keyword, with the
 * user's vehicle selection from SP, and shows the answer in a new SearchAdapter. llNotFound shows
 * for an empty answer or a failure. A result for request 201 reruns the search with the field's
 * current text.
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.SearchAdapter
import com.renririo.helper.Constant
import com.renririo.helper.InsyaaRecyclerView
import com.renririo.helper.SP
import com.renririo.helper.setVertical
import com.renririo.helper.vibrate
import com.renririo.model.PackageList
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

/**
 * Searches the packages of the selected vehicle by keyword as it is typed. Going back reports
 * RESULT_OK, so the Dashboard reloads the cart it may have changed.
 */
class SearchPackageActivity : CustomActivity() {

    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_package)
        mContext = this
        setVertical(mContext, findViewById(R.id.rvSearchList), false)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            vibrate(mContext)
            onBackPressed()
        }
        // afterTextChanged fires once per edit, so typing oil sends up to three requests: o, oi
        // and oil.
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                apiSearchPackages()
            }
        })
    }

    private fun apiSearchPackages() {
        val keyword = findViewById<EditText>(R.id.etSearch).text.toString().trim()
        // A blank or all-space field sends nothing and leaves the last results on screen.
        if (keyword.isEmpty()) return
        RetrofitBuilder.getInstance().getRetrofit(mContext).requestToSearchServices(
            SP.get(mContext, "USER_ID"), SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"), Constant.SUPER_ADMIN_ID,
            SP.get(mContext, "SELECTED_MODEL_ID"), keyword, SP.get(mContext, "SELECTED_VEHICLE_TYPE"), "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<ArrayList<PackageList>>(mContext) {
            // keyword holds the value captured when the request was sent. If the answer for oi
            // arrives after the field reads oil, that answer is ignored.
            override fun onSuccess(body: ArrayList<PackageList>) {
                // An answer to an older keyword is dropped.
                if (keyword != findViewById<EditText>(R.id.etSearch).text.toString().trim()) return
                findViewById<InsyaaRecyclerView>(R.id.rvSearchList).adapter = SearchAdapter(mContext, body)
                // The panel shows only when the answer is empty.
                findViewById<LinearLayout>(R.id.llNotFound).visibility = if (body.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFail(message: String) {
                // A failure empties the list and shows the not-found panel, with no dialog.
                findViewById<InsyaaRecyclerView>(R.id.rvSearchList).adapter = SearchAdapter(mContext, ArrayList())
                findViewById<LinearLayout>(R.id.llNotFound).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Reruns the search with the field's current text, so a blank field sends nothing here either.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The package details screen may have changed the cart.
        if (requestCode == 201) apiSearchPackages()
    }

    override fun onBackPressed() {
        // The result is set before super finishes the screen, or it would be lost.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }
}
