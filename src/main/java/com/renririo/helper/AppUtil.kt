/*
 * Top-level Android helpers for colours and rounded backgrounds, booking day and time-slot lists,
 * vehicle-type icons, JSON lists read from assets, view animations, elevation shadows, a short
 * vibration, and RecyclerView layout and spacing setup. setRoundedDrawable resolves its colour
 * through getResId and falls back to a fixed colour when the lookup fails. onScrollShadow switches
 * between setShadow and removeShadow as a scroll view moves. The two asset loaders fill their
 * result only when they are called on the main thread of a CustomActivity. Each spacing helper
 * attaches a new ItemDecoration, so calling one twice on the same RecyclerView adds its offsets
 * twice.
 */
package com.renririo.helper

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateFormat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.model.CountryListInfo
import com.renririo.model.CurrencyInfo
import com.renririo.model.DateInfo
import com.renririo.model.LanguageInfo
import com.renririo.model.TimeInfo
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Builds a filled rounded rectangle whose paint colour is looked up by resource name, using the
 * name with a leading underscore.
 */
fun setRoundedDrawable(context: Context?, resName: String): ShapeDrawable {
    // RoundRectShape reads these eight values as x/y radius pairs for the four corners, so every
    // corner gets a 45-pixel radius; passing no inner rectangle keeps the shape solid.
    val outerR = floatArrayOf(45f, 45f, 45f, 45f, 45f, 45f, 45f, 45f)
    val roundRectShape = RoundRectShape(outerR, null, null)
    val drawable = ShapeDrawable(roundRectShape)
    try {
        // With resName "red", the lookup is for "_red". If no such colour exists, getResId returns
        // 0, ContextCompat.getColor throws, and the catch paints the shape colorBlue.
        drawable.paint.color = ContextCompat.getColor(context!!, getResId(context, "_$resName"))
    } catch (e: Exception) {
        drawable.paint.color = ContextCompat.getColor(context!!, R.color.colorBlue)
    }
    return drawable
}

/**
 * Turns a colour name into its resource id by lowercasing it first, because Android resource names
 * are lowercase.
 */
fun getResId(context: Context?, resName: String): Int {
    return try {
        // The lookup is in the app's own package, and getIdentifier returns 0 when nothing
        // matches.
        context!!.resources.getIdentifier(resName.lowercase(Locale.getDefault()), "color", context.packageName)
    } catch (e: Exception) {
        ContextCompat.getColor(context!!, R.color.colorRedDark)
    }
}

/**
 * Returns 16 consecutive days, starting tomorrow and ending 16 days from today, with each day
 * split into display strings for the booking picker.
 */
fun getNextBookingDays(): ArrayList<DateInfo> {
    val dateList = ArrayList<DateInfo>()
    for (i in 1..16) {
        // A new calendar is made on each pass, so the offset i always counts from now rather than
        // adding up across passes.
        val calendar = GregorianCalendar()
        calendar.add(Calendar.DATE, i)
        // DateFormat uses the device locale, so the weekday and month names are localised, while
        // "dd" and "MM" give zero-padded two-digit numbers.
        val dayOfTheWeek = DateFormat.format("EE", calendar) as String
        val day = DateFormat.format("dd", calendar) as String
        val monthString = DateFormat.format("MMM", calendar) as String
        val monthNumber = DateFormat.format("MM", calendar) as String
        val year = DateFormat.format("yyyy", calendar) as String
        val date = DateInfo()
        date.dayOfTheWeek = dayOfTheWeek
        date.day = day
        date.monthString = monthString
        date.monthNumber = monthNumber
        date.year = year
        dateList.add(date)
    }
    return dateList
}

/**
 * Returns the same four two-hour slots on every call, running from 10AM to 6PM in order.
 */
fun getBookingTimes(): ArrayList<TimeInfo> {
    val timeList = ArrayList<TimeInfo>()
    val time1 = TimeInfo()
    time1.time = "10AM - 12PM"
    timeList.add(time1)
    val time2 = TimeInfo()
    time2.time = "12PM - 2PM"
    timeList.add(time2)
    val time3 = TimeInfo()
    time3.time = "2PM - 4PM"
    timeList.add(time3)
    val time4 = TimeInfo()
    time4.time = "4PM - 6PM"
    timeList.add(time4)
    return timeList
}

