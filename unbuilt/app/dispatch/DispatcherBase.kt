package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base class of the handler-backed dispatchers.
 */
public sealed class DispatcherBase : MainCoroutineDispatcher(), Delay
