/*
 * A named list type for AddressEntityItem values, built on ArrayList. Each override only calls the
 * ArrayList version, so contains, indexOf and remove match items by data-class equals, meaning
 * every field must be equal.
 */
package com.prirerex.fubao.bean

import java.util.ArrayList

class AddressEntity : ArrayList<AddressEntityItem>() {
    override fun contains(element: AddressEntityItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: AddressEntityItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AddressEntityItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AddressEntityItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): AddressEntityItem {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
