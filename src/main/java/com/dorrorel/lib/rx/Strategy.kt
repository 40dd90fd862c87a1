package com.dorrorel.lib.rx

/**
 * How [BasePresenter.produce] hands a request's result to the view.
 */
enum class Strategy {
    /**
     * The first result (or the error) is delivered once, as soon as a view is attached, and the
     * request is then done until it is started again.
     */
    DELIVER_ONLY_ONCE,

    /**
     * The latest result is kept and delivered again each time a view attaches, until the request
     * is stopped.
     */
    DELIVER_LATEST_CACHE
}
