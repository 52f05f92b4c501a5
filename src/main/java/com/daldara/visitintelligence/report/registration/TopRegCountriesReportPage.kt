/*
 * Shows a list of the top five countries by registration count, with a header holding a total and
 * a flag on each row. fetchStrategy asks for a report sized by topN. initView builds the list with
 * its header, a footer spacer and the adapter. didFetchResult then fills the header and the
 * adapter, or logs and shows the error. onDestroyView clears the view references, so a result that
 * arrives afterwards still broadcasts its filters but touches no views. DataSource reuses rows
 * through a ViewHolder kept in each row's tag.
 */
package com.daldara.visitintelligence.report.registration

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.TopRegCountriesReport
import app.reports.TopRegCountriesSpec
import app.reports.TopRegCountry
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.util.makeLogTag
import java.text.NumberFormat
import java.util.Locale

class TopRegCountriesReportPage : ListReportPage<TopRegCountriesReport>() {
    companion object {
        // Maps English country display names to their ISO codes
        init {
            // Display names come from a fixed US English locale, not the device locale, so lookups
            // in countryList match only names spelled as this locale spells them.
            val locale = Locale("EN", "us")
            for (countryCode in Locale.getISOCountries()) {
                // A locale with an empty language and only a region gives a country name, e.g.
                // "FR" gives "France".
                val country = Locale("", countryCode)
                val displayName = country.getDisplayCountry(locale)
                countryList[displayName] = countryCode
            }
        }
    }

    private val tag = makeLogTag(TopRegCountriesReportPage::class)
    private var countriesTotal: TextView? = null
    /**
     * The same value sizes the request and fills the title, so the two always agree.
     */
    private val topN: Int = 5

    override fun fetchStrategy(): MessageStrategy<TopRegCountriesReport> {
        return TopRegCountriesSpec(topN, null)
    }

    /**
     * The view references are dropped before super, so callbacks that run later use the null-safe
     * calls in didFetchResult and skip the destroyed views.
     */
    override fun onDestroyView() {
        countriesTotal = null
        dataSource = null
        super.onDestroyView()
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        val context = inflater.context
        val listView: ListView = view.findViewById(android.R.id.list)!!
        dataSource = DataSource(inflater)

        view.findViewById<TextView>(R.id.ReportTitle)!!.run {
            visibility = View.VISIBLE
            text = getString(R.string.report_topNRegistrationCountries, topN)
        }

        // The header is inflated against the list but not attached, so it gets list layout params;
        // it and the footer are added unselectable before the adapter is set.
        val headerView = inflater.inflate(R.layout.report_top_countries_header, listView, false)
        countriesTotal = headerView.findViewById<TextView>(R.id.countries)!!
        listView.addHeaderView(headerView, null, false)
        listView.addFooterView(newDefaultVerticalSpace(context), null, false)
        listView.adapter = dataSource
    }

    /** List adapter for Registration Country report */
    private class DataSource(layoutInflater: LayoutInflater) :
        ReportListAdapter<TopRegCountry>(layoutInflater) {
        private val context: Context = layoutInflater.context

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a row is first inflated.
            val view: View = convertView ?: inflater.inflate(R.layout.report_cell_country_list, parent, false).also {
                it.tag = ViewHolder().apply {
                    flag = it.findViewById<ImageView>(R.id.flag)!!
                    title = it.findViewById<TextView>(R.id.title)!!
                    value = it.findViewById<TextView>(R.id.value)!!
                    countryLayout = it.findViewById<LinearLayout>(R.id.countryCell)!!
                }
            }

            val (countryName, count) = getItem(position).let { it.name to it.regCount }
            val holder = view.tag as ViewHolder
            holder.countryLayout?.setBackgroundResource(backgroundCellResource(position))
            // The "<NULL>" name, in any letter case, shows the unknown-country text and the "_UN"
            // flag key; any other name is looked up in countryList, which gives null for names not
            // in the map.
            if (!countryName.equals("<NULL>", ignoreCase = true)) {
                holder.title?.text = countryName
                holder.flag?.setImageDrawable(getDrawableFlag(context, countryList[countryName]))
            } else {
                holder.title?.setText(R.string.report_unknownCountry)
                holder.flag?.setImageDrawable(getDrawableFlag(context, "_UN"))
            }

            holder.title?.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_bold))

            // The count is read as unsigned 32-bit before formatting, so -1 would show as
            // 4,294,967,295 with the default locale's grouping.
            val numberFormat = NumberFormat.getIntegerInstance()
            holder.value?.text = numberFormat.format(
                count.toUInt().toLong()
            )
            return view
        }

        private fun backgroundCellResource(pos: Int): Int {
            // Position 0 gets cell_odd_ripple and position 1 gets cell_even_ripple, alternating
            // down the list.
            val result = when (pos and 1) {
                0 -> R.drawable.cell_odd_ripple
                else -> R.drawable.cell_even_ripple
            }
            return result
        }
    }

    private class ViewHolder {
        internal var flag: ImageView? = null
        internal var title: TextView? = null
        internal var value: TextView? = null
        internal var countryLayout: LinearLayout? = null
    }

    private var dataSource: DataSource? = null
    override fun didFetchResult(result: MessageResult<out TopRegCountriesReport>) {
        // super runs first. On success the header shows coverageCount and the adapter's items are
        // replaced by the report's countries.
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                val report = result.value
                broadcastNewFiltersFetched(report.filter)
                countriesTotal?.text = report.coverageCount.toString()
                dataSource?.items = report.countries
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    private fun logError(message: String): Int {
        // Passes back Log.e's return value, the number of bytes written.
        return Log.e(tag, message)
    }
}
