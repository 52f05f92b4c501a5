/*
 * Hosts the app's navigation graph under a custom toolbar and drives the action bar, the options
 * menu and a full-screen dialog menu from the current destination and the session held in
 * UserModel. Each session state emission is checked in navigateToLoginIfNeeded, and each
 * destination change picks whether Up is shown. Filter work runs through local broadcasts: a
 * result from FilterSettingsActivity is sent on as "userAppliedFilterSettings", and
 * "newFilterSettingsFetched" updates the dashboard filter icon. That receiver is live only between
 * onResume and onPause, and filterMenuItem exists only once the dashboard menu has been created.
 */
package com.daldara.visitintelligence

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import app.proto.FilterAppliedType
import app.reports.SessionState
import app.reports.copy
import app.icon.IconBuilder
import app.icon.IconStyle

import com.daldara.visitintelligence.filters.FilterSettingsActivity
import com.daldara.visitintelligence.info.AboutActivity
import com.daldara.visitintelligence.info.LicensesActivity
import com.daldara.visitintelligence.util.CustomTypefaceSpan
import com.daldara.visitintelligence.util.makeLogTag

class MainActivity : FixedOrientationActivity() {

    private val logTag = makeLogTag(MainActivity::class)

    /**
     * Obtained through ViewModelProviders on this activity, so the same UserModel instance serves
     * the whole activity scope.
     */
    private val userModel: UserModel by lazy { ViewModelProviders.of(this).get(UserModel::class.java) }

    /**
     * Lazy because the nav host only exists after setContentView; the first access must come after
     * that call in onCreate.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.nav_host_fragment) }

    /**
     * Built from the graph, so only the graph's start destination counts as top level here;
     * setupDestinationListener then overrides whether Up is displayed.
     */
    private val appBarConfiguration by lazy {
        AppBarConfiguration.Builder(navController.graph).build()
    }

    /**
     * Read only in the privileged branch of the destination listener; on these two destinations Up
     * is hidden.
     */
    private val topLevelDestinations = arrayOf(R.id.login_dest, R.id.orgaList_dest)

    private lateinit var toolbar: Toolbar
    private lateinit var menuDialog: Dialog
    private lateinit var filterMenuItem : MenuItem

