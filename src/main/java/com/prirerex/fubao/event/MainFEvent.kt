/*
 * Immutable holder of one Boolean, firstOpenApp, fixed at construction.
 */
package com.prirerex.fubao.event

class MainFEvent(
        val firstOpenApp: Boolean)
