package com.daldara.visitintelligence.expo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.reports.ExpoListRequest
import app.reports.MessageError
import app.reports.MessageResult
import app.reports.SelectedExpoRequest
import app.reports.copy
import com.daldara.visitintelligence.MainScope
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.list.FilterableListAdapter
import com.daldara.visitintelligence.list.FilterableListFragment
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.EmptyRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Expo list screen. Tapping an expo sends SelectedExpoRequest, stores the returned session id, and
 * moves to the dashboard once readers are set.
 */
class ExpoListFragment : FilterableListFragment<ExpoListItem>() {

    // TAG для логов
    private val TAG = makeLogTag(ExpoListFragment::class)

    // Scope для корутин UI
    private val uiScope = MainScope()

    // Признак того, что пользователь выбрал выставку, но запрос на ее выбор еще не дошел до сервера
    // (результат еще не пришел)
    private var selectingExpo = false

    // ID выставки из состояния сессии, которую нужно найти в полученном списке
    private var pendingExpoId: ULong? = null

    // Признак из аргументов навигации: показать все выставки
    private var shouldShowAll: Boolean = false

    // Фильтр списка выставок
    private lateinit var listFilter: ExpoListFilter

    override fun layoutId(): Int {
        return R.layout.fragment_expo_list
    }

