/*
 * Shows a paged list of orders, filtered by the status type passed to setInstance, an order type,
 * and a search name, and runs the action that each order's status allows. Refresh, load-more,
 * lazyLoad, onResume and onHiddenChanged all set CURRENT_PAGE and call loadData, which fills
 * baseList, the list the adapter shows. Item buttons branch on the order's status string to
 * payment, cancelling, receipt confirmation, evaluation, logistics or invoice screens. Payment
 * results do not come back to payOrder: they arrive as RxBus PayEvent or WXPayEvent, and a success
 * reloads page 1.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.OrderListEntity
import com.prirerex.fubao.bean.PayBean
import com.prirerex.fubao.event.OrderTypeEvent
import com.prirerex.fubao.event.PayEvent
import com.prirerex.fubao.event.SearchValueEvent
import com.prirerex.fubao.event.WXPayEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.MyInvoiceInfoActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderDetailsActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderToEvaluateActivity
import com.prirerex.fubao.ui.adapter.mine.OrderAdapter
import com.prirerex.fubao.ui.dialog.OrderDialog
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.prirerex.fubao.showToast
import com.prirerex.fubao.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.HashMap

/**
 * 订单列表
 */
class OrderFragment : BaseFragment() {

	/**
	 * Sent as "order_type" with every list request. It starts at 0 and only OrderTypeEvent changes
	 * it.
	 */
	private var orderType = 0
	private lateinit var dialog: PayTypeDialog
	/**
	 * Holds the choice from PayTypeDialog. payOrder sends it as "mode", and on success 1 goes to
	 * wxPay, 2 goes to aliPay, and any other value does nothing.
	 */
	var mPayType = 0
	private var type = 0
	/**
	 * Set when an item or item button is tapped, so the next onResume reloads page 1 and shows
	 * changes made on the screen that was opened.
	 */
	private var isResume = false
	/**
	 * Sent as "name" only when non-empty. Only a SearchValueEvent whose type matches this
	 * fragment's type changes it.
	 */
	private var searchValue = ""

	/**
	 * The adapter wraps this same list. Page 1 replaces its contents and later pages append to it.
	 */
	private var baseList: ArrayList<OrderListEntity.DataBean> = arrayListOf()
	/**
	 * Evaluates to null if the fragment has no activity on first access, and loadData then skips
	 * all result handling.
	 */
	private val mAdapter by lazy {
		activity?.let {
			OrderAdapter(baseList)
		}
	}

	companion object {
		fun setInstance(type: Int): OrderFragment {
			val mFragment = OrderFragment()
			mFragment.arguments = Bundle().apply { putInt("type", type) }
			// The type is kept in this field and in the arguments Bundle. loadData sends it as
			// the "status" filter, and getSearchValue matches it against SearchValueEvent.type.
			mFragment.type = type
			return mFragment
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.common_list
	}

	override fun lazyLoad() {
		CURRENT_PAGE = 1
		loadData()
	}

	override fun initView() {
		// The argument takes precedence over the field, so a recreated fragment, whose field
		// starts at 0 again, still gets its type.
		type = arguments?.getInt("type", type) ?: type
		mLayoutStatusView = view!!.findViewById(R.id.multipleStatusView)

		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
			CURRENT_PAGE = 1
			loadData()
		}
		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
			// The page is raised before the request; loadData's error handlers lower it again so a
			// failed page can be retried.
			CURRENT_PAGE += 1
			loadData()
		}

