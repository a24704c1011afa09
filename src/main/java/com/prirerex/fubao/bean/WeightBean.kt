/*
 * Mutable list of WeightBeanItem records where every override only delegates to ArrayList, so
 * contains, indexOf, lastIndexOf and remove match items through WeightBeanItem's data-class
 * equals.
 */
package com.prirerex.fubao.bean

class WeightBean : ArrayList<WeightBeanItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: WeightBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: WeightBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: WeightBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: WeightBeanItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): WeightBeanItem {
        return super.removeAt(index)
    }
}
