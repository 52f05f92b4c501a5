/*
 * Shows one line of text naming a report phase and a page number, both taken from the fragment's
 * arguments. onCreateView inflates the layout, and onViewCreated then fills text1 by reading
 * ARG_OBJECT as the page Int and ReportCategoryFragment.ARG_EXPO_PHASE as the phase.
 */
package com.daldara.visitintelligence.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.util.makeLogTag

class ReportPageFragment : Fragment() {
    private val TAG = makeLogTag(ReportPageFragment::class)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val arguments = arguments ?: return
        // Both early returns leave the text as the layout defines it.
        if (!arguments.containsKey(ARG_OBJECT)) return

        val textView = view.findViewById<TextView>(R.id.text1)!!
        val page = arguments.getInt(ARG_OBJECT)
        arguments?.let {
            // phase is lateinit and set only here; a missing expoPhase key throws on the cast.
            phase = it.getSerializable(ReportCategoryFragment.ARG_EXPO_PHASE) as ReportPhase
            // For page 2, both values are passed as strings, such as the phase's toString() and
            // "2", into the report_phase_end_page format.
            textView.text = view.context.getString(R.string.report_phase_end_page, phase.toString(), page.toString())
            logDebug("$page phase = $phase")
        }
    }

    private lateinit var phase: ReportPhase

    private fun logDebug(text: String) = Log.d(TAG, text)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.report_page_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle key for the page number, stored as an Int.
         */
        const val ARG_OBJECT = "object"
    }
}