		with(view!!.findViewById<RecyclerView>(R.id.recycler)) {
			setHasFixedSize(true)
			isNestedScrollingEnabled = false
			layoutManager = LinearLayoutManager(context)
			adapter = mAdapter
			mAdapter!!.setOnItemClickListener { adapter, _, i ->     //item点击
				isResume = true
				val bean = adapter.getItem(i) as OrderListEntity.DataBean
				val bundle = Bundle()
				bundle.putInt("order_id", bean.id)
				startActivity(Intent(this@OrderFragment.context, MyOrderDetailsActivity::class.java).putExtras(bundle))
			}
			mAdapter!!.setOnItemChildClickListener { adapter, view, i ->   //item按钮点击
				isResume = true
				val bean = adapter.getItem(i) as OrderListEntity.DataBean
				val bundle = Bundle()
				bundle.putInt("order_id", bean.id)
				when (view.id) {
					// Status strings not listed here leave btn1 without any action.
					R.id.btn1 -> when (bean.status) {
						"1" -> {
							dialog = PayTypeDialog(requireActivity())
							dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
								override fun click(type: Int) {
									mPayType = type
									// Only the first goods entry decides the "type" sent to pay.
									// For example, goods_type 2 with is_status 2 gives 3, and any
									// other goods_type gives 1. goods_type 2 with any other
									// is_status keeps the previous mGoodType.
									if ((bean.order_goods[0]).goods_type == 2) {
										if (bean.is_status() == 1) mGoodType = 2
										else if (bean.is_status() == 2) mGoodType = 3
									} else {
										mGoodType = 1
									}
									payOrder(bean.order_sn)
								}
							})
							dialog.show()
						}
						"3" -> showOrderConfirmReceiptDialog(bean)
						"5" -> {
							// evaluate 0 opens the evaluation screen and 1 shows a toast; any
							// other value does nothing.
							val evaluate = bean.order_goods[0].evaluate
							if (evaluate == 0) {
								startActivity(Intent(this@OrderFragment.context, MyOrderToEvaluateActivity::class.java).putExtras(bundle))
							} else if (evaluate == 1) {
								showToast(this@OrderFragment, "该订单已评价")
							}

						}
					}
					R.id.btn2 -> when (bean.status) {
						"1" -> showOrderCancelDialog(bean)
						"2", "4", "6", "7" -> startActivity(Intent(this@OrderFragment.context, MyOrderDetailsActivity::class.java).putExtras(bundle))
						"3" -> {
							// H5UrlActivity receives type 6 and the logistics number along with
							// order_id.
							if (!StringUtils.isEmpty(bean.logistic_num)) {
								bundle.putInt("type", 6)
								bundle.putString("num", bean.logistic_num)
								startActivity(Intent(requireContext(), H5UrlActivity::class.java).putExtras(bundle))
							} else {
								showToast(this@OrderFragment, "没有物流信息")
							}
						}
						"5" -> startActivity(Intent(this@OrderFragment.context, MyInvoiceInfoActivity::class.java).putExtras(bundle))  //跳转开票信息页面
					}
				}
			}
		}

	}

	private var mOrderId = ""
	private var mGoodType = 1

	/**
	 * 支付订单
	 */
	fun payOrder(orderSn: String) {
		// Builds the pay request from mPayType, orderSn and mGoodType. All three fields must be
		// set before this call.
		showLoading()
		val map = HashMap<String, Any>()
		map["mode"] = mPayType
		map["order_sn"] = orderSn
		map["type"] = mGoodType
		ApiServerResponse.getInstence().pay(map, object : RetrofitObserver<BaseResponse<PayBean>>(this) {
			override fun onSuccess(response: BaseResponse<PayBean>?) {
				dismiss()
				if (mPayType == 1) {
					wxPay(response!!.data.info, requireActivity())
				} else if (mPayType == 2) {
					aliPay(response!!.data.info.info)
				}
			}

			override fun onServiceError(response: BaseResponse<PayBean>) {
				dismissLoading(null)
				showToast(this@OrderFragment, response.msg)
			}

			override fun onNetError(e: Throwable) {
				dismissLoading(null)
				ExceptionHandle.handleException(e)
			}
		})
	}

	/**
	 * The parameter receives the pay string from response.data.info.info, which is passed
	 * unchanged to payV2.
	 */
	private fun aliPay(orderSn: String) {
		val runnable = Runnable {
			// 构造PayTask 对象
			val alipay = PayTask(requireActivity())
			// 调用支付接口，获取支付结果
			val result = alipay.payV2(orderSn, true)
			// payFinish accepts only HOT_GOODS events, so this tag is what routes the result back
			// to this fragment.
			RxBus.get().post(PayEvent(result, PayEvent.PayEventType.HOT_GOODS))
		}
		// 必须异步调用
		Thread(runnable).start()
	}

	@Subscribe
	fun payFinish(event: PayEvent) {
		// PayEvents of any other type are ignored here.
		if (event.eventType != PayEvent.PayEventType.HOT_GOODS) return
		val resultInfo = event.mResult["resultStatus"]
		if (TextUtils.equals(resultInfo, "9000")) { // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			ToastUtils.showShort("支付成功")
			lazyLoad()
		} else if (TextUtils.equals(resultInfo, "8000")) {// 判断resultStatus 为“8000”则代表支付结果确认中
			ToastUtils.showShort("支付结果确认中")
		} else { // 其他值就可以判断为支付失败，包括用户主动取消等
			ToastUtils.showShort("支付失败")
		}
	}

	@Subscribe
	fun getWXPayResult(event: WXPayEvent) {
		// Only message 1 reloads the list. Any message other than 1, 2 or 3 is ignored.
		when (event.message) {
			1 -> {
				showToast(this, "支付成功")
				lazyLoad()
			}
			2 -> {
				showToast(this, "支付失败")

			}
			3 -> {
				showToast(this, "取消支付")
			}
		}
	}

	/**
	 * 取消订单
	 */
	fun showOrderCancelDialog(item: OrderListEntity.DataBean) {
		// Here the left button ("是") cancels the order and the right one only closes the dialog.
		val dialog = OrderDialog(requireActivity(),
			"确认是否取消订单?", "是",
			resources.getColor(R.color.color_first_text),
			"否", resources.getColor(R.color.colorPrimary))
		dialog.setOnClickLeft {
			cancelOrder(item.id)
			dialog.dismiss()
		}
		dialog.setOnClickRight {
			dialog.dismiss()
		}
		dialog.show()
	}

	/**
	 * 确认收货
	 */
	fun showOrderConfirmReceiptDialog(item: OrderListEntity.DataBean) {
		// The sides are reversed from the cancel dialog: the right button ("是") confirms receipt
		// and the left one only closes the dialog.
		val dialog = OrderDialog(requireActivity(),
			"是否确认收货?", "否",
			resources.getColor(R.color.color_first_text),
			"是", resources.getColor(R.color.colorPrimary))
		dialog.setOnClickLeft {
			dialog.dismiss()
		}
		dialog.setOnClickRight {
			orderReceipt(item.id)
			dialog.dismiss()
		}
		dialog.show()
	}

	@Subscribe
	fun getOrderTypeEventResult(event: OrderTypeEvent) {
		// Applies to every subscribed instance whatever its type, so each one reloads from page 1.
		orderType = event.order_type
		lazyLoad()
	}

	@Subscribe
	fun getSearchValue(event: SearchValueEvent) {
		// Several instances can receive the same event; only the one whose type matches takes the
		// search text.
		if (event.type == type) {
			searchValue = event.name
			lazyLoad()
		}
	}

	private fun loadData() {
		showLoading()
		val map = HashMap<String, Any>()
		// Type 0 sends no "status", so the server is not asked to filter by status.
		if (type != 0) {
			map["status"] = type
		}
		if (!StringUtils.isEmpty(searchValue)) {
			map["name"] = searchValue
		}
		map["page"] = CURRENT_PAGE
		map["order_type"] = orderType
		ApiServerResponse.getInstence().getOrderList(map, object : RetrofitObserver<BaseResponse<OrderListEntity>>(this) {
			override fun onSuccess(response: BaseResponse<OrderListEntity>) {
				dismissLoading(view!!.findViewById(R.id.refreshLayout))
				if (mAdapter != null) {
					// An empty first page shows the empty view and returns without touching
					// baseList. An empty later page falls through and appends nothing.
					if (response.data.data == null || response.data.data!!.isEmpty()) {
						if (CURRENT_PAGE <= 1) {
							view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
							return
						}
					}
					view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
					// For example, with last_page 3, loading page 3 disables further load-more,
					// and page 2 turns it back on.
					if (CURRENT_PAGE >= response.data.last_page) {
						view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
							.finishLoadMoreWithNoMoreData()
					} else {
						view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
					}

					// A new first page, from refresh, a search, or a reload after an action,
					// replaces the old rows instead of adding to them.
					if (CURRENT_PAGE == 1) {
						baseList.clear()
					}
					response.data.data?.let { baseList.addAll(it) }
					mAdapter?.setNewData(baseList)
				}
			}

			override fun onServiceError(response: BaseResponse<OrderListEntity>) {
				// On a later page this undoes the load-more increment. On page 1 there is nothing
				// to keep, so the error view is shown instead.
				if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
				showToast(this@OrderFragment, response.msg)
				dismissLoading(view!!.findViewById(R.id.refreshLayout))
			}

			override fun onNetError(e: Throwable) {
				if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
				dismissLoading(view!!.findViewById(R.id.refreshLayout))
				ExceptionHandle.handleException(e)
			}
		})
	}

	/**
	 * 取消订单
	 */
	private fun cancelOrder(orderId: Int) {
		showLoading()
		val map = HashMap<String, Any>()
		map["order_id"] = orderId
		ApiServerResponse.getInstence().cancelOrder(map, object : RetrofitObserver<BaseResponse<String>>(this) {
			override fun onSuccess(response: BaseResponse<String>) {
				dismissLoading(null)
				// Reloads from page 1 so the cancelled order's new status appears.
				lazyLoad()
			}

			override fun onServiceError(response: BaseResponse<String>) {
				showToast(this@OrderFragment, response.msg)
				dismissLoading(null)
			}

			override fun onNetError(e: Throwable) {
				dismissLoading(null)
				ExceptionHandle.handleException(e)
			}
		})
	}

	/**
	 * 确认收货
	 */
	private fun orderReceipt(orderId: Int) {
		showLoading()
		val map = HashMap<String, Any>()
		map["order_id"] = orderId
		ApiServerResponse.getInstence().orderReceipt(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
			override fun onSuccess(response: BaseResponse<Any>) {
				dismissLoading(null)
				// Reloads from page 1 so the confirmed order's new status appears.
				lazyLoad()
			}

			override fun onServiceError(response: BaseResponse<Any>) {
				showToast(this@OrderFragment, response.msg)
				dismissLoading(null)
			}

			override fun onNetError(e: Throwable) {
				dismissLoading(null)
				ExceptionHandle.handleException(e)
			}
		})
	}

	override fun onResume() {
		super.onResume()
		// The flag is cleared first, so returning again without a new tap does not reload.
		if (isResume) {
			isResume = false
			CURRENT_PAGE = 1
			loadData()
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// The page resets even when hiding, and the list reloads only when the fragment becomes
		// visible.
		CURRENT_PAGE = 1
		if (!hidden) {
			loadData()
		}
	}

}
