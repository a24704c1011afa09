/*
 * Declares a class whose private method creates and starts a thread with an empty body.
 */
package com.prirerex.fubao.bean

class Test {
    private fun t(){
        val thread=Thread{  }
        thread?.start()
    }
}
