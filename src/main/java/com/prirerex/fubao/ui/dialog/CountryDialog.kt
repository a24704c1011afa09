/*
 * Bottom-anchored, full-width dialog that shows the given export-country entries in a four-column
 * grid through CountryDialogAdapter. It closes from its close icon or from a touch outside. The
 * dialog itself sets no item click listener.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsInfoEntity
import com.prirerex.fubao.ui.adapter.home.CountryDialogAdapter

class CountryDialog(
    var baseList: List<GoodsInfoEntity.ExportCountryNameBean>,
    var activity: Activity
) :
    Dialog(activity, R.style.dialog_d) {

    private val mAdapter by lazy {
        CountryDialogAdapter(baseList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_country)
        initView()
        initData()
    }

    override fun show() {
        super.show()
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        // The first super.show() call runs onCreate, so the close icon exists here; each show sets
        // the listener again, replacing the previous one.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        // Four columns: with ten entries, this lays out rows of 4, 4 and 2.
        recycler.layoutManager = GridLayoutManager(recycler.context, 4)
        recycler.adapter = mAdapter
    }

    private fun initData() {

    }
}
