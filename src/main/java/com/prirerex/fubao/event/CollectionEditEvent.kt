/*
 * Immutable pair of an integer type code and an edit-mode flag.
 */
package com.prirerex.fubao.event

class CollectionEditEvent(
        val type: Int,
        val isEdit: Boolean
)