/**
 * Shows the icon and label for the vehicle type that SP.get returns for the "VEHICLE_TYPE" key. "4
 * Wheeler" loses "Wheeler" and is trimmed to "4", so the car branch is chosen.
 */
fun setVehicleTypeIcon(mContext: Context, imgVehicleType: ImageView, txtVehicleType: TextView) {
    when (SP.get(mContext, "VEHICLE_TYPE").replace("Wheeler", "").trim()) {
        "2" -> {
            imgVehicleType.setImageResource(R.drawable.ic_bike)
            txtVehicleType.text = mContext.getString(R.string._2_wheeler)
        }

        "3" -> {
            imgVehicleType.setImageResource(R.drawable.ic_rikshaw)
            txtVehicleType.text = mContext.getString(R.string._3_wheeler)
        }
        "4" -> {
            imgVehicleType.setImageResource(R.drawable.ic_car)
            txtVehicleType.text = mContext.getString(R.string._4_wheeler)
        }
        // This branch compares against the localised "other" string, so it matches only text in
        // the current app language. A value that fits no branch leaves both views unchanged.
        mContext.getString(R.string.other) -> {
            imgVehicleType.setImageResource(R.drawable.ic_bus)
            txtVehicleType.text = mContext.getString(R.string.other)
        }
    }
}

/**
 * Uses the same mapping as the version above, but on a vehicle type passed in by the caller
 * instead of the stored value.
 */
fun setVehicleTypeIcon(mContext: Context, vehicleType: String, imgVehicleType: ImageView, txtVehicleType: TextView) {

    when (vehicleType.replace("Wheeler", "").trim()) {
        "2" -> {
            imgVehicleType.setImageResource(R.drawable.ic_bike)
            txtVehicleType.text = mContext.getString(R.string._2_wheeler)
        }

        "3" -> {
            imgVehicleType.setImageResource(R.drawable.ic_rikshaw)
            txtVehicleType.text = mContext.getString(R.string._3_wheeler)
        }
        "4" -> {
            imgVehicleType.setImageResource(R.drawable.ic_car)
            txtVehicleType.text = mContext.getString(R.string._4_wheeler)
        }
        mContext.getString(R.string.other) -> {
            imgVehicleType.setImageResource(R.drawable.ic_bus)
            txtVehicleType.text = mContext.getString(R.string.other)
        }
    }
}
/**
 * Sets only the icon, leaving any label alone, with the same matching rules as the versions above.
 */
fun setVehicleTypeIcon(mContext: Context, vehicleType: String, imgVehicleType: ImageView) {
    when (vehicleType.replace("Wheeler", "").trim()) {
        "2" -> imgVehicleType.setImageResource(R.drawable.ic_bike)
        "3" -> imgVehicleType.setImageResource(R.drawable.ic_rikshaw)
        "4" -> imgVehicleType.setImageResource(R.drawable.ic_car)
        mContext.getString(R.string.other) -> imgVehicleType.setImageResource(R.drawable.ic_bus)
    }
}
/**
 * Same matching rules, but chooses the white icon drawables for use on dark backgrounds.
 */
fun setVehicleTypeIconWhite(mContext: Context, vehicleType: String, imgVehicleType: ImageView) {
    when (vehicleType.replace("Wheeler", "").trim()) {
        "2" -> imgVehicleType.setImageResource(R.drawable.ic_bike_white)
        "3" -> imgVehicleType.setImageResource(R.drawable.ic_rikshaw_white)
        "4" -> imgVehicleType.setImageResource(R.drawable.ic_car_white)
        mContext.getString(R.string.other) -> imgVehicleType.setImageResource(R.drawable.ic_bus_white)
    }
}


/**
 * Reads country-list.json from assets and parses it into a list. An empty list is returned when
 * the cast, the read or the file content fails.
 */
