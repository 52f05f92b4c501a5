/*
 * Shows a registrations-per-week report as a week picker, overall and weekly totals, and a bar
 * chart of the chosen week's daily counts. RegsPerWeekQuery fetches the report, and didFetchResult
 * passes it to setRegsPerWeekReport, which fills the week adapter, picks a default week and calls
 * updateView. initView must run before any result arrives, because it creates the adapter, labels,
 * chart and click delegate that the later steps use. selectedWeek carries the selection: the
 * picker dialog changes it through setSelectedWeek, updateView redraws from it, and it is saved in
 * the instance state and restored in onCreate.
 */
package com.daldara.visitintelligence.report.registration

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.chart.BarEntries
import app.chart.BarEntry
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.RegsPerDay
import app.reports.RegsPerWeekReport
import app.reports.RegsPerWeekQuery
import app.reports.Week
import com.daldara.android.visitcharts.VerticalBarChart
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.report.visitors.ShowItem
import com.daldara.visitintelligence.util.TimeZones
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.EmptyListAdapter
import com.daldara.visitintelligence.widget.ValueLabel
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class RegsPerWeekReportPage : ListReportPage<RegsPerWeekReport>() {
    private lateinit var weekListAdapter: WeekListAdapter
    private lateinit var regsPerWeekReport: RegsPerWeekReport

    private var totalLabel: ValueLabel? = null
    private var weekTotalLabel: ValueLabel? = null
    private var weekButtonLayout: RelativeLayout? = null
    private var weekButton: TextView? = null

    private var barChart: VerticalBarChart? = null

    private lateinit var weekButtonDelegate: WeekButtonDelegate
    private val tag = makeLogTag(RegsPerWeekReportPage::class)
    /**
     * A start date of 0 or postTime marks the Pre and Post buckets. getWeekItems drops these from
     * the picker, and buildBarPairs labels them Pre and Post on the chart.
     */
    private val preTime: Long = 0
    private val  postTime :Long = 1893456000
    /**
     * onCreate replaces this with the saved week, or with null when nothing was saved.
     */
    private var selectedWeek: WeekItem? = WeekItem(Date(), 3)

    private val formatter: NumberFormat = NumberFormat.getIntegerInstance()
    /**
     * These ascending ceilings set the chart scale, and findRoundedMaxValue picks the first one
     * above the largest bar.
     */
    private val roundedMaxValues = intArrayOf(
        1,2,3,5,6,8,10,12,15,
        18,20,25,30,50,60,75,80,100,120,150,180,200,
        300,500,600,750,800,1000,1200,1500,1800,2000,
        2500,3000,5000,6000,7500,8000,10000,12000,
        15000,18000,20000,30000,50000,60000,75000,80000,
        100000)

    private val dayBarFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    private val cal: Calendar = Calendar.getInstance(TimeZones.timeZone)

    init {
        // Bar labels are formatted in GMT, while the week list formats dates in TimeZones.timeZone.
        dayBarFormat.timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun fetchStrategy(): MessageStrategy<RegsPerWeekReport> {
        return RegsPerWeekQuery()
    }

    /**
     * Prefers the week that contains the current time, then a week with the same number as the
     * current selection, then the last week. It returns null only when the report has no weeks.
     */
    private fun defaultWeek(): WeekItem? {
        val weeks = regsPerWeekReport.weeks
        if (weeks.isEmpty()) { return null }
        val now = Date().time
        for (it in weeks) {
            if (it.contains(now)) { return WeekItem(it.startDate, it.weekNumber.toShort()) }
        }
        for (it in weeks) {
            // Only week numbers are compared here, so a week restored from saved state is matched
            // by its number alone.
            if (selectedWeek?.let { selectedWeek -> it.weekNumber.toShort() == selectedWeek.weekNumber } == true) {
                return WeekItem(it.startDate, it.weekNumber.toShort())
            }
        }
        return weeks.last().let {
            WeekItem(it.startDate, it.weekNumber.toShort())
        }
    }

    /**
     * Maps the report weeks to picker rows and skips the Pre and Post buckets by their start
     * dates. An empty report gives an empty list.
     */
    private fun getWeekItems(): MutableList<WeekItem> {
        return if (regsPerWeekReport.weeks.isEmpty()) mutableListOf()
        else {
            regsPerWeekReport.weeks.mapNotNull {
                val startDate  = it.startDate
                if(startDate != preTime && startDate != postTime) {
                    return@mapNotNull WeekItem(it.startDate, it.weekNumber.toShort())
                }
                return@mapNotNull null
            }.toMutableList()
        }
    }

    private fun selectedWeekIndex(): Int {
        // When the dialog can open, weeks is non-empty, so defaultWeek has set a non-null
        // selection. If the selection is not a picker row, such as a Pre or Post week, indexOf
        // gives -1 and the dialog opens with no row checked.
        return weekListAdapter.items.indexOf(selectedWeek!!)
    }

    /**
     * Redraws the header and chart from selectedWeek. With no selection, it disables the week
     * button and clears both totals.
     */
    private fun updateView() {
        val weekItem = selectedWeek
        if (weekItem == null) {
            weekButton?.text = requireContext().getString(R.string.state_noWeeks)
            weekTotalLabel?.text = ""
            totalLabel?.text = ""
            weekButton?.isEnabled = false
        } else {
            val weekFormat = getString(R.string.report_week_format, weekItem.weekNumber)
            weekButton?.text = weekFormat
            weekButton?.isEnabled = true
            val report = regsPerWeekReport.getItemsForWeek(toReportWeek(weekItem))
            // The week total is set before the chart is built, so it still shows when the week has
            // no days.
            weekTotalLabel?.setValue(totalForDays(report).toInt())
            val showItems = arrayListOf<ShowItem>()
            for (day in report) {
                cal.time = Date(day.date * 1000)
                showItems.add(ShowItem(day.date, day.regsTotal.toUInt()))
            }
            val pairValues = buildBarPairs(showItems)
            // With no days there is nothing to scale, so the chart is emptied.
            if (pairValues.isEmpty()) {
                barChart?.setEntries(BarEntries())
                return
            }
            // pairValues is not empty here, so maxByOrNull cannot return null.
            val maxPair: Pair<UInt, String> =  pairValues.maxByOrNull { element -> element.first }!!
            val maxValue = findRoundedMaxValue(maxPair.first)
            // Each bar height is the fraction of the rounded ceiling. For example, counts 13 and 4
            // give a ceiling of 15 and heights of about 0.87 and 0.27, and the text shows each
            // count with locale grouping.
            val bars = pairValues.map {pair ->
                BarEntry(
                    pair.first.toFloat() / maxValue,
                    formatter.format(pair.first.toLong()),
                    pair.second
                )
            }.toTypedArray()
            barChart?.setEntries(BarEntries(bars, maxValue))
        }
    }

    override fun onDestroyView() {
        totalLabel = null
        weekTotalLabel = null
        weekButtonLayout = null
        weekButton = null
        barChart = null
        // Dismisses any open week dialog, so it does not outlive the view it was built for.
        weekButtonDelegate.dispose()
        super.onDestroyView()
    }

    // Smallest rounded value above maxValue, or maxValue itself when none is larger
    private fun findRoundedMaxValue(maxValue: UInt) : Float{
        // The test is strict, so 10 gives 12 and 13 gives 15. A top count of 0 gives 1, which
        // keeps every bar at zero height, and 100000 or more returns the value itself, which makes
        // the tallest bar full height.
        return (roundedMaxValues.map{ it.toUInt() }.filter { maxValue < it }.firstOrNull() ?: maxValue).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedWeek?.let {
            // The key matches the one read in onCreate, and WeekItem must be Parcelable for this
            // call.
            outState.putParcelable("selectedWeek", it)
        }
    }

    private fun logError(message: String) = Log.e(tag, message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setRegsPerWeekReport later overwrites this with defaultWeek, so a restored week is kept
        // only when no week contains the current time.
        selectedWeek = savedInstanceState?.getParcelable("selectedWeek")
    }

    /**
     * Builds one count and label pair per day, in the given order, and returns an empty array for
     * a null or empty list.
     */
    private fun buildBarPairs(report: ArrayList<ShowItem>?): Array<Pair<UInt, String>> {
        val result = arrayListOf<Pair<UInt, String>>()
        if (report != null) {
            for (day in report) {
                // A missing date becomes 0, which equals preTime, so that day is labelled Pre.
                val dateTime = day.date?:0L
                val pair = when(dateTime) {
                    preTime -> {
                        // Pre
                        Pair(day.showCount.toUInt() , "Pre")
                    }
                    postTime -> {
                        // Post
                        Pair(day.showCount.toUInt() , "Post")
                    }
                    else -> {

                        // Dates are in epoch seconds and are shown in GMT as day and short month.
                        Pair(day.showCount.toUInt(), humanReadableDate(dateTime, dayBarFormat))
                    }
                }
                result.add(pair)
            }
        }
        return result.toTypedArray()
    }

    private fun setSelectedWeek(week: WeekItem) {
        selectedWeek = week
        updateView()
    }

    /**
     * Opens a single-choice dialog over weekListAdapter. Picking a row updates the selection and
     * redraws the page.
     */
    inner class WeekButtonDelegate : View.OnClickListener {
        var dialog: AlertDialog? = null

        fun dispose() {
            dialog?.dismiss()
        }

        override fun onClick(v: View) {
            // No picker is shown before a report arrives or while it has no weeks.
            if (!::regsPerWeekReport.isInitialized || regsPerWeekReport.weeks.isEmpty()) return

            val view =
                layoutInflater.inflate(R.layout.custom_title_choice, null)
            val title = view.findViewById<TextView>(R.id.title)!!
            title.setText(R.string.dialog_title_selectWeek)
            // The dialog is stored so that dispose can dismiss it when the view is destroyed.
            dialog = AlertDialog.Builder(v.context)
                .setCustomTitle(view)
                .setSingleChoiceItems(weekListAdapter, selectedWeekIndex()) { dialogInterface, which ->
                    setSelectedWeek(weekListAdapter.getItem(which))
                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    /**
     * Adds the day counts as UInt, and updateView then converts the sum to Int for the label.
     */
    private fun totalForDays(daysThisWeek: List<RegsPerDay>): UInt {
        return daysThisWeek.sumOf { it.regsTotal.toUInt() }
    }

    private fun toReportWeek(weekItem: WeekItem): Week {
        val startDate = weekItem.startDate
       // WeekItem holds a Date in milliseconds, while Week takes epoch seconds. A missing start
       // date becomes a week of 0 and 0.
       return if(startDate  != null)
        Week(startDate.time / 1000, weekItem.weekNumber.toUInt())
        else{
           Week(0,0u)
        }
    }

    /**
     * The order matters: the adapter gets its rows first, then defaultWeek chooses from the new
     * report, and then updateView draws it.
     */
    private fun setRegsPerWeekReport(report: RegsPerWeekReport) {
        regsPerWeekReport = report
        weekListAdapter.setItems(getWeekItems())
        selectedWeek = defaultWeek()
        updateView()
    }

    override fun didFetchResult(result: MessageResult<out RegsPerWeekReport>) {
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                val report = result.value
                setRegsPerWeekReport(report)
                broadcastNewFiltersFetched(report.filter)
                totalLabel?.setValue(report.regsTotal)
                val currentWeek = regsPerWeekReport.weeks.lastOrNull()
                if (currentWeek != null && selectedWeek == null){
                    val regsTotal = regsPerWeekReport.getItemsForWeek(currentWeek).map { it.regsTotal.toUInt() }.reduce { sum, count -> sum + count }
                    weekTotalLabel?.setValue(regsTotal.toInt())
                }
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    /**
     * Header and footer views are inflated without being attached, so the list view can hold them.
     * The header carries the totals and week button, and the footer carries the bar chart.
     */
    override fun initView(view: View, inflater: LayoutInflater) {
        val context = inflater.context
        val listView = view.findViewById<ListView>(android.R.id.list)!!
        val reportTitle = view.findViewById<TextView>(R.id.ReportTitle)!!
        reportTitle.visibility = View.VISIBLE
        reportTitle.text = getString(R.string.report_regsPerWeek)
        val headerView = inflater.inflate(R.layout.report_regs_per_week_header, listView, false)
        val footerView = inflater.inflate(R.layout.report_regs_per_week_footer, listView, false)

        totalLabel = headerView.findViewById(R.id.total)
        weekTotalLabel = headerView.findViewById(R.id.week_total)

        barChart = footerView.findViewById(R.id.barChart)

        val scaleFont: Typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)!!

        val barValueFont: Typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)!!

        val barLabelFont: Typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)!!

        val barChartStyle = VerticalBarChart.Style(
            barLabelFont,
            barValueFont,
            scaleFont
        )

        barChart?.applyStyle(barChartStyle)

        weekButton = headerView.findViewById(R.id.week_button)
        weekButtonLayout = headerView.findViewById(R.id.week_button_layout)

        weekButtonDelegate = WeekButtonDelegate()
        // The listener goes on the surrounding layout, so a tap anywhere in that row opens the
        // picker.
        weekButtonLayout?.setOnClickListener(weekButtonDelegate)
        // Passing false makes the header and footer unselectable. They are added before the
        // adapter is set, which older Android list views require.
        listView.addHeaderView(headerView, null, false)
        listView.addFooterView(footerView, null, false)
        // The list itself has no rows, so all the content lives in the header and footer.
        listView.adapter = EmptyListAdapter()
        // weekListAdapter is lateinit, so setRegsPerWeekReport and the dialog depend on this line
        // having run.
        weekListAdapter = WeekListAdapter(inflater)
    }

    private fun humanReadableDate(dateTime: Long, dateFormat: SimpleDateFormat): String {
        // The value is in epoch seconds, so it is scaled to milliseconds for Date.
        return dateFormat.format(Date(dateTime * 1000))
    }

    /**
     * Lists picker rows as a long week label with a start-to-end date range, formatted in
     * TimeZones.timeZone.
     */
    class WeekListAdapter(layoutInflater: LayoutInflater) :
        ReportListAdapter<WeekItem>(layoutInflater) {
        private val dateFormat: SimpleDateFormat

        init {
            dateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
            dateFormat.timeZone = TimeZones.timeZone
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: inflater.inflate(
                R.layout.report_cell_week,
                parent,
                false
            ).apply {
                // A new cell keeps its text views in a ViewHolder on its tag, so recycled cells
                // skip the lookups.
                tag = ViewHolder().apply {
                    week = findViewById(R.id.week)
                    date = findViewById(R.id.date)
                }
            }

            val item = getItem(position)
            val viewHolder = view.tag as ViewHolder


            // The year shown is taken from the week's start date in TimeZones.timeZone. This matches
            // the zone used by dateFormat.
            val cal = Calendar.getInstance(TimeZones.timeZone)
            val context = parent.context
            cal.time = item.startDate

            viewHolder.week?.text =
                context.getString(R.string.report_week_format_long, item.weekNumber)

            // The year comes from the start date only, so a week that crosses New Year shows the
            // year it started in.
            viewHolder.date?.text = context.getString(
                R.string.report_week_from_to,
                dateFormat.format(item.startDate),
                dateFormat.format(item.endDate),
                cal[Calendar.YEAR].toString()
            )
            return view
        }

        class ViewHolder {
            var week: TextView? = null
            var date: TextView? = null
        }
    }
}
