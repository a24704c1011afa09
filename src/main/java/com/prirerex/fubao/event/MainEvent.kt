package com.prirerex.fubao.event

/**
 * Asks MainActivity to show the tab at index.
 */
class MainEvent(
        val index: Int)
