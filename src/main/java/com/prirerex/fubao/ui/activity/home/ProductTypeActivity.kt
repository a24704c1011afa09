/*
 * An empty class in the home activity package, with no members.
 */
package com.prirerex.fubao.ui.activity.home

class ProductTypeActivity {

}
