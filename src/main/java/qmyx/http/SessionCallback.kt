package qmyx.http

import app.http.EmptyCallback

/** A request callback that ignores the answer unless a method is overridden. */
abstract class SessionCallback : EmptyCallback()
