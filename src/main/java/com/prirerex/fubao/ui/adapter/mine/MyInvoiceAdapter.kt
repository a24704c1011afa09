/*
 * Fills item_invoice rows with the invoice title, a tax-number line and a type icon, all chosen by
 * the invoice type. Deletion is left to the host, which receives tv_delete through the child click
 * listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.MyInvoiceListBean

class MyInvoiceAdapter(data: MutableList<MyInvoiceListBean.Data>?) :
        BaseQuickAdapter<MyInvoiceListBean.Data, BaseViewHolder>(R.layout.item_invoice, data) {


    private var isEdit = false
    override fun convert(holder: BaseViewHolder, item: MyInvoiceListBean.Data) {

        val textView: TextView = holder.getView(R.id.tv_title)
        val textView1: TextView = holder.getView(R.id.tv_duty_paragraph)
        val imageView: ImageView = holder.getView(R.id.type)
        holder.addOnClickListener(R.id.tv_delete)
        // Type 1 shows the geren icon with "--" in place of a tax number. Any other type shows
        // invoice_txa after the same "税号: " prefix, with the qi icon.
        if (item.type == 1) {
            textView1.setText("税号: --")
            imageView.setImageResource(R.mipmap.geren)
        } else {
            textView1.setText("税号: " + item.invoice_txa)
            imageView.setImageResource(R.mipmap.qi)
        }

        textView.setText(item.invoice_title)
    }
}