    override fun createListAdapter(): FilterableListAdapter<ExpoListItem, *> {
        return ExpoListAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // scope отслеживает жизненный цикл фрагмента
        lifecycle.addObserver(uiScope)

        setHasOptionsMenu(true)

        // Without arguments, or when the argument is null, shouldShowAll stays false.
        arguments?.let { ExpoListFragmentArgs.fromBundle(it).shouldShowAll }?.let {
            // Берем признак из аргументов навигации
            shouldShowAll = it
        } ?: run {
            shouldShowAll = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Создаем фильтр списка выставок.
        listFilter = ExpoListFilter(this, savedInstanceState?.getBundle("listFilter"))

        val userModel = getUserModel()

        // Если выставка уже выбрана, пробуем сразу перейти дальше
        if (userModel.sessionState.value.hasSelectedExpo()) {
            chooseNextDestination()

            // Если при этом еще и читалки выбраны, то можем идти сразу дальше
            if (userModel.readers != null) {
                chooseNextDestination()
            } else {
                // Запоминаем ID выставки, чтобы найти ее в полученном списке
                pendingExpoId = userModel.sessionState.value.selectedExpoId.toULong()
            }
        }

        // Сбрасываем признак выбора выставки
        selectingExpo = false

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Настраиваем состояние offline для пустого списка
        updateOfflineState(view)
        return view
    }

    /**
     * Запрашивает список выставок и передает результат в список.
     */
    override fun fetchList() {
        uiScope.launch {
            val listTask = async(Dispatchers.IO) {
                getUserModel().backend.send(
                    ExpoListRequest(shouldShowAll)
                )
            }
            // The request runs on Dispatchers.IO, but this branch runs back in uiScope, so
            // setResult and the views are touched on the main thread.
            when (val result = listTask.await()) {
                is MessageResult.Ok -> {
                    setResult(
                        null,
                        result.value.map {
                            ExpoListItem(it)
                        }
                    )
                }
                is MessageResult.Failed -> {
                    // A null list makes setResult skip the pending lookup, so pendingExpoId is
                    // kept for the next successful fetch.
                    setResult(null, null)

                    // Показываем пользователю сообщение об ошибке
                    makeErrorVisible(result.error, R.string.error_expoList_fetchFailed)
                }
            }
        }
    }

    override fun setResult(err: MessageError?, list: List<ExpoListItem>?) {
        super.setResult(err, list)

        // Если список получен и pendingExpoId еще установлено, то ищем эту выставку в списке
        // и устанавливаем ее в UserModel
        if (err == null && list != null && pendingExpoId != null) {
            // firstOrNull passes null to selectExpo when the session's expo is not in the received
            // list, for example when it is hidden because shouldShowAll is false.
            getUserModel().selectExpo(
                list.firstOrNull { it.id.toULong() == pendingExpoId }
            )

            // Используем pendingExpoId только один раз
            pendingExpoId = null

            // Переходим на следующий destination
            chooseNextDestination()
        }
    }

    /**
     * Если текущий destination - список выставок: при выбранных читалках переходит дальше,
     * иначе запоминает ID выставки из состояния сессии.
     */
    private fun chooseNextDestination() {
        // This only acts while the expo list is the current destination. Calls made after
        // navigating away do nothing, so repeated calls cannot navigate twice. If readers are
        // still null, pendingExpoId is set again, and the next list result repeats the lookup.
        getNavController()?.currentDestination?.also { destination ->
            if (destination.id == R.id.expoList_dest) {
                if (getUserModel().readers != null) {
                    getNavController()?.navigate(ExpoListFragmentDirections.toDashboard())
                } else {
                    pendingExpoId = getUserModel().sessionState.value.selectedExpoId.toULong()
                }
            }
        }
    }

    /**
     * Обработка нажатия на кнопку (карточку) списка выставок.  Пользователь выбрал выставку к использованию
     */
    override fun onClick(model: ExpoListItem) {
        // selectingExpo blocks double taps while a request is in flight. On success it stays true,
        // so later taps are ignored. It is reset only on failure or when the view is recreated.
        if (selectingExpo) {
            logDebug("SelectExpoMessageStrategy already called")
            return
        }

        // Ставим флаг, что вызываем сервис
        selectingExpo = true

        uiScope.launch {
            // The session id from the response is written into the session state before selectExpo
            // and navigation, so the next screen sees the new session.
            val selectTask = async(Dispatchers.IO) {
                getUserModel().backend.send(
                    SelectedExpoRequest(model.id, null)
                )
            }
            // После запроса SelectedExpoRequest нам нужно обновить stores:
            // SessionState, UserModel
            when (val result = selectTask.await()) {
                is MessageResult.Ok -> {
                    // Получили sessionId, который сохраняем в состоянии
                    getUserModel().sessionState.value =
                        getUserModel().sessionState.value.copy(
                            selectedExpoId = result.value
                        )

                    // Устанавливаем выставку в UserModel
                    getUserModel().selectExpo(model)

                    // Идем на следующее место
                    chooseNextDestination()
                }
                is MessageResult.Failed -> {
                    // Возвращаем взад флаг, что все еще выбираем выставку, т.к. наш запрос не
                    // был успешным
                    selectingExpo = false

                    // The flag was already cleared above, so the user can tap again after the
                    // error message.
                    logError("Failed to select expo: ${result.error}")

                    // Выводим пользователю сообщение об ошибке
                    makeErrorVisible(result.error, R.string.error_expoList_selectFailed)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // This throws UninitializedPropertyAccessException if onCreateView has not run yet and
        // listFilter is unset.
        listFilter.configureSearchView(menu)
    }

    // NavController хоста навигации активити
    private fun getNavController(): NavController? {
        return activity?.let {
            Navigation.findNavController(it, R.id.nav_host_fragment)
        }
    }

    // Вывод отладочного сообщения в лог
    private fun logDebug(message: String) = Log.d(TAG, message)

    private fun logError(message: String) = Log.e(TAG, message)

    /**
     * When offline, the offline block becomes the list's empty view. Online, it is hidden and the
     * empty view is removed. The view is returned unchanged.
     */
    private fun updateOfflineState(view: View?) : View? {
        val offlineStateView = view?.findViewById<LinearLayout>(R.id.offlineStateView)
        val recyclerView = view?.findViewById<EmptyRecyclerView>(R.id.recycler_view)

        val offlineStateTitle = view?.findViewById<TextView>(
            R.id.offlineStateTitle
        )
        val offlineTextContent = view?.findViewById<TextView>(
            R.id.offlineTextContent
        )
        // Без связи показываем состояние offline вместо пустого списка
        if (Connectivity.isOffline(requireContext())) {
            offlineStateView?.visibility = View.VISIBLE
            offlineStateTitle?.text = resources.getText(R.string.state_offline_title)
            offlineTextContent?.text = resources.getText(R.string.state_offline_content)
            recyclerView?.setEmptyView(offlineStateView)
        } else {
            offlineStateView?.visibility = View.GONE
            recyclerView?.setEmptyView(null)
        }
        return view
    }

    /**
     * Задает view для пустого списка: отдельную, если пусто из-за текста поиска,
     * иначе состояние offline или пустого списка выставок
     */
    fun setEmptyView(notEmptySearchText: Boolean) {
        val recyclerView = activity?.findViewById<EmptyRecyclerView>(R.id.recycler_view)

        val emptyTextView = activity?.findViewById<TextView>(R.id.empty_text_view)
        val icon = activity?.findViewById<TextView>(R.id.icon)
        if (notEmptySearchText) {
            // Show that search result is empty
            emptyTextView?.text = resources.getString(R.string.error_nothing_found)
            icon?.text = resources.getString(R.string.fa_icon_nothing_found)
            val emptySearch = activity?.findViewById<View>(R.id.empty_search)
            recyclerView?.setEmptyView(emptySearch)
        } else {
            val emptySearch = activity?.findViewById<View>(R.id.empty_search)
            val offlineStateTitle = activity?.findViewById<TextView>(
                R.id.offlineStateTitle
            )
            val offlineTextContent = activity?.findViewById<TextView>(
                R.id.offlineTextContent
            )
            emptySearch?.visibility = View.GONE
            emptyTextView?.text = ""
            icon?.text = ""
            if (Connectivity.isOffline(requireContext())) {
                offlineStateTitle?.text = resources.getText(R.string.state_offline_title)
                offlineTextContent?.text = resources.getText(R.string.state_offline_content)
            } else {
                offlineStateTitle?.text = resources.getText(R.string.state_empty_expo_list)
                offlineTextContent?.text = resources.getText(R.string.state_empty_expo_description)
            }
            // The same offlineStateView serves both the offline state and the empty-list state;
            // only its texts differ.
            recyclerView?.setEmptyView(activity?.findViewById(R.id.offlineStateView))
        }
    }
}
