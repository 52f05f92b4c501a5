/*
 * Shows the top ten registration partners as a list of ratio bars, under a header with the direct
 * and via-partner registration totals. initView builds the list with its header, a footer spacer
 * and a DataSource adapter. didFetchResult later fills the header labels and gives the adapter the
 * partner list and its summed count. onDestroyView clears the view-bound fields, so a result that
 * arrives after the view is gone changes nothing through the safe calls.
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
import app.reports.TopRegPartner
import app.reports.TopRegPartnersReport
import app.reports.TopRegPartnersSpec
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.ValueLabel
import java.text.NumberFormat

class TopRegPartnersReportPage : ListReportPage<TopRegPartnersReport>() {
    private val logTag = makeLogTag(TopRegPartnersReportPage::class)

    /**
     * The 10 requested here matches the count put into the title in initView, so changing only one
     * makes the title disagree with the list.
     */
    override fun fetchStrategy(): MessageStrategy<TopRegPartnersReport> = TopRegPartnersSpec(10, null)

    private var regsDirect: ValueLabel? = null
    private var regsViaPartner: ValueLabel? = null

    private var dataSource: DataSource? = null

    override fun onDestroyView() {
        regsDirect = null
        regsViaPartner = null
        dataSource = null

        super.onDestroyView()
    }

    override fun initView(root: View, inflater: LayoutInflater) {
        val listView = root.findViewById<ListView>(android.R.id.list)!!

        this.dataSource = DataSource(inflater)

        root.findViewById<TextView>(R.id.ReportTitle)!!.apply {
            visibility = View.VISIBLE
            text = getString(R.string.report_topNRegistrationPartners, 10)
        }

        val adapterHeader = inflater.inflate(R.layout.report_reg_per_partner_list_header, listView, false)

        regsDirect = adapterHeader.findViewById(R.id.regsDirect)
        regsViaPartner = adapterHeader.findViewById(R.id.regsViaPartner)

        listView.setPadding(0, metrics.dpToPx(8), 0, metrics.dpToPx(8))
        // The header and footer are added before the adapter is assigned below, because older
        // Android versions reject headers added after setAdapter. Passing false keeps them from
        // being selected.
        listView.addHeaderView(adapterHeader, null, false)

        val space = newDefaultVerticalSpace(inflater.context)
        listView.addFooterView(space, null, false)

        listView.adapter = dataSource
    }

    /**
     * Caches the row's ratio bar so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        internal var ratioBar : RatioBarView? = null
    }

    class DataSource(layoutInflater: LayoutInflater): ReportListAdapter<TopRegPartner>(layoutInflater) {
        private val context = layoutInflater.context

        // Total registrations over all partners; each bar shows its share of it
        var sumRegCount: UInt = 0u

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            var viewHolder: ViewHolder

            if (convertView == null) {
                view = inflater.inflate(R.layout.report_cell_ratio_bar_string, parent, false)

                viewHolder = ViewHolder()
                viewHolder.ratioBar = view.findViewById(R.id.ratioBar)

                view.tag = viewHolder
            }
            else {
                view = convertView
            }
            val item = getItem(position)
            // The tag is read in both branches, so any recycled view must come from this adapter
            // and carry a ViewHolder.
            viewHolder = view.tag as ViewHolder

            val format = NumberFormat.getIntegerInstance()
            viewHolder.ratioBar?.leftTextView?.text = item.name
            // regCount goes through UInt to Long so the integer formatter gets it as an unsigned
            // count with locale grouping, for example 12345 becomes "12,345" in a US locale.
            viewHolder.ratioBar?.rightTextView?.text = format.format(item.regCount.toUInt().toLong())

            viewHolder.ratioBar?.leftTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            viewHolder.ratioBar?.rightTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)

            viewHolder.ratioBar?.leftTextView?.setTextColor(ResourcesCompat.getColor(view.resources, R.color.normal_text_color, null))
            viewHolder.ratioBar?.rightTextView?.setTextColor(ResourcesCompat.getColor(view.resources, R.color.main_color, null))

            // A total of zero, from an empty list or from all-zero counts, would make the division
            // 0/0 and give NaN. For example, a partner with 25 of 100 registrations gets a ratio
            // of 0.25.
            if (sumRegCount > 0u) {
                viewHolder.ratioBar?.ratio = item.regCount.toUInt().toFloat() / sumRegCount.toFloat()
            }
            else {
                viewHolder.ratioBar?.ratio = 0.0f
            }

            return view
        }
    }

    override fun didFetchResult(result: MessageResult<out TopRegPartnersReport>) {
        super.didFetchResult(result)

        when(result) {
            is MessageResult.Ok -> {
                val report = result.value

                broadcastNewFiltersFetched(report.filter)

                regsDirect?.setValue(report.regsDirect)
                regsViaPartner?.setValue(report.regsViaPartner)

                // The total is set before the items, so any redraw caused by the new items already
                // uses the matching total. An empty list sums to 0u, which getView handles.
                dataSource?.sumRegCount = report.partners.sumOf { it.regCount.toUInt() }
                dataSource?.items = report.partners
            }
            is MessageResult.Failed -> {
                // The error is logged and then also shown on the page.
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    private fun logError(message: String) = Log.e(logTag, message)
}
