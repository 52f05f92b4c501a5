/*
 * Shows a list report of visitors per reg type, fetched through a VisitorsByRegTypeQuery strategy.
 * initView builds the title, a list header with show and no-show labels, the visits label from the
 * page's top header, and a footer spacer, then binds a DataSource adapter. A successful fetch
 * passes the report's filter on, fills the total labels and hands the per-type rows to the
 * adapter. A failed fetch is logged and shown as an error. initView has to run before a result
 * arrives, because the safe calls on null labels and a null adapter drop values silently.
 */
package com.daldara.visitintelligence.report.visitors

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.VisitorsByRegType
import app.reports.VisitorsByRegTypeQuery
import app.reports.VisitorsByRegTypeReport
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.ValueLabel
import java.text.NumberFormat

class VisitorsPerRegTypeReportPage : ListReportPage<VisitorsByRegTypeReport>() {
    private val logTag = makeLogTag(VisitorsPerRegTypeReportPage::class)
    private var dataSource: DataSource? = null
    private var showCountLabel: ValueLabel? = null
    private var visitCountLabel: ValueLabel? = null
    private var noShowCountLabel: ValueLabel? = null
    private var header: LinearLayout? = null

    private fun logError(msg: String): Int {
        return Log.e(logTag, msg)
    }

    override fun didFetchResult(result: MessageResult<out VisitorsByRegTypeReport>) {
        super.didFetchResult(result)

        when (result) {
            is MessageResult.Ok -> {
                val report = result.value
                broadcastNewFiltersFetched(report.filter)
                showCountLabel?.setValue(report.totalShow)
                visitCountLabel?.setValue(report.totalVisitCount)
                noShowCountLabel?.setValue(report.totalNoShow)
                dataSource?.setItems(report.regTypes)
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    override fun fetchStrategy(): MessageStrategy<VisitorsByRegTypeReport> =
        VisitorsByRegTypeQuery()

    /**
     * Clears references to views of the destroyed layout. dataSource is kept, and the next
     * initView replaces it.
     */
    override fun onDestroyView() {
        showCountLabel = null
        visitCountLabel = null
        noShowCountLabel = null
        header = null
        super.onDestroyView()
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        dataSource = DataSource(inflater)
        val context = inflater.context
        val list: ListView = view.findViewById(android.R.id.list)!!

        val title: TextView = view.findViewById(R.id.ReportTitle)!!
        title.visibility = View.VISIBLE
        title.text = resources.getString(R.string.report_visitorsByRegType)

        // The header is inflated against the list so it gets list layout params. It is not
        // attached here, because addHeaderView attaches it below. Show and no-show labels live in
        // this header, while the visits label comes from the page's own layout.
        val header = inflater.inflate(R.layout.report_visitors_by_reg_type_header, list, false)
        showCountLabel = header.findViewById(R.id.show)
        noShowCountLabel = header.findViewById(R.id.noShow)
        this.header = view.findViewById(R.id.topHeader)
        this.header?.visibility = View.VISIBLE
        visitCountLabel = view.findViewById(R.id.visits)

        // Header and footer are not selectable. They are added before the adapter is assigned, as
        // older ListView versions require.
        list.addHeaderView(header, null, false)
        list.addFooterView(newDefaultVerticalSpace(context), null, false)

        list.adapter = dataSource
    }

    private class ViewHolder {
        internal var title: TextView? = null
        internal var ratioBar: RatioBarView? = null
    }

    private class DataSource(layoutInflater: LayoutInflater) :
        ReportListAdapter<VisitorsByRegType>(layoutInflater) {
        private val context: Context

        init {
            this.context = layoutInflater.context
        }

        /**
         * Reuses convertView when given. Cells are inflated and their child views looked up only
         * once, with the holder kept in the view's tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = inflater.inflate(R.layout.report_cell_ratio_bar, parent, false)
                val newHolder = ViewHolder()

                newHolder.title = view.findViewById(R.id.title)
                newHolder.ratioBar = view.findViewById(R.id.ratioBar)
                view.tag = newHolder
            }

            val value = getItem(position)
            // Cannot be null here, since it is either the recycled view or the one just inflated.
            val vh = view!!.tag as ViewHolder
            vh.title?.text = value.regTypeName
            vh.title?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)

            // Integer format in the default locale, e.g. 1234 becomes "1,234" in a US locale.
            val numberFormatter = NumberFormat.getIntegerInstance()

            vh.ratioBar?.leftTextView?.text = numberFormatter.format(value.showCount.toLong())
            vh.ratioBar?.rightTextView?.text = numberFormatter.format(value.noShowCount.toLong())
            vh.ratioBar?.leftTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
            vh.ratioBar?.rightTextView?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)

            // Ratio is the show share of the row, e.g. showCount 3 and noShowCount 1 give 3/4 =
            // 0.75. A zero total yields 0 instead of 0/0, which would be NaN.
            val total = value.noShowCount + value.showCount
            if (total.toUInt() > 0u) {
                vh.ratioBar?.ratio = value.showCount.toFloat() / total.toFloat()
            } else {
                vh.ratioBar?.ratio = 0f
            }

            return view
        }
    }
}