fun getCountryListFromAsset(mContext: Context?): ArrayList<CountryListInfo> {
    var countryListArray = ArrayList<CountryListInfo>()
    var jsonText = ""
    try {
        (mContext as CustomActivity).runOnUiThread {
            fun readAsset() {
                // Because the block runs inline on the main thread, an asset that cannot be opened
                // throws straight into the surrounding try.
                val inputStream = mContext.assets.open("country-list.json")
                // The buffer is sized from available() and filled by one read call.
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                jsonText = String(buffer, Charsets.UTF_8)
            }

            readAsset()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return countryListArray
    }

    // Parsing is a second main-thread block that runs after the read, so jsonText is already set
    // when it is checked.
    mContext.runOnUiThread {
        fun parseJson() {
            if (jsonText.isNotEmpty()) {
                // The anonymous TypeToken carries the generic ArrayList<CountryListInfo> type,
                // which Gson needs to build the elements as CountryListInfo. The result replaces
                // the empty list the function returns.
                countryListArray = GsonBuilder().create().fromJson(jsonText, object : TypeToken<ArrayList<CountryListInfo>>() {}.type)
            }
        }

        parseJson()
    }

    return countryListArray
}

/**
 * Works like getCountryListFromAsset, with the same thread and failure rules, but reads
 * currency-list.json into CurrencyInfo items.
 */
fun getCurrencyListFromAsset(mContext: Context?): ArrayList<CurrencyInfo> {
    var currencyInfoArrayList = ArrayList<CurrencyInfo>()
    var jsonText = ""
    try {
        (mContext as CustomActivity).runOnUiThread {
            fun readAsset() {
                val inputStream = mContext.assets.open("currency-list.json")
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                jsonText = String(buffer, Charsets.UTF_8)
            }

            readAsset()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return currencyInfoArrayList
    }

    mContext.runOnUiThread {
        fun parseJson() {
            if (jsonText.isNotEmpty()) {
                currencyInfoArrayList = GsonBuilder().create().fromJson(jsonText, object : TypeToken<ArrayList<CurrencyInfo>>() {}.type)
            }
        }

        parseJson()
    }
    return currencyInfoArrayList
}

/**
 * Plays the anim_zoom_out resource on the view once.
 */
fun zoomOutAnimation(context: Context, view: View) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out)
    view.startAnimation(animation)
}

/**
 * Starts the anim_rotate animation on the main thread, using a one-off background thread only to
 * post the work there.
 */
fun rotateAnimation(context: Context, view: View) {
    val executor = Executors.newSingleThreadExecutor()
    executor.submit {
        (context as CustomActivity).runOnUiThread {
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)
            view.startAnimation(animation)
            // view.animation is the animation that startAnimation has just attached, so the
            // listener lands on the running rotation.
            view.animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // A hardware layer is kept while the rotation runs and dropped at the end,
                    // which frees the layer once the view is still.
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationEnd(animation: Animation) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null)

                }

                override fun onAnimationRepeat(animation: Animation) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            })
        }
    }
    // Lets the thread end once the task has run.
    executor.shutdown()
}

/**
 * Sets an elevation of 8 pixels on each argument. Every argument must be a View, or the cast
 * throws.
 */
fun <T> setShadow(vararg ts: T) {
    ts.forEach {
        ViewCompat.setElevation(it as View, 8.0f)
    }
}

/**
 * Gives the header a shadow whenever the content is scrolled down and removes it once scrollY is
 * back at 0, the top.
 */
fun onScrollShadow(nestedScrollView: NestedScrollView, llHeader: LinearLayout) {
    nestedScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        if (scrollY == 0)
            removeShadow(llHeader)
        else
            setShadow(llHeader)
    }
}

fun removeShadow(v: View) {
    ViewCompat.setElevation(v, 0.0f)
}

fun slideFromRight(context: Context, view: View) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left)
    view.startAnimation(animation)
}

/**
 * Gives a 17 ms one-shot vibration, using VibrationEffect on API 26 and above and the older
 * duration call on earlier versions.
 */
fun vibrate(mContext: Context?) {
    val v = mContext!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        v.vibrate(VibrationEffect.createOneShot(17, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        v.vibrate(17)
    }
}

// Logging is disabled; the arguments are ignored.
fun <T> belvozaLog(vararg ts: T) {
}

/**
 * Sets up a vertical list, with nested scrolling switched by the flag; no spacing decoration is
 * added.
 */
fun setVertical(context: Context?, recyclerView: InsyaaRecyclerView, nestedScroll: Boolean) {
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    recyclerView.isNestedScrollingEnabled = nestedScroll
}

/**
 * The horizontal version of setVertical, also with no spacing.
 */
fun setHorizontal(context: Context?, recyclerView: InsyaaRecyclerView, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
}

/**
 * Sets up a horizontal list in which the outer edges get 12 px and each gap between neighbours is
 * 6 + 6 = 12 px, with 12 px above and below every item.
 */
fun setHorizontalSpace(context: Context?, recyclerView: InsyaaRecyclerView, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The first item gets the full 12 px on its left. When the list has a single item,
            // this branch wins, so the right side gets only 6 px.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 12
                outRect.left = 12
                outRect.right = 6
                outRect.bottom = 12
            } else if (parent.getChildAdapterPosition(view) == parent.adapter!!.getItemCount() - 1) {
                outRect.top = 12
                outRect.left = 6
                outRect.right = 12
                outRect.bottom = 12
            } else {
                outRect.top = 12
                outRect.left = 6
                outRect.right = 6
                outRect.bottom = 12
            }
        }
    })
}

