/*
 * Provides a main-thread coroutine scope that cancels itself on a lifecycle's destroy event.
 */
package com.daldara.visitintelligence

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope on the main thread. Added as an observer to a lifecycle, it cancels its
 * coroutines when that lifecycle is destroyed, and not before, so it outlives a rebuilt view.
 */
class MainScope : CoroutineScope, LifecycleObserver {
    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels the scope's job, so coroutines launched afterwards are cancelled at once.
        cancel()
    }
}