    private val filterSettingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "newFilterSettingsFetched" -> {
                    // Elvis binds tighter than !=, so a missing or non-FilterAppliedType extra
                    // becomes None and yields false. For example, an extra other than None gives
                    // true and a solid icon.
                    updateFilterButtonIcon( intent.getSerializableExtra("filtersApplied") as? FilterAppliedType ?: FilterAppliedType.None != FilterAppliedType.None )
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        logDebug("${navController.currentDestination?.label}")
        // Runs before navigateUp, so currentDestination is still the screen being left when the
        // selection is cleared.
        resetFilterState()
        return navController.navigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // result of the filter settings screen
            1001 -> {
                when (resultCode) {
                    // All three outcomes send the same broadcast with no extras; any other result
                    // code is ignored.
                    FilterSettingsActivity.RESULT_FILTERS_APPLIED, FilterSettingsActivity.RESULT_FILTERS_RESET, FilterSettingsActivity.RESULT_FILTERS_CANCELLED -> {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("userAppliedFilterSettings"))
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onBackPressed() {
        // Clears the selection for the screen being left before the back navigation happens.
        resetFilterState()

        // On the organization list, back closes the activity.
        if (navController.currentDestination?.id == R.id.orgaList_dest) {
            this.finish()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.toolbar)!!
        // Must come before setupActionBarWithNavController, which works on the support action bar.
        setSupportActionBar(toolbar)

        adjustTitle()

        supportActionBar?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.action_bar_gradient, null
            )
        )

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Every emission, including the current value delivered when observation starts, can send
        // the user to login.
        userModel.sessionState.observe(this, Observer { sessionState ->
            navigateToLoginIfNeeded(sessionState)
        })

        setupDestinationListener()

        // Creates menuDialog here because onOptionsItemSelected and updateUsernameLabel use it
        // without a check.
        createMenuDialog()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The main menu appears only on the expo and organization lists; its first item gets a
        // regular-style icon.
        if (navController.currentDestination?.id == R.id.expoList_dest
            || navController.currentDestination?.id == R.id.orgaList_dest
        ) {
            menuInflater.inflate(R.menu.main_menu, menu)
            menu.getItem(0).icon = IconBuilder(
                this, IconStyle.REGULAR,
                61442
            ).apply {
                withColor(R.color.visit_white)
                withTextSize(18)
            }.toDrawable()
        }

        if (navController.currentDestination?.id == R.id.dashboard_dest) {
            menuInflater.inflate(R.menu.dashboard_menu, menu)
            // filterMenuItem is only assigned here; a broadcast that comes before the dashboard
            // menu has been created leaves no icon to update.
            filterMenuItem = menu.getItem(0)
            updateFilterButtonIcon(false)
        }

        //the login destination gets no menu icon
        if (navController.currentDestination?.id != R.id.login_dest) {
            menu.getItem(1).icon = IconBuilder(
                this, IconStyle.REGULAR,
                61762
            ).apply {
                withColor(R.color.visit_white)
                withTextSize(18)
            }.toDrawable()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            //button to main menu
            R.id.action_menu -> {
                // The greeting is built again, so a user who logged in after onCreate sees it.
                updateUsernameLabel()
                menuDialog.show()
                true
            }
            R.id.action_filter ->{
                val intent = Intent(this, FilterSettingsActivity::class.java)
                startActivityForResult(intent, 1001)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filterSettingsReceiver)
        super.onPause()
    }

    override fun onResume() {
        // Registered only while the activity is in the foreground; a broadcast sent while it is
        // paused is not seen, and the icon waits for the next one.
        LocalBroadcastManager.getInstance(this).registerReceiver(filterSettingsReceiver, IntentFilter("newFilterSettingsFetched"))
        super.onResume()
    }

    fun adjustTitle() {
        val views = ArrayList<View>()
        // Matches views by their text, so only views showing the current activity title are found.
        this.window.decorView.findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT)
        if (views.size > 0) {
            // With several matches, the one whose parent is the Toolbar is used; if none matches,
            // titleView is null and nothing changes.
            val titleView = if (views.size != 1)
                views.find { return@find it.parent is Toolbar } as AppCompatTextView?
            else views[0] as AppCompatTextView
            titleView?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                // Widening to MATCH_PARENT lets the title fill the toolbar width.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
                it.setTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_bold))
                // The dimension resource is already in pixels, so it is applied as
                // COMPLEX_UNIT_PX.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimension(R.dimen.title_font_size))
            }
        }
    }

    fun createMenuDialog() {
        // The translucent no-title theme lets the custom layout cover the whole window.
        menuDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        menuDialog.setContentView(R.layout.menu_custom_dialog)
        menuDialog.window?.attributes?.windowAnimations =
            R.style.MenuDialogAnimation
        // Listeners can only be attached after setContentView, because they look up views inside
        // the dialog.
        setupMenuListeners()

    }

    fun updateUsernameLabel() {
        val usernameLabel = menuDialog.findViewById<TextView>(R.id.username_label)!!
        val userName =
            SpannableStringBuilder(resources.getString(
                R.string.userGreeting, userModel.sessionState.value.getUsername()))
        val rootFont = ResourcesCompat.getFont(this, R.font.proxima_nova_regular)
        val boldFont = ResourcesCompat.getFont(this, R.font.proxima_nova_bold)
        with(userName) {
            // Offsets are fixed, not taken from the string: characters 0–2 get the regular font
            // and 4 up to the last character exclusive get bold. For a 10-character greeting,
            // index 3 and index 9 get neither span.
            setSpan(
                CustomTypefaceSpan(
                    "",
                    rootFont
                ), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                CustomTypefaceSpan(
                    "",
                    boldFont
                ), 4, userName.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        usernameLabel.text = userName
    }

    fun setupMenuListeners() {
        menuDialog.findViewById<RelativeLayout>(R.id.closeMenu)!!
            .setOnClickListener { menuDialog.dismiss() }

        //set username label
        updateUsernameLabel()

        // clicks on the panel itself do nothing
        menuDialog.findViewById<LinearLayout>(R.id.menu_panel)!!
            .setOnClickListener { }

        //log out
        menuDialog.findViewById<RelativeLayout>(R.id.logOutLine)!!
            .setOnClickListener {
                // The dialog closes right after logout; moving to login follows from the session
                // observer in onCreate.
                userModel.logout()
                menuDialog.dismiss()
            }

        //rate us
        menuDialog.findViewById<RelativeLayout>(R.id.rateLine)!!
            .setOnClickListener {
                val appPackageName = packageName
                // Tries the store app scheme first and falls back to the web address when no
                // activity handles it.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
                menuDialog.dismiss()
            }

        //about
        menuDialog.findViewById<RelativeLayout>(R.id.aboutLine)!!
            .setOnClickListener {
                val intent = Intent(this, AboutActivity::class.java)
                startActivity(intent)
                menuDialog.dismiss()
            }

        //licenses
        menuDialog.findViewById<RelativeLayout>(R.id.licensesLine)!!
            .setOnClickListener {
                val intent = Intent(this, LicensesActivity::class.java)
                startActivity(intent)
                menuDialog.dismiss()
            }
    }

    fun resetFilterState() {
        // On the dashboard the selected expo id is reset to 0; on the expo list the selected
        // organization id is reset to 0; other destinations keep the session unchanged.
        when (navController.currentDestination?.id) {
            R.id.dashboard_dest -> {
                userModel.sessionState.value = userModel.sessionState.value.copy(selectedExpoId = 0)
            }
            R.id.expoList_dest -> {
                userModel.sessionState.value = userModel.sessionState.value.copy(selectedOrgaId = 0)
            }
            else -> Unit
        }
    }

    fun setupDestinationListener() {
        // The rule is chosen on each destination change, from the session value at that time.
        // Privileged users see Up everywhere except login and the organization list; others see it
        // only on the dashboard.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (userModel.sessionState.value.isPrivilegedUser()) {
                supportActionBar?.setDisplayHomeAsUpEnabled(!topLevelDestinations.contains(destination.id))
                logDebug("Destination ID  ${destination}.id")
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(destination.id == R.id.dashboard_dest)
                logDebug("Destination ID ${destination}.id  and 2131361899")
            }
        }

    }

    fun logDebug(message: String) = Log.d(logTag, message)

    fun updateFilterButtonIcon( filterApplied : Boolean )
    {
        // Returns quietly until the dashboard menu has assigned filterMenuItem, so an early
        // broadcast has no effect.
        if (!this::filterMenuItem.isInitialized) return
        // A solid icon marks active filters and a light one marks none; onCreateOptionsMenu starts
        // with the light one.
        val style = if(filterApplied) IconStyle.SOLID
                            else IconStyle.LIGHT
        filterMenuItem.icon = IconBuilder(
            this,
            style,
            61616
        ).apply {
            withColor(R.color.visit_white)
            withTextSize(18)
        }.toDrawable()
    }

    fun navigateToLoginIfNeeded(sessionState: SessionState) {
        // Navigates with the global action each time the session says organizations should not be
        // shown.
        if (!sessionState.shouldShowOrganizations()) {
            //we need to trigger the action to the login screen
            navController.navigate(R.id.action_global_login)

        }
    }

}
