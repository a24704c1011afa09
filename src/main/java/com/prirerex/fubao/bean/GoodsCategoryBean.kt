/*
 * A list of category items under its own class name; each override only forwards to ArrayList, so
 * behaviour matches a plain ArrayList.
 */
package com.prirerex.fubao.bean

class GoodsCategoryBean : ArrayList<GoodsCategoryBeanItem>(){
    override fun contains(element: GoodsCategoryBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: GoodsCategoryBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: GoodsCategoryBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: GoodsCategoryBeanItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws for any index outside 0 until size, exactly as ArrayList does.
     */
    override fun removeAt(index: Int): GoodsCategoryBeanItem {
        return super.removeAt(index)
    }
}
