/*
 * Lists the partners with the most visitors, each row holding a title and a ratio bar of shows
 * against no-shows. initView sets the title, footer and adapter. didFetchResult fills the adapter
 * or reports the error. onDestroyView drops the adapter, so a result that arrives later does
 * nothing.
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
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.TopVisitorPartner
import app.reports.TopVisitorPartnersReport
import app.reports.TopVisitorPartnersSpec
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import java.text.NumberFormat

private const val MAX_PARTNERS = 10

/**
 * Report page listing the partners that brought the most visitors, each with its shows against
 * its no-shows.
 */
class TopVisitorPerPartnerReportPage : ListReportPage<TopVisitorPartnersReport>() {
    private val logTag = makeLogTag(TopVisitorPerPartnerReportPage::class)
    private var dataSource: DataSource? = null

    // MAX_PARTNERS sets both the fetch limit and the title.
    override fun fetchStrategy(): MessageStrategy<TopVisitorPartnersReport> = TopVisitorPartnersSpec(MAX_PARTNERS)

    /**
     * The adapter is cleared before super, so it goes away with the view and initView builds a new
     * one.
     */
    override fun onDestroyView() {
        dataSource = null
        super.onDestroyView()
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        // The layout must contain a ListView with the id android.R.id.list, or the !! throws.
        val listView = view.findViewById<ListView>(android.R.id.list)!!
        dataSource = DataSource(inflater)

        view.findViewById<TextView>(R.id.ReportTitle)!!.apply {
            visibility = View.VISIBLE
            // The title's format string takes MAX_PARTNERS as its argument.
            text = getString(R.string.report_topNAttendancePartners, MAX_PARTNERS)
        }
        // The footer spacer cannot be selected and is added before the adapter is set.
        listView.addFooterView(newDefaultVerticalSpace(inflater.context), null, false)
        listView.adapter = dataSource
    }

    override fun didFetchResult(result: MessageResult<out TopVisitorPartnersReport>) {
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                val report = result.value
                // Every successful report also tells the activity which filters were applied.
                broadcastNewFiltersFetched(report.filter)
                // Rows keep the order the server sent; the adapter does no sorting.
                dataSource?.items = report.partners
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                // A failure leaves the earlier rows on screen.
                makeErrorVisible(result.error)
            }
        }
    }

    private fun logError(message: String) = Log.e(logTag, message)

    private class ViewHolder {
        var title: TextView? = null
        var ratioBar: RatioBarView? = null
    }

    private class DataSource(inflater: LayoutInflater) : ReportListAdapter<TopVisitorPartner>(inflater) {
        /**
         * The inflater's context, used to load the row fonts.
         */
        private val context: Context = inflater.context

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row already holds its ViewHolder in the tag; only a new row is inflated
            // and searched for its views.
            val view = convertView ?: inflater.inflate(R.layout.report_cell_ratio_bar, parent, false).also {
                it.tag = ViewHolder().apply {
                    title = it.findViewById(R.id.title)
                    ratioBar = it.findViewById(R.id.ratioBar)
                }
            }
            val item = getItem(position)
            val holder = view.tag as ViewHolder
            holder.title?.text = item.name
            holder.title?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)

            // The integer format groups digits for the current locale, so 1234 shows as 1,234 in
            // English.
            val format = NumberFormat.getIntegerInstance()
            // Shows are on the left of the bar and no-shows on the right, each made non-negative
            // through toUInt().toLong().
            holder.ratioBar?.leftTextView?.text = format.format(item.showCount.toUInt().toLong())
            holder.ratioBar?.leftTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            holder.ratioBar?.rightTextView?.text = format.format(item.noShowCount.toUInt().toLong())
            holder.ratioBar?.rightTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            // Shows over shows plus no-shows; a partner with neither gets an empty bar.
            val total = item.showCount.toUInt() + item.noShowCount.toUInt()
            // With 30 shows and 10 no-shows the total is 40, so the bar gets ratio 0.75.
            holder.ratioBar?.ratio = if (total > 0u) item.showCount.toUInt().toFloat() / total.toFloat() else 0f
            return view
        }
    }
}
