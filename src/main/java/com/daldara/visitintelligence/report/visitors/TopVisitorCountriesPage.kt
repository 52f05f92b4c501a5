/*
 * Shows a report page listing the visitor countries with the most attendance, capped at MAX_COUNT
 * rows. initView builds the list with a header for the overall country count and sets a DataSource
 * adapter. didFetchResult then fills the header and adapter from a successful fetch, or logs and
 * shows the error. Both view references are nullable and reached by safe calls, so results that
 * arrive before initView or after onDestroyView update nothing.
 */
package com.daldara.visitintelligence.report.visitors

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.reports.FetchTopVisitorCountriesStrategy
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.TopVisitorCountriesReport
import app.reports.TopVisitorCountry
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import java.text.NumberFormat

/**
 * Serves both as the row limit sent with the fetch and as the number shown in the page title, so
 * the two always match.
 */
private const val MAX_COUNT = 5

class TopVisitorCountriesPage : ListReportPage<TopVisitorCountriesReport>() {

    private var countriesTotal: TextView? = null

    private var dataSource: DataSource? = null

    private val TAG = makeLogTag(TopVisitorCountriesPage::class)

    override fun fetchStrategy(): MessageStrategy<TopVisitorCountriesReport> {
        return FetchTopVisitorCountriesStrategy(MAX_COUNT.toUInt())
    }

    override fun onDestroyView() {
        // Dropping the view references here makes a fetch that finishes after the view is gone
        // skip its updates.
        countriesTotal = null
        dataSource = null
        super.onDestroyView()
    }

    /**
     * Caches one row's subviews in the row's tag, so recycled rows skip repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        internal var title: TextView? = null
        internal var ratioBar: RatioBarView? = null
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        val listView = view.findViewById<ListView>(android.R.id.list)!!

        dataSource = DataSource(inflater)

        view.findViewById<TextView>(R.id.ReportTitle)!!.apply {
            visibility = View.VISIBLE
            text = getString(R.string.report_topNAttendanceCountries, MAX_COUNT)
        }
        // Inflated against the list for layout params but not attached; addHeaderView attaches it
        // as a non-selectable row.
        val header = inflater.inflate(R.layout.report_top_countries_header, listView, false)
        countriesTotal = header.findViewById(R.id.countries)
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(header, null, false)
        listView.addFooterView(newDefaultVerticalSpace(inflater.context), null, false)
        listView.setAdapter(dataSource)
    }

    private fun logError(message: String): Int {
        return Log.e(TAG, message)
    }

    override fun didFetchResult(result: MessageResult<out TopVisitorCountriesReport>) {
        // The superclass handles the result first; this override then updates the page's own
        // header, rows and filters.
        super.didFetchResult(result)

        when (result) {
            is MessageResult.Ok -> {
                val report = result.value

                countriesTotal?.text = report.totalCountryCount.toString()
                dataSource?.items = report.countries

                // Shares the filter that came back with the report with whatever listens for
                // fetched filters.
                broadcastNewFiltersFetched(report.filter)
            }

            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    private class DataSource(inflater: LayoutInflater) : ReportListAdapter<TopVisitorCountry>(inflater) {
        private val context: Context = inflater.context

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = inflater.inflate(R.layout.report_cell_ratio_bar, parent, false)

                val viewHolder = ViewHolder()
                viewHolder.title = view.findViewById(R.id.title)
                viewHolder.ratioBar = view.findViewById(R.id.ratioBar)
                view.tag = viewHolder
            }

            val item = getItem(position)
            val viewHolder = view!!.tag as ViewHolder


            // A name equal to "<NULL>" in any letter case stands for a missing country and shows
            // the localized unknown-country text.
            if (!item.name.equals("<NULL>", true)) {
                viewHolder.title?.text = item.name
            } else {
                viewHolder.title?.setText(R.string.report_unknownCountry)
            }
            viewHolder.title?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)


            // Formats with the default locale's digit grouping, e.g. 12345 becomes "12,345" in a
            // US locale.
            val format = NumberFormat.getIntegerInstance()
            viewHolder.ratioBar?.leftTextView?.text = format.format(item.showCount.toLong())
            viewHolder.ratioBar?.leftTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            viewHolder.ratioBar?.rightTextView?.text = format.format(item.noShowCount.toLong())
            viewHolder.ratioBar?.rightTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            val total = item.showCount + item.noShowCount
            // Show share of the row, e.g. 3 shows and 1 no-show give 3/4 = 0.75; a zero total
            // would divide 0 by 0, so the bar is set to 0 instead.
            if (total.toUInt() > 0u) {
                viewHolder.ratioBar?.ratio = item.showCount.toUInt().toFloat() / total.toUInt().toFloat()
            } else {
                viewHolder.ratioBar?.ratio = 0f
            }

            return view
        }
    }
}
