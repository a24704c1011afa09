/*
 * A list of city entries: an ArrayList of CityBeanItem that adds no members.
 */
package com.prirerex.fubao.bean

class CityBean: ArrayList<CityBeanItem>()
