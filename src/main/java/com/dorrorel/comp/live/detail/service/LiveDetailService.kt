/*
 * Declares an interface with no members, so it defines no requests.
 */
package com.dorrorel.comp.live.detail.service

interface LiveDetailService {
}
