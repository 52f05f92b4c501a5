/*
 * Loads a list of profile questions, lets the user choose one from a dialog, then fetches answer
 * counts for that question and shows each answer as a ratio bar scaled to the largest count.
 * QuestionsSpec results arrive in didFetchResult, which fills the question adapter and calls
 * updateAnswers. The dialog in QuestionButtonDelegate calls setSelectedQuestion, which updates the
 * header and queries again. selectedQuestion, questionListAdapter and dataSource are shared by
 * these paths, and questionListAdapter is lateinit and set only in initView, so the fetch callback
 * and the dialog rely on initView having run.
 */
package com.daldara.visitintelligence.report.registration

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import app.reports.Answer
import app.reports.AnswerCountQuery
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.Question
import app.reports.QuestionsSpec
import app.reports.RegistrantType
import com.daldara.android.visitcharts.RatioBarView
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.ListReportPage
import com.daldara.visitintelligence.report.ReportCategoryFragment
import com.daldara.visitintelligence.report.ReportListAdapter
import com.daldara.visitintelligence.report.ReportPhase
import com.daldara.visitintelligence.util.makeLogTag
import java.text.NumberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProfileQuestionsReportPage : ListReportPage<List<Question>>() {

    /**
     * Row holder for DataSource, so a recycled row reuses its RatioBarView instead of looking it
     * up again.
     */
    class ViewHolder {
        var ratioBar: RatioBarView? = null
    }

    /**
     * Adapter for the question picker dialog; its items are also what selectedQuestionIndex
     * searches.
     */
    class QuestionListAdapter(layoutInflater: LayoutInflater) : ReportListAdapter<Question>(layoutInflater) {
        class ViewHolder {
            var title:TextView? = null
            var questionCell: LinearLayout? = null
        }

        private val context: Context = layoutInflater.context

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // Inflates and caches view lookups only when there is no recycled view to reuse.
            if (null == view) {
                view = inflater.inflate(R.layout.report_cell_question, parent, false)
                val holder = ViewHolder().apply {
                    title = view.findViewById(R.id.title)
                    questionCell = view.findViewById(R.id.questionCell)
                }
                view.tag = holder
            }

            val cellData = getItem(position).text

            (view!!.tag as ViewHolder)
                .apply {
                    title?.text = cellData
                    title?.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
                    questionCell?.setBackgroundResource(backgroundCellResource(position))
                }

            return view
        }

        /**
         * Alternates backgrounds by parity of the zero-based position: position 0 gives
         * cell_odd_ripple and position 1 gives cell_even_ripple.
         */
        private fun backgroundCellResource(position: Int): Int =
            if (position.and(1) == 0)
                R.drawable.cell_odd_ripple
            else
                R.drawable.cell_even_ripple
    }

    class DataSource(layoutInflater: LayoutInflater) : ReportListAdapter<Answer>(layoutInflater) {
        /**
         * Largest answer count in the current items; it is the denominator for every bar ratio.
         */
        private var maxValue: UInt = 0u

        override fun setItems(items: List<Answer>) {
            // Folds from 0 to the maximum, so counts 3, 7, 5 give 7 and an empty list gives 0. It
            // is computed before the items are handed to the base adapter.
            maxValue = items.map {it.value.toUInt()}.fold(0U) { max, x -> if (max.compareTo(x) < 0) x else max}
            super.setItems(items)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (null == view) {
                view = inflater.inflate(R.layout.report_cell_ratio_bar_string, parent, false)
                // The non-null assertion means a layout without R.id.ratioBar fails here.
                val ratioBar = view.findViewById<RatioBarView>(R.id.ratioBar)!!
                // Colours and fonts are set once at inflation; recycled rows keep them, so getView
                // only rebinds text and ratio.
                ratioBar.leftTextView.setTextColor(ResourcesCompat.getColor(view.resources, R.color.normal_text_color, null))
                ratioBar.rightTextView.setTextColor(ResourcesCompat.getColor(view.resources, R.color.main_color, null))
                ratioBar.leftTextView.typeface = ResourcesCompat.getFont(view.context, R.font.proxima_nova_bold)
                ratioBar.rightTextView.typeface = ResourcesCompat.getFont(view.context, R.font.proxima_nova_bold)
                view.tag = ViewHolder().apply {
                    this.ratioBar = ratioBar
                }
            }

            (view!!.tag as ViewHolder)
                .ratioBar
                ?.let {
                    // Integer formatter for the default locale, so large counts get grouping
                    // separators.
                    val format = NumberFormat.getIntegerInstance()
                    val data = getItem(position)
                    it.leftTextView.text = data.label
                    it.rightTextView.text = format.format(data.value.toUInt().toLong())

                    // Value 5 with a maximum of 20 gives 0.25. A maximum of 0 gives 0 and avoids a
                    // division by zero.
                    val ratio = if (maxValue > 0u) data.value.toFloat() / maxValue.toFloat() else 0f
                    // Any ratio outside (0, 1] is drawn as an empty bar.
                    it.ratio = if (ratio > 0f && ratio <= 1f) ratio else 0f
                }
                ?: run {
                    // Reached only when the row's holder has no ratio bar.
                    Log.e(TAG, "ItemViewHolder::ratioBar not initialized")
                }
            return view
        }
    }

    private var dataSource: DataSource? = null
    private var questionButtonDelegate: QuestionButtonDelegate? = null
    private var qButton: Button? = null

    private var topHeader:LinearLayout? = null
    private var questionLabel: TextView? = null
    private var visits:TextView? = null

    private lateinit var questionListAdapter: QuestionListAdapter
    /**
     * Null until the user picks a question; cleared again in onDestroyView.
     */
    private var selectedQuestion:Question? = null
    /**
     * Chooses which registrant type the answer query asks about.
     */
    private var phase: ReportPhase? = null

    companion object {
        private val TAG = makeLogTag(ProfileQuestionsReportPage::class)
    }

    /**
     * The resulting question list is delivered to didFetchResult.
     */
    override fun fetchStrategy(): MessageStrategy<List<Question>> {
        return QuestionsSpec()
    }

    /**
     * Inner class, so it can reach the page's layoutInflater, questionListAdapter and
     * setSelectedQuestion.
     */
    inner class QuestionButtonDelegate: View.OnClickListener {
        /**
         * Last dialog shown, kept so dispose can dismiss it when the view is destroyed.
         */
        private var dialog:AlertDialog? = null

        fun dispose() {
            dialog?.dismiss()
        }

        override fun onClick(v: View) {
            // -1 shows the list with no row preselected.
            val selectedPosition = selectedQuestionIndex()
            val alertTitleView = layoutInflater.inflate(R.layout.custom_title_question, null)
            alertTitleView.findViewById<TextView>(R.id.title)!!.setText(R.string.dialog_title_selectQuestion)

            val builder = AlertDialog.Builder(v.context)
            builder.apply {
                setCustomTitle(alertTitleView)
                // Picking a row stores the question, which refreshes the header and starts the
                // answer query, and then closes the dialog.
                setSingleChoiceItems(
                    questionListAdapter,
                    selectedPosition,
                    DialogInterface.OnClickListener { dialogInterface, which ->
                        setSelectedQuestion(questionListAdapter.getItem(which))
                        dialogInterface.dismiss()
                    }
                )
            }

            dialog = builder.show()
            dialog?.window?.setBackgroundDrawableResource(R.drawable.question_dialog_box_top_header)
        }
    }

    /**
     * Found by equality in the current question list; -1 when nothing is selected or the selection
     * is no longer in a refetched list.
     */
    private fun selectedQuestionIndex(): Int =
        selectedQuestion?.let {
            questionListAdapter
                .items
                .indexOf(it)
        }
            ?: -1

    /**
     * Falls back to REGISTRATION when neither bundle holds a ReportPhase.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved phase first, then the phase passed in the arguments
        phase = savedInstanceState?.getSerializable("phase") as? ReportPhase
            ?: arguments?.getSerializable(ReportCategoryFragment.ARG_EXPO_PHASE) as? ReportPhase ?: ReportPhase.REGISTRATION
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putSerializable("phase", phase)
    }

    /**
     * The main list is bound to answer bars, not to questions; questions only appear in the
     * dialog.
     */
    override fun initView(view:View, inflater: LayoutInflater) {
        val listView = view.findViewById<ListView>(android.R.id.list)!!

        dataSource = DataSource(inflater)
        questionListAdapter = QuestionListAdapter(inflater)

        qButton = view.findViewById<Button>(R.id.selectQButton)
        qButton?.visibility = View.VISIBLE
        questionButtonDelegate = QuestionButtonDelegate()
        qButton?.setOnClickListener(questionButtonDelegate)

        val title = view.findViewById<TextView>(R.id.ReportTitle)!!
        title.run {
            visibility = View.VISIBLE
            text = getString(R.string.report_profileQuestions)
        }

        topHeader = view.findViewById(R.id.topHeader)
        // Hidden but still laid out until a question is chosen; updateView shows it.
        topHeader?.visibility = View.INVISIBLE

        questionLabel = view.findViewById(R.id.questionLabel)
        visits = view.findViewById<TextView>(R.id.visits)
        // GONE, so the visits field takes no space on this page.
        visits?.visibility = View.GONE

        listView.adapter = dataSource
    }


    /**
     * On success the question list is replaced and answers are requested again for the current
     * selection, which only stops refreshing when nothing is selected yet.
     */
    override fun didFetchResult(result: MessageResult<out List<Question>>) {
        super.didFetchResult(result)
        when (result) {
            is MessageResult.Ok -> {
                questionListAdapter.setItems(result.value)
                updateAnswers()
            }
            is MessageResult.Failed -> {
                logError(result.error.toString())
                makeErrorVisible(result.error)
            }
        }
    }

    private fun updateAnswers() {
        // With no question chosen there is nothing to query, so this only clears the refresh
        // indicator.
        val question: Question = selectedQuestion ?: return setRefreshing(false)
        setRefreshing(true)
        uiScope.launch {
            // The backend call runs on the Default dispatcher; awaiting it brings the result back
            // to uiScope for UI updates.
            val result = async(Dispatchers.Default) {
                // ATTENDANCE asks about visitors; every other phase asks about registrants.
                if (phase == ReportPhase.ATTENDANCE) {
                    userModel.backend.send(AnswerCountQuery(
                        question.id,
                        RegistrantType.VISITOR
                    ))
                }
                else {
                    userModel.backend.send(AnswerCountQuery(
                        question.id,
                        RegistrantType.REGISTRANT
                    ))
                }
            }.await()

            // Refreshing stops before either outcome is handled, so a failure does not leave the
            // indicator spinning.
            setRefreshing(false)

            when (result) {
                is MessageResult.Ok -> {
                    dataSource?.setItems(result.value.answers)
                    // Filters returned with the answers are passed on for other listeners.
                    broadcastNewFiltersFetched(result.value.filter)
                }

                is MessageResult.Failed -> {
                    logError(result.error.toString())
                    makeErrorVisible(result.error)
                }
            }
        }
    }

    /**
     * The header is updated before the query so the label changes while the answers are loading.
     */
    private fun setSelectedQuestion(question: Question) {
        selectedQuestion = question
        updateView()
        updateAnswers()
    }

    /**
     * qButton text is only reset when nothing is selected; a selection changes the header but not
     * the button.
     */
    private fun updateView() {
        if (selectedQuestion == null) {
            qButton?.setText(R.string.report_selectQuestion)
            topHeader?.visibility = View.INVISIBLE
        }
        else {
            topHeader?.visibility = View.VISIBLE
            questionLabel?.text = selectedQuestion?.label
        }
    }

    /**
     * Dismisses any open dialog so it does not outlive the view, drops view references, and clears
     * the selection so a rebuilt view starts with no question.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        questionButtonDelegate?.dispose()
        questionButtonDelegate = null
        selectedQuestion = null
        qButton = null
        topHeader = null
        questionLabel = null
        visits = null
    }

    /**
     * Logs under this page's tag.
     */
    private fun logError(msg:String) = Log.e(TAG, msg)

}
