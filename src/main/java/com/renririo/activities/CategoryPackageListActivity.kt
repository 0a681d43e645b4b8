/*
 * Shows one category's image from IMG_URL and loads its packages into a PackageListAdapter. The
 * request uses the user's selected vehicle, read from SP. The load runs once in onCreate and again
 * whenever request 201 returns. Each load swaps in a new adapter, so the list is rebuilt whole.
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.PackageListAdapter
import com.renririo.helper.Constant
import com.renririo.helper.InsyaaRecyclerView
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setVertical
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.interfaces.CartChangeListener
import com.renririo.model.categoryPackage.CategoryPackageInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

/**
 * Lists the packages of the category named by PACKAGE_ID, with cart toggles. Going back reports
 * RESULT_OK, so the Dashboard reloads the cart it may have changed.
 */
class CategoryPackageListActivity : CustomActivity() {

    private lateinit var mContext: Context

    /**
     * The adapter needs a listener, but cart changes need no handling here: the RESULT_OK set on
     * going back covers them.
     */
    private val mCartChangeListener = object : CartChangeListener {
        override fun onChanges() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_package_list)
        mContext = this
        setVertical(mContext, findViewById(R.id.rvPackageList), false)
        // img_thumb shows while the image loads and stays if loading fails. DiskCacheStrategy.ALL
        // caches both the source image and the resized one.
        Glide.with(mContext).load(intent.getStringExtra("IMG_URL")).placeholder(R.drawable.img_thumb).error(R.drawable.img_thumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.imgCategory))
        // The arrow goes through onBackPressed, so it sets the same result as the system back.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            vibrate(mContext)
            onBackPressed()
        }
        apiGetCategoryPackages()
    }

    private fun apiGetCategoryPackages() {
        // Each callback dismisses the progress shown here. A missing PACKAGE_ID is sent as an
        // empty id.
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetCategoryPackageDetails(
            intent.getStringExtra("PACKAGE_ID") ?: "", SP.get(mContext, "USER_ID"), SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"),
            SP.get(mContext, "SELECTED_VEHICLE_TYPE"), SP.get(mContext, "SELECTED_MODEL_ID"), Constant.SUPER_ADMIN_ID, "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<CategoryPackageInfo>(mContext) {
            override fun onSuccess(body: CategoryPackageInfo) {
                dismissProgress()
                findViewById<TextView>(R.id.txtCategory).text = body.packageTypeName
                findViewById<TextView>(R.id.txtDescription).text = body.packageDescription
                // A null package list gives an empty adapter, which clears any earlier rows.
                findViewById<InsyaaRecyclerView>(R.id.rvPackageList).adapter =
                    PackageListAdapter(mContext, body.categoryPackageList ?: ArrayList(), mCartChangeListener)
            }

            // A failure keeps the current header and list on screen and shows the message in a
            // warning dialog.
            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(mContext, getString(R.string.warning), message)
            }
        })
    }

    /**
     * Any result for request 201 triggers a reload, whatever its resultCode; other request codes
     * reach only the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The package details screen may have changed the cart.
        if (requestCode == 201) apiGetCategoryPackages()
    }

    override fun onBackPressed() {
        // setResult has to come before super finishes the screen, or the caller gets no result.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }
}