/**
 * Uses the same scheme as setHorizontalSpace with every offset doubled, so edges and gaps are 24
 * px and 12 px sit on each side of a gap.
 */
fun setHorizontalSpaceDateSelect(context: Context?, recyclerView: InsyaaRecyclerView, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 24
                outRect.left = 24
                outRect.right = 12
                outRect.bottom = 24
            } else if (parent.getChildAdapterPosition(view) == parent.adapter!!.getItemCount() - 1) {
                outRect.top = 24
                outRect.left = 12
                outRect.right = 24
                outRect.bottom = 24
            } else {
                outRect.top = 24
                outRect.left = 12
                outRect.right = 12
                outRect.bottom = 24
            }
        }
    })
}

/**
 * Sets up a vertical grid with equal 18 px spacing at the outer edges and between cells.
 */
fun setGridManagerSpace(context: Context?, recyclerView: InsyaaRecyclerView, spanCount: Int, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            val padding = 18
            // With spanCount 3 the columns get left/right offsets of 18/6, 12/12 and 6/18. The
            // right offset of column c and the left offset of column c+1 share the term
            // (c+1)*padding/spanCount, so each gap adds up to exactly 18.
            outRect.left = padding - column * padding / spanCount
            outRect.right = (column + 1) * padding / spanCount
            // Only the first row gets a top offset. Every cell gets a bottom offset, so the space
            // between rows is also 18.
            if (position < spanCount) {
                outRect.top = padding
            }
            outRect.bottom = padding
        }
    })
}

/**
 * Sets up the grid only, with no spacing decoration.
 */
fun setGridManager(context: Context?, recyclerView: InsyaaRecyclerView, spanCount: Int, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = GridLayoutManager(context, spanCount)
}

/**
 * Sets up a horizontal grid that fills each column downward. With spanCount 2, row 0 gets top 18
 * and bottom 9, and row 1 gets top 9 and bottom 18.
 */
fun setGridManagerHorizontal(context: Context?, recyclerView: InsyaaRecyclerView, spanCount: Int, nestedScroll: Boolean) {
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val row = position % spanCount
            val padding = 18
            // The vertical grid's arithmetic turned on its side: items fill each column top to
            // bottom, so position % spanCount is the row and only the first column gets a left
            // offset.
            outRect.top = padding - row * padding / spanCount
            outRect.bottom = (row + 1) * padding / spanCount
            if (position < spanCount) {
                outRect.left = padding
            }
            outRect.right = padding
        }
    })
}

/**
 * Returns English first and then Hindi, each with its two-letter code.
 */
fun getLanguageList(): List<LanguageInfo> {
    val languageInfo = ArrayList<LanguageInfo>()
    val l1 = LanguageInfo()
    l1.name = "English"
    l1.code = "en"
    languageInfo.add(l1)
    val l2 = LanguageInfo()
    l2.name = "हिंदी"
    l2.code = "hi"
    languageInfo.add(l2)
    return languageInfo
}


/**
 * A fixed three-column grid with 16 px padding. Integer division gives left/right offsets of 16/5,
 * 11/10 and 6/16, and each gap still adds up to 16.
 */
fun setGridManagerSpace(context: Context?, recyclerView: RecyclerView, nestedScroll: Boolean) {
    recyclerView.layoutManager = GridLayoutManager(context, 3)
    recyclerView.isNestedScrollingEnabled = nestedScroll
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val spanCount = 3
            val column = position % spanCount
            val padding = 16
            outRect.left = padding - column * padding / spanCount
            outRect.right = (column + 1) * padding / spanCount
            if (position < spanCount) {
                outRect.top = padding
            }
            outRect.bottom = padding
        }
    })
}
