/*
 * Shows a visitor attendance dashboard: a header with a show/no-show gauge and totals, and a
 * footer with a visit count, a bar chart and a day picker. The visits report arrives through
 * didFetchResult, which stores it, rebuilds the day list and redraws through updateView. It then
 * starts a second, separate show/no-show request. The selected day is shared state: it survives
 * recreation through the saved Bundle, is changed only from the picker dialog, and decides whether
 * the chart shows one bar per day or one bar per hour of that day. All date formatting and day
 * matching is done in GMT.
 */
package com.daldara.visitintelligence.report.visitors

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import app.chart.BarEntries
import app.chart.BarEntry
import app.icon.IconBuilder
import app.icon.IconStyle
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.ShowNoShowReport
import app.reports.ShowNoShowReportProtocol
import app.reports.VisitorsOverviewReport
import app.reports.VisitsByTimeQuery
import com.daldara.android.visitcharts.LiquidLoaderView
import com.daldara.android.visitcharts.VerticalBarChart
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.EmptyListAdapter
import com.daldara.visitintelligence.widget.ValueLabel
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AttendanceDashboardPage: ListReportPage<VisitorsOverviewReport> () {
    private val TAG = makeLogTag(AttendanceDashboardPage::class)
    /**
     * Days dated exactly preTime or postTime are charted as "Pre" and "Post" bars and left out of
     * the day picker; the value is kept as given.
     */
    private val postTime = 1893456000L
    private var selectedDay = ShowItem()
    private val formatter = NumberFormat.getIntegerInstance()
    /**
     * Candidate chart ceilings, in ascending order. findRoundedMaxValue takes the first entry
     * above the data's maximum, so the order must stay ascending.
     */
    private val roundedMaxValues = intArrayOf(1, 2, 3, 5, 6, 8, 10, 12, 15, 18, 20, 25,
            30, 50, 60, 75, 80, 100, 120, 150, 180, 200, 300, 500, 600, 750,
            800, 1000, 1200, 1500, 1800, 2000, 2500, 3000, 5000, 6000, 7500, 8000, 10000,
            12000, 15000, 18000, 20000, 30000, 50000, 60000, 75000, 80000, 100000)
    private var liquidLoader: LiquidLoaderView? = null
    private var totalShowLabel: ValueLabel? = null
    private var noShowLabel: ValueLabel? = null
    private var visitorsOverviewReport: VisitorsOverviewReport? = null
    private val dayBarFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    private val hourBarFormat = SimpleDateFormat("HH:00", Locale.getDefault())
    private var visitsLabel: ValueLabel? = null
    private var barChart: VerticalBarChart? = null
    private var dayButton: TextView? = null
    private var dayButtonLayout: RelativeLayout? = null
    private var dayButtonDelegate: DayButtonDelegate? = null
    /**
     * One GMT calendar, reused by updateView to compare days; it is only read and written on that
     * path.
     */
    private val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
    private lateinit var dayListAdapter: DayListAdapter
    private val preTime = 0L

    /**
     * Report dates are in GMT, so bar labels use GMT to avoid moving a bar to a neighbouring day
     * in other device zones.
     */
    init {
        dayBarFormat.timeZone = TimeZone.getTimeZone("GMT")
        hourBarFormat.timeZone = TimeZone.getTimeZone("GMT")
    }

    /**
     * Feeds the day picker dialog. Item dates are milliseconds, already converted by
     * populateAdapter.
     */
    private class DayListAdapter (layoutInflater: LayoutInflater): ReportListAdapter<ShowItem>(layoutInflater) {
        private val context = layoutInflater.context
        private val dayListFormat: DateFormat = SimpleDateFormat("EEE d MMMM yyyy", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        override fun getView(position: Int, oldView: View?, parent: ViewGroup): View {
            // Reuses a recycled cell when given one; only new cells are inflated and get a
            // ViewHolder tag.
            val view = oldView ?: inflater.inflate(R.layout.report_cell_day, parent, false).apply {
                tag = ViewHolder().apply {
                    day = findViewById(R.id.day)
                }
            }
            val item = getItem(position)
            (view.tag as ViewHolder).also { holder ->
                holder.day?.text = if (item.isEmpty) {
                    context.getString(R.string.report_entireEvent)
                } else {
                    dayListFormat.format(item.date)
                }
            }
            return view
        }
    }

    /**
     * Caches the day TextView so a recycled cell skips findViewById.
     */
    private class ViewHolder {
        var day: TextView? = null
    }

    override fun fetchStrategy(): MessageStrategy<VisitorsOverviewReport> = VisitsByTimeQuery()

    /**
     * On success, the report is stored and drawn before the show/no-show request starts, and the
     * report's filter is then broadcast. On failure, the error is logged and shown on the page.
     */
    override fun didFetchResult(result: MessageResult<out VisitorsOverviewReport>) {
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                val info = result.value
                setVisitorsOverviewReport(info)
                fetchShowNoShow()
                broadcastNewFiltersFetched(info.filter)
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    /**
     * Builds the header and footer and wires the day button. The list body uses EmptyListAdapter,
     * so only the header and footer rows appear.
     */
    override fun initView(view: View, layoutInflater: LayoutInflater) {
        val ctx = layoutInflater.context
        val listView = view.findViewById<ListView>(android.R.id.list)!!
        val header = layoutInflater.inflate(R.layout.report_attendance_dashboard_list_header, listView, false)
        liquidLoader = header.findViewById(R.id.liquidLoader)
        // Must run after liquidLoader is assigned, since it styles that view.
        initLiquidLoader(ctx)
        totalShowLabel = header.findViewById(R.id.totalShow)
        noShowLabel = header.findViewById(R.id.noShow)
        barChart = header.findViewById<VerticalBarChart>(R.id.barChart)
        val proximaNovaRegular = ResourcesCompat.getFont(ctx, R.font.proxima_nova_regular)!!
        val proximaNovaBold = ResourcesCompat.getFont(ctx, R.font.proxima_nova_bold)!!
        // Bar titles, bar values, then the scale.
        val style = VerticalBarChart.Style(ResourcesCompat.getFont(ctx, R.font.proxima_nova_bold)!!,
                proximaNovaRegular, proximaNovaBold)
        barChart?.applyStyle(style)
        val footer = layoutInflater.inflate(R.layout.report_attendance_dashboard_list_footer, listView, false)
        visitsLabel = footer.findViewById(R.id.visits)
        dayButton = footer.findViewById(R.id.day_button)
        dayButtonLayout = footer.findViewById(R.id.day_button_layout)
        dayButtonDelegate = DayButtonDelegate().also {
            dayButtonLayout?.setOnClickListener(it)
        }
        // The false flag makes the header and footer rows non-selectable list items.
        listView.addHeaderView(header, null, false)
        listView.addFooterView(footer, null, false)
        listView.adapter = EmptyListAdapter()
        // dayListAdapter is lateinit. A report arriving before this line would fail in
        // setVisitorsOverviewReport.
        dayListAdapter = DayListAdapter(layoutInflater)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // ShowItem must be Parcelable for this call. The saved selection is read back in onCreate.
        outState.putParcelable("selectedDay", selectedDay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to the empty item, meaning the entire event, when there is no saved state.
        selectedDay = savedInstanceState?.getParcelable("selectedDay") ?: ShowItem()
    }

    private fun didFetchShowNoShow(result: MessageResult<ShowNoShowReport>) {
        when(result) {
            is MessageResult.Ok -> {
                val info = result.value
                // Show fraction of all tracked visitors. For example, 30 shows and 10 no-shows
                // give 30 / 40 = 0.75. A zero show count returns 0, so the division is skipped
                // when both counts are 0.
                liquidLoader?.progress = if (info.totalShow == 0) 0f else (info.totalShow.toFloat() / (info.totalShow + info.totalNoShow).toFloat())
                totalShowLabel?.setValue(info.totalShow)
                noShowLabel?.setValue(info.totalNoShow)
                barChart?.also {
                    // The chart stays visible only if it is already visible and at least one show
                    // was counted; otherwise it is hidden.
                    if (it.visibility == View.VISIBLE && info.totalShow.toUInt() > 0.toUInt()) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                }
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    private fun setSelectedDay(selectedDay: ShowItem) {
        this.selectedDay = selectedDay
        updateView()
    }

    private fun initLiquidLoader(context: Context) {
        // Screens above DENSITY_HIGH get the larger text sizes and the 24sp icon.
        val isLargeScreen = (resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_HIGH)
        val makeFont = { fontId: Int ->
            ResourcesCompat.getFont(context, fontId)
        }
        val makeIcon = { iconSizeSp: Int ->
            IconBuilder(context, IconStyle.LIGHT, 61632).run {
                withColor(R.color.default_icon)
                withTextSize(iconSizeSp)
                toDrawable()
            }
        }
        val makeStyle = { titleTextSizeSp: Float, progressTextSizeSp: Float ->
            val titleTypeface = makeFont(R.font.proxima_nova_regular)
            val progressTypeface = makeFont(R.font.proxima_nova_bold)
            // Flags 3375 keep the progress and title typefaces and sizes, and default the rest.
            LiquidLoaderView.Style(0, 0, 0, 0, progressTypeface, 0, progressTextSizeSp,
                    titleTypeface, 0, titleTextSizeSp,
                    null, null, 3375, null)
        }
        val style = if (isLargeScreen) makeStyle(14f, 27f) else makeStyle(11f, 22f)
        val iconSize = if (isLargeScreen) 24 else 20
        val icon = makeIcon(iconSize)
        liquidLoader?.applyStyle(style)
        liquidLoader?.icon = icon
        liquidLoader?.title = resources.getString(R.string.title_attendance)
    }

    /**
     * Builds the picker list: the empty "entire event" item first, then one item per report day
     * except preTime and postTime. Dates are multiplied by 1000 to turn seconds into milliseconds.
     * With no report or no days, the list is empty.
     */
    private fun populateAdapter(): List<ShowItem> {
        val collectedDays = ArrayList<ShowItem>()
        val base = ArrayList<ShowItem>().apply {
            add(ShowItem())
        }
        visitorsOverviewReport?.days?.also { days ->
            collectedDays.addAll(days.filterNot { it.date == preTime || it.date == postTime }.map { ShowItem(it.date * 1000, it.showCount.toUInt()) })
        } ?: return ArrayList()
        return base + collectedDays
    }

    /**
     * Returns -1 when the selection is not in the list. The dialog then opens with no row checked.
     */
    private fun selectedDayIndex() = dayListAdapter.items.indexOf(selectedDay)

    /**
     * Sums show counts over every report day, including preTime and postTime days. Returns 0 when
     * there is no report.
     */
    private fun totalVisits() : UInt {
        var acc = 0u
        visitorsOverviewReport?.also { report ->
            for (day in report.days.orEmpty()) {
                acc += day.showCount.toUInt()
            }
        }
        return acc
    }

    /**
     * dateTime is in seconds; Date needs milliseconds.
     */
    private fun humanReadableDate(dateTime: Long, dateFormat: SimpleDateFormat): String {
        val t = Date(dateTime * 1000)
        return dateFormat.format(t)
    }

    /**
     * Maps counts to (count, label) pairs. A null hours list means one bar per report day;
     * otherwise there is one bar per given hour. Returns an empty array whenever the report or its
     * days are missing, even if hours were given.
     */
    private fun populateBarChart(hours: ArrayList<ShowItem>?): Array<Pair<UInt, String>> {
        visitorsOverviewReport?.days ?: return emptyArray()
        val collectedDays = ArrayList<Pair<UInt, String>>()
        if (hours == null) {
            visitorsOverviewReport?.days?.also { days ->
                for (day in days) {
                    collectedDays.add(when(day.date) {
                        preTime -> Pair(first = day.showCount.toUInt(), second = "Pre")
                        postTime -> Pair(first = day.showCount.toUInt(), second = "Post")
                        else -> Pair(first = day.showCount.toUInt(), second = humanReadableDate(day.date, dayBarFormat))
                    }
                    )
                }
            }
        } else {
            for (hour in hours) {
                // A missing hour date becomes 0L, which equals preTime, so that bar is labelled
                // "Pre".
                val date = hour.date ?: 0L
                collectedDays.add(when(date) {
                    preTime -> Pair(first = hour.showCount, second = "Pre")
                    postTime -> Pair(first = hour.showCount, second = "Post")
                    else -> Pair(first = hour.showCount, second = humanReadableDate(date, hourBarFormat))
                })
            }
        }
        return collectedDays.toTypedArray()
    }

    /**
     * Redraws the footer and chart from the report and selectedDay. Without a report, it only
     * clears the two labels.
     */
    private fun updateView() {
        visitorsOverviewReport?.also { report ->
            if (selectedDay.isEmpty) {
                dayButton?.setText(R.string.report_entireEvent)
                visitsLabel?.setValue(totalVisits().toInt())
                populateBarChart(null).also { days ->
                    if (days.isEmpty()) {
                        // With no day bars, the chart is left as it was.
                        return@also
                    }
                    val maxValue = findRoundedMaxValue(days.maxBy { it.first }!!.first)
                    // The bar height is the count over the rounded ceiling. For example, 6 visits
                    // with a ceiling of 8 gives 0.75. The ceiling itself is passed as maxValue.
                    val barEntries = days.map { BarEntry((it.first.toFloat() / maxValue), formatter.format(it.first.toLong()), it.second) }.toTypedArray()
                    if (barEntries.isEmpty()) {
                        barChart?.visibility = View.INVISIBLE
                    } else {
                        barChart?.visibility = View.VISIBLE
                        barChart?.setEntries(BarEntries(barEntries, maxValue))
                    }
                }
            } else {
                // selectedDay.date is already in milliseconds, so it is passed to the formatter
                // without scaling.
                dayButton?.text = dayBarFormat.format(selectedDay.date)
                val hours = report.hours
                val selectedDayHours = ArrayList<ShowItem>()
                // The selected day holds milliseconds. Hours match it by year plus day of year in
                // GMT, the zone of the report's days, whatever the device's zone.
                cal.time = selectedDay.date?.let { Date(it) }
                val selectedDayYear = cal.get(Calendar.YEAR)
                val selectedDayDay = cal.get(Calendar.DAY_OF_YEAR)
                for (hour in hours) {
                    // Hour dates are in seconds. For example, a selected day of 86400000 ms is 2
                    // January 1970 GMT, and an hour of 90000 s is 01:00 that day, so the hour
                    // matches.
                    cal.time = Date(hour.date * 1000)
                    val hourYear = cal.get(Calendar.YEAR)
                    val hourDay = cal.get(Calendar.DAY_OF_YEAR)
                    if (hourYear == selectedDayYear && hourDay == selectedDayDay) {
                        // The hour keeps its date in seconds, because populateBarChart scales it
                        // again through humanReadableDate.
                        selectedDayHours.add(ShowItem(date = hour.date, showCount = hour.showCount.toUInt()))
                    }
                }
                populateBarChart(selectedDayHours).also { hourValues ->
                    if (hourValues.isEmpty()) {
                        barChart?.visibility = View.INVISIBLE
                    } else {
                        barChart?.visibility = View.VISIBLE
                        // Same scaling as for the day bars: each bar's height is its count divided
                        // by the rounded ceiling.
                        val maxValue = findRoundedMaxValue(hourValues.maxBy { it.first }!!.first)
                        val barEntries = hourValues.map { BarEntry((it.first.toFloat() / maxValue), formatter.format(it.first.toLong()), it.second) }.toTypedArray()
                        barChart?.setEntries(BarEntries(barEntries, maxValue))
                    }
                }
                // Shows the count stored on the picked day item, not a sum of the matching hours.
                visitsLabel?.setValue(selectedDay.showCount.toInt())
            }
        } ?: run {
            visitsLabel?.text = ""
            dayButton?.text = ""
        }
    }

    /**
     * Returns the first candidate strictly greater than the maximum. For example, 5 gives 6, 6
     * gives 8, and 0 gives 1. At 100000 or more, nothing is greater, so the maximum itself is
     * used.
     */
    private fun findRoundedMaxValue(actualMaxValue: UInt): Float = (roundedMaxValues.map {
        it.toUInt()
    }.filter {
        actualMaxValue < it
    }.firstOrNull() ?: actualMaxValue).toFloat()

    private fun logError(msg: String) = Log.e(TAG, msg)

    /**
     * Order matters: the picker list is rebuilt before updateView, which reads the report again.
     */
    private fun setVisitorsOverviewReport(value: VisitorsOverviewReport) {
        visitorsOverviewReport = value
        dayListAdapter.items = populateAdapter()
        updateView()
    }

    /**
     * Sends the request on Dispatchers.Default and resumes in uiScope. The result touches views
     * only if the page is still added; otherwise it is dropped and refreshing is left as it was.
     */
    private fun fetchShowNoShow() {
        setRefreshing(true)
        uiScope.launch {
            val result = async(Dispatchers.Default) {
                userModel.backend.send(ShowNoShowReportProtocol())
            }.await()

            if (isAdded) {
                setRefreshing(false)
                didFetchShowNoShow(result)
            }
        }
    }

    /**
     * Drops every view reference so that callbacks arriving later, such as the show/no-show
     * result, find null views. The dialog is dismissed so it does not outlive the view, and the
     * click listener is cleared before the layout's children are removed.
     */
    override fun onDestroyView() {
        liquidLoader?.stopAnimation()
        liquidLoader = null
        totalShowLabel = null
        noShowLabel = null
        visitsLabel = null
        dayButtonDelegate?.dispose()
        dayButtonDelegate = null
        dayButtonLayout?.setOnClickListener(null)
        dayButtonLayout?.removeAllViews()
        dayButtonLayout = null
        dayButton = null
        barChart = null
        super.onDestroyView()
    }

    /**
     * An inner class, so it can read the page's layoutInflater, dayListAdapter and selection. It
     * keeps the open dialog so dispose can dismiss it.
     */
    private inner class DayButtonDelegate: View.OnClickListener {
        private var dialog: AlertDialog? = null
        override fun onClick(view: View) {
            val titleView = layoutInflater.inflate(R.layout.custom_title_choice, null).also {
                it.findViewById<TextView>(R.id.title)!!.setText(R.string.dialog_title_selectDay)
            }
            dialog = AlertDialog.Builder(view.context)
                    .setCustomTitle(titleView)
                    .setSingleChoiceItems(dayListAdapter, selectedDayIndex()) { dialogInterface: DialogInterface, which: Int ->
                        setSelectedDay(dayListAdapter.getItem(which))
                        // Picking a row applies the selection and redraws through setSelectedDay
                        // before the dialog closes.
                        dialogInterface.dismiss()
                    }
                    .show()
        }
        /**
         * Dismisses only the most recently shown dialog; does nothing if none was shown.
         */
        fun dispose() {
            dialog?.dismiss()
        }
    }
}
