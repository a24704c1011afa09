package com.prirerex.fubao.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private fun search(activity: SearchActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.search_title)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aSearchListsMatchingDonatedGoodsKeepsItInHistoryAndOpensTheTappedOne() {
        TestServer.use()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "羽绒服")
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("results") { list.childCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list.getChildAt(0)).contains("九成新羽绒服"))
        assertEquals("羽绒服", UserSession.getInstance().getSearchRecord(MyApplication.context))
        assertEquals(listOf("羽绒服"), texts(activity.findViewById(R.id.flow_search)))

        list.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DonationGoodsDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("goods_id", 0))
    }

    @Test
    fun blankInputShowsTheHistoryOnlyAndATagSearchesAgain() {
        TestServer.use()
        UserSession.getInstance().setSearchRecord(MyApplication.context, "绘本,电饭煲")
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val flow = activity.findViewById<TagFlowLayout>(R.id.flow_search)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        search(activity, "   ")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_history).visibility)
        assertEquals(listOf("绘本", "电饭煲"), texts(flow))
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("绘本,电饭煲", UserSession.getInstance().getSearchRecord(MyApplication.context))

        flow.getChildAt(1).performClick()
        waitFor("results") { list.childCount > 0 }
        assertTrue(texts(list.getChildAt(0)).contains("旧电饭煲"))
    }

    @Test
    fun clearingTheHistoryAfterConfirmingEmptiesIt() {
        TestServer.use()
        UserSession.getInstance().setSearchRecord(MyApplication.context, "绘本")
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right).performClick()
        assertEquals("", UserSession.getInstance().getSearchRecord(MyApplication.context))
        assertEquals(0, activity.findViewById<TagFlowLayout>(R.id.flow_search).childCount)
    }
}
