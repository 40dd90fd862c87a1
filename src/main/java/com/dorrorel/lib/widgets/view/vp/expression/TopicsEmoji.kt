package com.dorrorel.lib.widgets.view.vp.expression

private val TOPIC = Regex("#([^#]+)#")

/**
 * False when a topic of the text ("#name#") holds an expression, which topics may not.
 */
fun String.checkTopicsEmoji(): Boolean = TOPIC.findAll(this).none { Expressions.hasExpression(it.groupValues[1]) }
