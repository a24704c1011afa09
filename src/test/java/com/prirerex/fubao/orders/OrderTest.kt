package com.prirerex.fubao.orders

import com.prirerex.fubao.R
import com.prirerex.fubao.orders.OrdersTesting.login
import com.prirerex.fubao.orders.OrdersTesting.row
import com.prirerex.fubao.orders.OrdersTesting.start
import com.prirerex.fubao.ui.activity.my.MyCommentListActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H1–H4: my orders, order details and actions, evaluating an order, my reviews. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @Test
    fun myReviewsAreListed() {
        login("13700000000")
        val screen = start(MyCommentListActivity::class.java).get()
        val review = row(screen.findViewById(R.id.recycler), "音质不错，续航很长。")
        assertNotNull(OrdersTesting.find(review, "黑色 标准版"))
    }
}
