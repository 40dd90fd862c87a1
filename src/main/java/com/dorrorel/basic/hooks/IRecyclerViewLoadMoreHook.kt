package com.dorrorel.basic.hooks

/**
 * A hook registered under a load-more list's class; the list runs it (with null) each time it
 * starts loading the next page.
 */
interface IRecyclerViewLoadMoreHook : IHook<Unit, Any?>
