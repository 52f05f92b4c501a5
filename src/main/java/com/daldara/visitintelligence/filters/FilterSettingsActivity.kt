/*
 * Lets the user edit two report filters: partner registration types and visitor registration
 * types, each with a three-way mode (index 0, 1 or 2 on a segmented control) and a set of chosen
 * types. On first start, three requests run in parallel on the IO dispatcher: the saved settings
 * and the full type lists for partners and for visitors. Only when all three succeed are the saved
 * ids matched against the lists and the screen filled. Dialog picks and segment changes update the
 * shared filterSettings. Apply sends filterSettings to the server, while revert asks the server to
 * reset. Either one finishes with a result code on success.
 */
package com.daldara.visitintelligence.filters

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import com.daldara.android.visitcontrols.SegmentedControl
import com.daldara.visitintelligence.FixedOrientationActivity
import com.daldara.visitintelligence.MainScope
import com.daldara.visitintelligence.UserModel
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.showErrorAlert
import app.reports.MessageError
import app.reports.MessageResult
import reports.filters.FilterSettings
import reports.filters.FetchFilterSettingsMessageStrategy
import reports.filters.FetchRegistrationTypesMessageStrategy
import reports.filters.ResetFilterSettingsMessageStrategy
import reports.filters.SaveFilterSettingsMessageStrategy
import app.proto.ContactType
import app.proto.InclusionType
import com.daldara.android.foundation.Metrics
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class FilterSettingsActivity : FixedOrientationActivity() {

    companion object {
        /**
         * Result codes passed to setResult before finish, so the caller can tell whether filters
         * were saved, reset on the server, or left unchanged.
         */
        const val RESULT_FILTERS_APPLIED = 1001
        const val RESULT_FILTERS_RESET = 1002
        const val RESULT_FILTERS_CANCELLED = 1003
    }

    /**
     * Registered as a lifecycle observer in onCreate. Every network call in this activity is
     * launched from it.
     */
    private val uiScope: MainScope = MainScope()

    private lateinit var userModel: UserModel
    private lateinit var metrics: Metrics

    private lateinit var partnerTokenContainer: View
    private lateinit var registrationTokenContainer: View
    private lateinit var partnerSegmentedControl: SegmentedControl
    private lateinit var regSegmentedControl: SegmentedControl
    private lateinit var partnerTokenTextView: TextView
    private lateinit var partnerTokenTextHint: TextView
    private lateinit var partnerTokenTextHintEmpty: TextView
    private lateinit var registrationTokenTextView: TextView
    private lateinit var registrationTokenTextHint: TextView
    private lateinit var registrationTokenTextHintEmpty: TextView
    private lateinit var container: LinearLayout

    private lateinit var applyButton: TextView
    private lateinit var cancelButton: TextView

    private lateinit var progressBar: ProgressBar

    /**
     * Field state, so it starts true again whenever a new instance is created, and the fetch then
     * runs again for that instance.
     */
    private var firstLaunch = true

    /**
     * Working copy of the operators and the id lists. Dialog listeners and the segment delegate
     * write into it. onApplyFilters reads it to build the save request.
     */
    private lateinit var filterSettings : FilterSettingsData
    /**
     * Holds the most recently shown type dialog. The dialog's own buttons and onDestroy use it to
     * dismiss.
     */
    private var filtersDialog: AlertDialog? = null
    private var errorAlertDialog: AlertDialog? = null

    // full lists of registration types for each type of contact:
    private var allPartnerRegistrationTypes = ImmutableList.of<RegistrationTypeItem>()
    private var allVisitorRegistrationTypes = ImmutableList.of<RegistrationTypeItem>()

    /**
     * Each flag is set to true only when its fetch returns Ok. All three must be true before the
     * view is filled or a save is allowed.
     */
    private var filtersRead = false
    private var partnerTypesRead = false
    private var visitorTypesRead = false
    // fetches still running; touches stay blocked until all three have answered
    private var pendingReads = 0

    // registration types selected by the user for each type of contact
    private var userPartnerRegistrationTypes = ArrayList<RegistrationTypeItem>()
    /**
     * These lists are passed by reference into MultiChoiceController, which edits them in place
     * when the user accepts the dialog.
     */
    private var userVisitorRegistrationTypes = ArrayList<RegistrationTypeItem>()

    private val TAG = makeLogTag(FilterSettingsActivity::class)
    /**
     * Bundle key for a two-element array: the partner segment index first, then the registration
     * segment index.
     */
    private val kRadioGroupCheckedIdsKey = "radioGroup.checkedIds"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must contain progressbar, apply, cancel and container. Each lookup uses !!,
        // so a missing view throws here.
        setContentView(R.layout.activity_filters)

        this.metrics = Metrics(this)

        val inflater = LayoutInflater.from(this)

        // ViewModelProviders scopes the model to this activity. The same UserModel is returned
        // after a configuration change.
        userModel = ViewModelProviders.of(this).get(UserModel::class.java)
        lifecycle.addObserver(uiScope)

        progressBar = findViewById(R.id.progressbar)!!

        applyButton = findViewById<TextView>(R.id.apply)!!
        applyButton.setOnClickListener({ onApplyFilters() })

        cancelButton = findViewById<TextView>(R.id.cancel)!!
        cancelButton.setOnClickListener({ onCancelFilters() })

        container = findViewById<LinearLayout>(R.id.container)!!

        // Starts from the default FilterSettingsData. It is replaced field by field once the
        // settings fetch succeeds.
        filterSettings = FilterSettingsData()

        //region Partner Types

        container.addView(createHeaderView( getString(R.string.filters_partnerTypes)))
        val partnerFilterModeView = inflater.inflate(R.layout.cell_filter_mode, container, false)
        container.addView(partnerFilterModeView)
        // Both mode cells inflate the same layout, so each one is found by R.id.segments inside
        // its own inflated view before its id is changed.
        partnerSegmentedControl = partnerFilterModeView.findViewById(R.id.segments)!!
        configureSegmentedControl(partnerSegmentedControl)
        // Gives the two copies of R.id.segments distinct ids, so the two controls no longer share
        // one id.
        partnerSegmentedControl.id = R.id.partnerFilterMode

        partnerTokenContainer = inflater.inflate(R.layout.cell_filter_tokens, container, false)
        container.addView(partnerTokenContainer)
        partnerTokenTextHint = partnerTokenContainer.findViewById(R.id.token_text_layout)!!
        partnerTokenTextHint.setText(R.string.filters_partners_hint)
        partnerTokenTextHintEmpty = partnerTokenContainer.findViewById(R.id.token_text_layout_empty)!!
        partnerTokenTextHintEmpty.setText(R.string.filters_partners_hint)
        partnerTokenTextView = partnerTokenContainer.findViewById(R.id.tokens)!!
        // Renamed for the same reason: both token cells come from one layout.
        partnerTokenTextView.id = R.id.partnerFilterTokens
        val partnerAddButton: RelativeLayout = partnerTokenContainer.findViewById(R.id.add)!!
        partnerAddButton.setOnClickListener(buttonClickListener)
        // buttonClickListener chooses which dialog to open by this id. Changing it without
        // updating that listener breaks the add button.
        partnerAddButton.id = R.id.partnerModifyFilterTokens

        container.addView(newVerticalLine())

        //endregion

        //region Registration Types

        container.addView(createHeaderView(getString(R.string.filters_registrationTypes)))
        val registrationFilterModeView = inflater.inflate(R.layout.cell_filter_mode, container, false)
        container.addView(registrationFilterModeView)
        regSegmentedControl = registrationFilterModeView.findViewById(R.id.segments)!!
        configureSegmentedControl(regSegmentedControl)
        regSegmentedControl.id = R.id.registrationFilterMode

        registrationTokenContainer = inflater.inflate(R.layout.cell_filter_tokens, container, false)
        container.addView(registrationTokenContainer)
        registrationTokenTextHint = registrationTokenContainer.findViewById(R.id.token_text_layout)!!
        registrationTokenTextHintEmpty = registrationTokenContainer.findViewById(R.id.token_text_layout_empty)!!
        registrationTokenTextHint.setText(R.string.filters_registrations_hint)
        registrationTokenTextHintEmpty.setText(R.string.filters_registrations_hint)
        registrationTokenTextView = registrationTokenContainer.findViewById(R.id.tokens)!!
        registrationTokenTextView.id = R.id.registrationFilterTokens
        val registrationAddButton: RelativeLayout = registrationTokenContainer.findViewById(R.id.add)!!
        registrationAddButton.setOnClickListener(buttonClickListener)
        // Must match the registrationModifyFilterTokens branch in buttonClickListener.
        registrationAddButton.id = R.id.registrationModifyFilterTokens

        container.addView(newVerticalSpace())

        //endregion

        //region Revert to default button
        val footer = inflater.inflate(R.layout.footer_filters_revert_to_default, container)
        footer.findViewById<LinearLayout>(R.id.revertToDefault)!!.setOnClickListener(buttonClickListener)
        //endregion


    }

    /**
     * Restores touch input and dismisses any dialog still showing, so none stays on screen after
     * the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        showLoadingIndicator(false)
        filtersDialog?.dismiss()
        errorAlertDialog?.dismiss()
        filtersDialog = null
        errorAlertDialog = null
    }

    /**
     * Runs after onStart, so indices restored here can be overwritten later, when the fetch
     * finishes and updateView sets them from the fetched operators.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val checkedIds = savedInstanceState.getIntArray(kRadioGroupCheckedIdsKey)
        // Ignores a missing array or one of the wrong length, leaving both controls as they are.
        if (checkedIds != null && checkedIds.size == 2) {
            partnerSegmentedControl.selectedIndex = checkedIds[0]
            regSegmentedControl.selectedIndex = checkedIds[1]
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val checkedIds = intArrayOf(
            partnerSegmentedControl.selectedIndex,
            regSegmentedControl.selectedIndex
        )

        outState.putIntArray(kRadioGroupCheckedIdsKey, checkedIds)
    }

    /**
     * The fetch runs once per instance, not every time the activity comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        if (firstLaunch) {
            firstLaunch = false
            fetchFilterSettingsData()
        }
    }

    private fun onApplyFilters() {
        // Until all three fetches succeed, the settings hold defaults that must not be saved.
        if (!checkIfOnline() || !(filtersRead && partnerTypesRead && visitorTypesRead))
            return

        // Blocks touches until the save answers, so Apply cannot be pressed twice.
        showLoadingIndicator()

        uiScope.launch {
            val saveFiltersResult= async(Dispatchers.IO) {
                // The ULongArray id lists are turned into Lists for FilterSettings. Argument order
                // is partner types, partner operator, visitor types, visitor operator.
                userModel.reportsClient().send(
                    SaveFilterSettingsMessageStrategy(FilterSettings(
                        filterSettings.partnerTypes.toList(),
                        filterSettings.partnerOperator,
                        filterSettings.visitorTypes.toList(),
                        filterSettings.visitorOperator ) ))
            }.await()
            // Touch is restored before the result is examined, so on failure the screen stays
            // usable behind the error alert.
            showLoadingIndicator(false)

            when (saveFiltersResult) {
                is MessageResult.Failed -> {
                    logError(saveFiltersResult.error.toString())
                    makeErrorVisible(saveFiltersResult.error, titleResId = R.string.error_title_applyingFiltersFailed )
                }
                is MessageResult.Ok -> {
                    setResult(RESULT_FILTERS_APPLIED)
                    finish()
                }
            }
        }
    }

    /**
     * Sends nothing to the server. The local edits are simply dropped.
     */
    private fun onCancelFilters() {
        setResult(RESULT_FILTERS_CANCELLED)
        finish()
    }

    /**
     * The reset is done entirely on the server. Local filterSettings is not changed, because the
     * activity finishes on success.
     */
    private fun onResetFilters() {
        if (!checkIfOnline())
            return

        container.visibility = View.VISIBLE
        showLoadingIndicator()

        uiScope.launch {
            // Same pattern as apply: the request runs on Dispatchers.IO and its result is awaited
            // in uiScope.
            val resetFiltersResult = async(Dispatchers.IO) { userModel.reportsClient().send(ResetFilterSettingsMessageStrategy()) }.await()
            showLoadingIndicator(false)
            when (resetFiltersResult) {
                is MessageResult.Failed -> {
                    logError(resetFiltersResult.error.toString())
                    makeErrorVisible(resetFiltersResult.error, titleResId = R.string.error_title_resetFiltersFailed)
                }
                is MessageResult.Ok -> {
                    setResult(RESULT_FILTERS_RESET)
                    finish()
                }
            }
        }
    }

    /**
     * Callback from the type dialog. It receives the ids of the accepted selection, in the order
     * of the edited list.
     */
    private interface MultiChoiceListener {
        fun accepted(typeIds: LongArray)
    }

    /**
     * One instance per tap on an add button. allItems gives the dialog rows, and userItems is the
     * activity's selection list, edited in place on Apply.
     */
    private inner class MultiChoiceController(private val titleResId: Int,
                                              private val allItems: List<RegistrationTypeItem>,
                                              private val userItems: MutableList<RegistrationTypeItem>) {

        /**
         * Holds the last checked state per touched item, and only for items the user actually
         * toggled. Example: rows A, B, C with userItems [A]. Checking B and unchecking A gives
         * {B=true, A=false}. Apply then turns userItems into [B].
         */
        private val changes = HashMap<RegistrationTypeItem, Boolean>()

        fun showDialog(listener: MultiChoiceListener) {

            // The custom title view holds the title plus the Apply and Cancel buttons. The dialog
            // has no standard buttons.
            val view = View.inflate(this@FilterSettingsActivity, R.layout.registration_type_dialog_title, null)

            filtersDialog = AlertDialog.Builder(this@FilterSettingsActivity, R.style.AlertDialogTheme)
                .setCustomTitle(view)
                .setMultiChoiceItems(multiChoiceItems(allItems),
                    checkedItems(allItems, userItems),
                    DialogInterface.OnMultiChoiceClickListener { _, i, b -> changes.put(allItems[i], b) })
                .setCancelable(false)
                .setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        filtersDialog?.dismiss()
                    }
                    // Returns true for every key, so each key event is consumed by the dialog, not
                    // only Back. Back closes the dialog without applying changes.
                    true
                })
                .show()

            view.findViewById<TextView>(R.id.filtersTitle)!!.setText(titleResId)
            view.findViewById<TextView>(R.id.apply)!!.setOnClickListener {
                for (entry in changes) {
                    if (entry.value) {
                        // Prevents duplicates when an item the user already had is unchecked and
                        // then checked again.
                        if (!userItems.contains(entry.key)) {
                            userItems.add(entry.key)
                        }
                    } else {
                        userItems.remove(entry.key)
                    }
                }

                // Ids are taken from the edited list, so the listener gets the new selection, not
                // only the changes.
                listener.accepted(LongArray(userItems.size) { i -> userItems[i].id.toLong() })
                filtersDialog?.dismiss()
                // Refreshes the token text from the lists this controller just edited.
                updateView()
            }

            view.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
                // Discards the toggles, so userItems stays exactly as it was before the dialog
                // opened.
                changes.clear()
                filtersDialog?.dismiss()
            }
        }
    }

    /**
     * Keeps the allItems order, so the dialog's row index lines up with allItems.
     */
    private fun multiChoiceItems(registrationTypes: List<RegistrationTypeItem>): Array<CharSequence?> =
        Array<CharSequence?>(registrationTypes.size) { i -> registrationTypes[i].name }

    /**
     * Uses indexOf, which compares with equals. An item counts as selected when an equal item is
     * in userItems.
     */
    private fun checkedItems(allItems: List<RegistrationTypeItem>, userItems: List<RegistrationTypeItem>): BooleanArray =
        BooleanArray(allItems.size) { i -> userItems.indexOf(allItems[i]) >= 0 }

    /**
     * Replaces partnerTypes with the accepted ids. Nothing is sent to the server until Apply.
     */
    private val partnerChoiceListener = object : MultiChoiceListener {
        override fun accepted(typeIds: LongArray) {
            filterSettings.partnerTypes = typeIds.toULongArray()
        }
    }

    /**
     * With no chosen types, the empty hint is shown and the token text is cleared. Otherwise the
     * names are joined, so ["Gold", "Silver"] becomes "Gold, Silver". The segment indices are then
     * set from the operators.
     */
    private fun updateView() {
        val joiner = Joiner.on(", ")
        if (userPartnerRegistrationTypes.size == 0) {
            partnerTokenTextHint.visibility = View.GONE
            partnerTokenTextHintEmpty.visibility = View.VISIBLE
            partnerTokenTextView.text = ""
        } else {
            partnerTokenTextHint.visibility = View.VISIBLE
            partnerTokenTextHintEmpty.visibility = View.GONE
            partnerTokenTextView.text = joiner.join(userPartnerRegistrationTypes.map { it.name })
        }

        if (userVisitorRegistrationTypes.size == 0) {
            registrationTokenTextHint.visibility = View.GONE
            registrationTokenTextHintEmpty.visibility = View.VISIBLE
            registrationTokenTextView.text = ""
        } else {
            registrationTokenTextHint.visibility = View.VISIBLE
            registrationTokenTextHintEmpty.visibility = View.GONE
            registrationTokenTextView.text = joiner.join(userVisitorRegistrationTypes.map { it.name })
        }

        partnerSegmentedControl.selectedIndex = filterModeButtonId(filterSettings.partnerOperator.value)
        regSegmentedControl.selectedIndex = filterModeButtonId(filterSettings.visitorOperator.value)
    }

    /**
     * Shows an offline alert and returns false when there is no connection. Apply and revert stop
     * at this check without changing any state.
     */
    private fun checkIfOnline(): Boolean {
        if (!Connectivity.isOnline(this)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error_title_offline)
                .setMessage(R.string.error_offline)
                .setNeutralButton(R.string.button_ok, null)
                .show()
            return false
        }
        return true
    }

    private fun fetchFilterSettingsData() {
        // Container is made visible before the requests start, so the loading state is shown over
        // the form.
        container.visibility = View.VISIBLE

        // Flags are cleared and the counter set before any coroutine starts, so a result cannot be
        // counted against stale state.
        filtersRead = false
        partnerTypesRead = false
        visitorTypesRead = false
        pendingReads = 3

        showLoadingIndicator()

        // the view is refreshed only once all three requests have succeeded
        uiScope.launch {
            val filtersResult = async(Dispatchers.IO) { userModel.reportsClient().send(FetchFilterSettingsMessageStrategy()) }.await()
            // The counter is lowered before the result is checked, so touch is restored even when
            // this request failed.
            if (--pendingReads == 0) showLoadingIndicator(false)
            when (filtersResult) {
                is MessageResult.Ok -> {
                    val filters = filtersResult.value
                    filterSettings.partnerOperator = filters.partnerOperator
                    filterSettings.visitorOperator = filters.visitorOperator
                    // The saved id lists are stored as ULongArray, the same type the dialog
                    // listeners write.
                    filterSettings.partnerTypes = filters.partnerRegistrationTypes
                        .toULongArray()
                    filterSettings.visitorTypes = filters.visitorRegistrationTypes
                        .toULongArray()

                    filterSettings.partnerOperator = filters.partnerOperator
                    filtersRead = true

                    // Whichever of the three coroutines finishes last with all three successful
                    // does the matching and refresh. For example, if visitor types arrive first,
                    // then the settings, then partner types, only the partner-types coroutine runs
                    // this.
                    if (filtersRead && partnerTypesRead && visitorTypesRead) {
                        findUserRegistrationTypes()
                        updateView()
                    }
                }
                is MessageResult.Failed -> {
                    logError(filtersResult.error.toString())
                    makeErrorVisible(filtersResult.error, titleResId = R.string.error_title_fetchingFiltersFailed)
                }
            }
        }
        uiScope.launch {
            val partnerTypesResult = async(Dispatchers.IO) {
                userModel.reportsClient().send(
                    FetchRegistrationTypesMessageStrategy(ContactType.Partner)
                )
            }.await()
            if (--pendingReads == 0) showLoadingIndicator(false)
            when (partnerTypesResult) {
                is MessageResult.Ok -> {
                    // Keeps server order. This order is what the dialog shows.
                    allPartnerRegistrationTypes =
                        ImmutableList.copyOf(partnerTypesResult.value.map{RegistrationTypeItem(it)})
                    partnerTypesRead = true
                    if (filtersRead && partnerTypesRead && visitorTypesRead) {
                        findUserRegistrationTypes()
                        updateView()
                    }
                }
                is MessageResult.Failed -> {
                    logError(partnerTypesResult.error.toString())
                    makeErrorVisible(partnerTypesResult.error, titleResId = R.string.error_title_fetchingFiltersFailed)
                }
            }
        }
        uiScope.launch {
            val visitorTypesResult = async(Dispatchers.IO) {
                userModel.reportsClient().send(
                    FetchRegistrationTypesMessageStrategy(ContactType.Visitor)
                )
            }.await()
            if (--pendingReads == 0) showLoadingIndicator(false)
            when (visitorTypesResult) {
                is MessageResult.Ok -> {
                    allVisitorRegistrationTypes =
                        ImmutableList.copyOf(visitorTypesResult.value.map{RegistrationTypeItem(it)})
                    visitorTypesRead = true
                    if (filtersRead && partnerTypesRead && visitorTypesRead) {
                        findUserRegistrationTypes()
                        updateView()
                    }
                }
                is MessageResult.Failed -> {
                    logError(visitorTypesResult.error.toString())
                    makeErrorVisible(visitorTypesResult.error, titleResId = R.string.error_title_fetchingFiltersFailed)
                }
            }
        }

    }

    /**
     * Turns the saved id lists into item lists. Each id is looked up in a sorted copy of the
     * matching full list. Ids with no match are dropped, and the result follows the order of the
     * saved ids.
     */
    private fun findUserRegistrationTypes() {
        // Local sorted copies shadow the fields, so the fields keep server order for the dialog
        // rows.
        val allPartnerRegistrationTypes = ArrayList(allPartnerRegistrationTypes).also { Collections.sort(it) }
        val allVisitorRegistrationTypes = ArrayList(allVisitorRegistrationTypes).also { Collections.sort(it) }

        val partnerTypes = ArrayList<RegistrationTypeItem>()
        val visitorTypes = ArrayList<RegistrationTypeItem>()

        for (registrationTypeId in filterSettings.partnerTypes) {
            val index = Collections.binarySearch(allPartnerRegistrationTypes, registrationTypeId)
            if (index >= 0) {
                partnerTypes.add(allPartnerRegistrationTypes[index])
            }
        }

        for (registrationTypeId in filterSettings.visitorTypes) {
            val index = Collections.binarySearch(allVisitorRegistrationTypes, registrationTypeId)
            if (index >= 0) {
                visitorTypes.add(allVisitorRegistrationTypes[index])
            }
        }

        // The lists are replaced with new objects. Later dialogs get these through
        // buttonClickListener, which reads the fields at tap time.
        userPartnerRegistrationTypes = partnerTypes
        userVisitorRegistrationTypes = visitorTypes
    }

    /**
     * The divider is one dp tall and full width. Negative 16dp side margins let it extend 16dp
     * past each side of its parent's content area, with 16dp above and below.
     */
    private fun newVerticalLine(): View {
        val view = View(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            metrics.dpToPx(1)
        )
        params.setMargins(
            metrics.dpToPx(-16),
            metrics.dpToPx(16),
            metrics.dpToPx(-16),
            metrics.dpToPx(16)
        )
        view.layoutParams = params
        view.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.op15_vertical_line_color, null))
        return view
    }

    /**
     * A 24dp gap after the registration section, placed before the footer.
     */
    private fun newVerticalSpace(): View {
        val view = Space(this)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            metrics.dpToPx(24)
        )
        return view
    }

    /**
     * Same role as partnerChoiceListener, for the visitor id list.
     */
    private val visitorChoiceListener = object : MultiChoiceListener {
        override fun accepted(typeIds: LongArray) {
            filterSettings.visitorTypes = typeIds.toULongArray()
        }
    }

    /**
     * Tells the two controls apart by identity. The partner control sets partnerOperator, and the
     * registration control sets visitorOperator.
     */
    private val segmentedControlDelegate = object: SegmentedControl.Delegate {
        override fun onSelectionChanged(control: SegmentedControl) {
            if (control == partnerSegmentedControl) {
                filterSettings.partnerOperator = inclusionTypeFromButtonId(control.selectedIndex)
            } else if (control == regSegmentedControl) {
                filterSettings.visitorOperator = inclusionTypeFromButtonId(control.selectedIndex)
            }
        }
    }

    /**
     * Segment index to operator: 1 gives Include, 2 gives Exclude, and any other value gives All.
     * The order of R.array.segmented_control_data must match this mapping.
     */
    private fun inclusionTypeFromButtonId(buttonId: Int) : InclusionType {
        return when (buttonId) {
            1  -> InclusionType.Include
            2  -> InclusionType.Exclude
            else -> InclusionType.All
        }
    }

    /**
     * Returns Log.e's result. Callers in this activity ignore it.
     */
    private fun logError(msg: String): Int {
        return Log.e(TAG, msg)
    }

    /**
     * New controllers are built on each tap, so the pending changes always start empty and the
     * current lists are used.
     */
    private val buttonClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.partnerModifyFilterTokens -> {
                MultiChoiceController(R.string.dialog_title_selectPartnerTypes,
                    allPartnerRegistrationTypes, userPartnerRegistrationTypes).showDialog(partnerChoiceListener)
            }
            R.id.registrationModifyFilterTokens -> {
                MultiChoiceController(R.string.dialog_title_selectVisitorTypes,
                    allVisitorRegistrationTypes, userVisitorRegistrationTypes).showDialog(visitorChoiceListener)
            }
            R.id.revertToDefault -> {
                onResetFilters()
            }
        }
    }

    /**
     * Delegate, labels and font are set together for both controls. The font is applied only if
     * the resource loads.
     */
    private fun configureSegmentedControl(segmentedControl: SegmentedControl) {
        segmentedControl.delegate = segmentedControlDelegate
        val items = resources.getStringArray(R.array.segmented_control_data)
        segmentedControl.items = items
        ResourcesCompat.getFont(this, R.font.proxima_nova_bold)?.let {
            segmentedControl.typeface = it
        }
    }

    /**
     * InvalidCredentials logs out instead of showing an alert. InvalidRequest always shows the
     * operation-rejected message. Other errors show msgResId, or the network error when it is
     * null. Only the latest alert is kept for dismissal in onDestroy.
     */
    private fun makeErrorVisible(err: MessageError, msgResId: Int? = null, titleResId: Int? = null) {
        // Every caller in this activity passes only titleResId. The message is therefore the
        // operation-rejected text for InvalidRequest and the network error text otherwise.
        if (err is MessageError.InvalidCredentials) {
            userModel.logout()
        } else {
            errorAlertDialog = showErrorAlert(
                if (err is MessageError.InvalidRequest) R.string.error_operationRejected else msgResId ?: R.string.error_networkError,
                    titleResId ?: R.string.error_networkErrorTitle)
        }
    }


    /**
     * Inverse of inclusionTypeFromButtonId. For example, the Exclude value gives 2, and that index
     * maps back to Exclude. Any unknown byte shows index 0.
     */
    private fun filterModeButtonId(operator: Byte): Int {
        return if (operator == InclusionType.Include.value) {
            1
        } else if (operator == InclusionType.Exclude.value) {
            2
        } else {
            0
        }
    }

    /**
     * While shown, FLAG_NOT_TOUCHABLE makes the window ignore all touches. Callers must pass false
     * on every path, or the screen stays frozen.
     */
    private fun showLoadingIndicator(show: Boolean = true) {
        if (show) {
            window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressBar.visibility = View.VISIBLE
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds a centered, bold 14sp section title in code, with 16dp side padding and 8dp top and
     * bottom padding.
     */
    private fun createHeaderView(title: String): TextView {
        val view = TextView(this)
        view.typeface = ResourcesCompat.getFont(this, R.font.proxima_nova_bold)
        view.gravity = Gravity.CENTER
        view.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.setPadding(metrics.dpToPx(16), metrics.dpToPx(8), metrics.dpToPx(16), metrics.dpToPx(8))
        view.text = title
        return view
    }
}
