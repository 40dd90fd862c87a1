/*
 * Concrete subclass of the fragment's nested UpperCaseTransform, adding no members.
 */
package com.dorrorel.activity.ui.usecar

internal class SetUpUpperCaseTransform : UseCarDriverEditFragment.UpperCaseTransform()
