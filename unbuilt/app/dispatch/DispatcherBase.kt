package app.dispatch

import ch.a2_2
import ch.r0_2

/**
 * Base class of the handler-backed dispatchers.
 */
public sealed class DispatcherBase : a2_2(), r0_2
