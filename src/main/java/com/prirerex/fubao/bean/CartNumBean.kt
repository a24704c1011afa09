/*
 * Holds a single mutable num value, stored as a String rather than a number.
 */
package com.prirerex.fubao.bean

class CartNumBean(var num:String="")
