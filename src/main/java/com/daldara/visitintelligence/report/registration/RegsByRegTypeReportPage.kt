/*
 * Shows a header with registration totals above a list of ratio bars, one per registration type.
 * initView builds the header, the footer spacer and the adapter once the view exists.
 * didFetchResult then fills them from the RegsByTypeQuery answer, or shows the error. The view
 * references are dropped in onDestroyView, so a result that arrives later passes through the ?.
 * calls and changes nothing.
 */
package com.daldara.visitintelligence.report.registration

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.RegistrationTotals
import app.reports.RegsByTypeQuery
import app.reports.RegsByTypeReport
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.ValueLabel
import java.text.NumberFormat

/**
 * Report page with the registrations in total and today, and one row per registration type with
 * its registrations and their share of the total.
 */
class RegsByRegTypeReportPage : ListReportPage<RegsByTypeReport>() {
    private val logTag = makeLogTag(RegsByRegTypeReportPage::class)
    private var regsTotalLabel: ValueLabel? = null
    private var regsTodayLabel: ValueLabel? = null
    private var dataSource: DataSource? = null

    /**
     * Each fetch gets a new query object.
     */
    override fun fetchStrategy(): MessageStrategy<RegsByTypeReport> = RegsByTypeQuery()

    /**
     * The labels and adapter are cleared before super, so they go away with the view and initView
     * builds new ones for the next view.
     */
    override fun onDestroyView() {
        regsTotalLabel = null
        regsTodayLabel = null
        dataSource = null
        super.onDestroyView()
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        // The layout must contain a ListView with the id android.R.id.list, or the !! throws.
        val listView = view.findViewById<ListView>(android.R.id.list)!!
        dataSource = DataSource(inflater)

        view.findViewById<TextView>(R.id.ReportTitle)!!.apply {
            visibility = View.VISIBLE
            text = getString(R.string.report_regsByRegType)
        }

        // Inflated against the list so its layout params fit, but left unattached; addHeaderView
        // attaches it.
        val header = inflater.inflate(R.layout.report_regs_by_reg_type_header, listView, false)
        regsTotalLabel = header.findViewById<ValueLabel>(R.id.total)
        regsTodayLabel = header.findViewById<ValueLabel>(R.id.today)

        // With isSelectable false the header and footer ignore taps. They are added before the
        // adapter, which older Android versions require.
        listView.addHeaderView(header, null, false)
        listView.addFooterView(newDefaultVerticalSpace(inflater.context), null, false)
        listView.adapter = dataSource
    }

    override fun didFetchResult(result: MessageResult<out RegsByTypeReport>) {
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                val report = result.value
                // Every successful report also tells the activity which filters were applied.
                broadcastNewFiltersFetched(report.filter)
                regsTotalLabel?.setValue(report.regsTotal)
                regsTodayLabel?.setValue(report.regsToday)
                // Set before items, so that the rows divide by this report's total.
                dataSource?.regsTotal = report.regsTotal.toUInt()
                // Setting items calls notifyDataSetChanged, so the rows are redrawn with the total
                // set on the line above.
                dataSource?.items = report.items
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                // A failure leaves the earlier labels and rows on screen.
                makeErrorVisible(result.error)
            }
        }
    }

    private fun logError(message: String) = Log.e(logTag, message)

    private class ViewHolder {
        var ratioBar: RatioBarView? = null
    }

    private class DataSource(inflater: LayoutInflater) : ReportListAdapter<RegistrationTotals>(inflater) {
        /**
         * The inflater's context, used to load the row fonts.
         */
        private val context: Context = inflater.context

        // All registrations; each bar shows its type's share of them
        var regsTotal: UInt = 0u

        /**
         * With regsTotal 200 and a type with 50 registrations, the row shows the type's name and
         * 50, and its bar gets ratio 0.25.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row already holds its ViewHolder in the tag; only a new row is inflated
            // and searched for its bar.
            val view = convertView ?: inflater.inflate(R.layout.report_cell_ratio_bar_string, parent, false).also {
                it.tag = ViewHolder().apply { ratioBar = it.findViewById(R.id.ratioBar) }
            }
            val item = getItem(position)
            val ratioBar = (view.tag as ViewHolder).ratioBar

            ratioBar?.leftTextView?.text = item.name
            // toLong on the UInt keeps the count non-negative. The integer format groups digits
            // for the current locale, so 12345 shows as 12,345 in English.
            ratioBar?.rightTextView?.text = NumberFormat.getIntegerInstance().format(item.regsTotal.toUInt().toLong())
            ratioBar?.leftTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            ratioBar?.rightTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            ratioBar?.leftTextView?.setTextColor(ResourcesCompat.getColor(view.resources, R.color.normal_text_color, null))
            ratioBar?.rightTextView?.setTextColor(ResourcesCompat.getColor(view.resources, R.color.main_color, null))
            // A zero total gives empty bars rather than 0 / 0.
            ratioBar?.ratio = if (regsTotal > 0u) item.regsTotal.toUInt().toFloat() / regsTotal.toFloat() else 0f
            return view
        }
    }
}
