/*
 * Declares an empty response class that has no fields and no behaviour.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.brand.entity

class MotoBrandResp {
}
