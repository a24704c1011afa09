/*
 * Hosts five bottom tabs and swaps one fragment per tab inside fl_container. initTab builds the
 * tab bar from three parallel arrays. Tab taps and MainEvent bus events both go through
 * switchFragment, which creates each fragment once and afterwards only hides and shows it. The
 * selected index lives in mIndex, is saved with the instance state and is read back in onCreate
 * before the first switch. The activity also shows MainDialog depending on UserSession's app
 * status, stores the answer carried by MainFEvent, shows a badge on the third tab and exits only
 * after two back presses within two seconds.
 */
package com.prirerex.fubao.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.finddreams.languagelib.OnChangeLanguageEvent
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.TabEntity
import com.prirerex.fubao.bean.UserEntity
import com.prirerex.fubao.event.MainEvent
import com.prirerex.fubao.event.MainFEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.dialog.MainDialog
import com.prirerex.fubao.ui.fragment.donation.DonationFragment
import com.prirerex.fubao.ui.fragment.exchange.ExchangeFragment
import com.prirerex.fubao.ui.fragment.home.HomeFragment
import com.prirerex.fubao.ui.fragment.hot.HotFragment
import com.prirerex.fubao.ui.fragment.mine.MineFragment
import com.prirerex.fubao.windowSet
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {




    // Position of the shown tab, 0 to 4 in initTab's order; a fresh start uses 0 (home).
    private var mIndex: Int = 0

    // One instance per tab, null until that tab is first shown; switchFragment and hideFragments
    // branch on that null.
    private var mHomeFragment: HomeFragment? = null
    private var mHotFragment: HotFragment? = null
    private var mDonationFragment: DonationFragment? = null
    private var mExchangeFragment: ExchangeFragment? = null
    private var mMineFragment: MineFragment? = null

    // Time in milliseconds of the last back press that showed the exit toast; 0 means there has
    // been none yet.
    private var mExitTime: Long = 0
    private var isUser = false
    // Starts as an empty UserEntity and is replaced only when getUserInfo succeeds.
    private var userInfo = UserEntity()

    /**
     * 未选择的Tab的图标
     */
    private val mIconUnSelectIds = intArrayOf(R.mipmap.ic_home_unselecte, R.mipmap.ic_baoping_unselecte, R.mipmap.ic_donation_unselected,
            R.mipmap.ic_exchang_unselected,  R.mipmap.ic_mine_unselected)
    /**
     * 被选择的Tab的图标
     */
    private val mIconSelectIds = intArrayOf(R.mipmap.ic_home_selected, R.mipmap.ic_baoping_selected, R.mipmap.ic_donation_selecte,
            R.mipmap.ic_exchang_selecte,  R.mipmap.ic_mine_selecte)

    // Filled by initTab; its order fixes the positions that switchFragment and setMsgUnRead
    // expect.
    private val mTabEntities = ArrayList<CustomTabEntity>()


    override fun layoutId(): Int {
        return R.layout.activity_main
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the key that onSaveInstanceState writes, so recreation keeps the same tab; without
        // saved state mIndex stays 0.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex");

        }
        super.onCreate(savedInstanceState)
        mBaseLayout.visibility = View.GONE



        setSwipeBackEnable(false)
       initTab()
        tab_layout.currentTab = mIndex
        // All fragment fields are still null here, so this call creates and adds the fragment for
        // mIndex.
        switchFragment(mIndex)




    }

    override fun initView() {

    }

    /**
     * 语言切换事件
     */
    @Subscribe
    fun onChangeLanguageEvent(event: OnChangeLanguageEvent) {


        Log.d("onchange", "ChangeLanguage")

    }

    /**
     * 切换到事件指定的tab
     */
    @Subscribe
    fun onMainEvent(event: MainEvent) {


        Log.d("onMainEvent", "onMainEvent" + event.index)

        // Takes the same path as a tab tap. An index outside 0..4 hides every fragment and shows
        // none.
        switchFragment(event.index)

    }


    /**
     * 初始化tab
     */
    private fun initTab() {
        //tab名称
        val tabStrId = arrayOf(getString(R.string.str_home), getString(R.string.str_baoping), getString(R.string.str_donation), getString(R.string.str_exchange), getString(R.string.str_mine))

        // The arrays are parallel: index i of tabStrId, mIconSelectIds and mIconUnSelectIds
        // describes one tab, so all three need the same length and order.
        for (i in mIconUnSelectIds.indices) {
            mTabEntities.add(TabEntity(tabStrId[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)


            }

            // Tapping the active tab again does nothing.
            override fun onTabReselect(position: Int) {


            }
        })


    }
    /**
     * 切换显示fragment
     */
    private fun switchFragment(position: Int) {
        // The hides, shows and adds are all queued on one transaction, so the switch takes effect
        // as a single step at commit.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)//首先隐藏所有的fragment，防止重叠
        when (position) {
            // A null field means the tab was never opened, so a new fragment is created and added
            // with a tag. Otherwise the already-added fragment is shown again and keeps its state.
            0 -> if (mHomeFragment == null || transaction.show(mHomeFragment!!) == null) {
                mHomeFragment = HomeFragment.getInstance()
                transaction.add(R.id.fl_container, mHomeFragment!!, "home")
            }
            1 -> if (mHotFragment == null || transaction.show(mHotFragment!!) == null) {

                mHotFragment = HotFragment.getInstance()
                transaction.add(R.id.fl_container, mHotFragment!!, "type")
            }
            2 -> if (mDonationFragment == null || transaction.show(mDonationFragment!!) == null) {

                mDonationFragment = DonationFragment.getInstance(this@MainActivity)
                transaction.add(R.id.fl_container, mDonationFragment!!, "purchase")
            }
            3 -> if (mExchangeFragment == null || transaction.show(mExchangeFragment!!) == null) {
                mExchangeFragment = ExchangeFragment.getInstance()
                transaction.add(R.id.fl_container, mExchangeFragment!!, "purchase")
            }
            4 -> if (mMineFragment == null || transaction.show(mMineFragment!!) == null) {
                mMineFragment = MineFragment.getInstance("mine")
                transaction.add(R.id.fl_container, mMineFragment!!, "mine")
            }

        }
        // mIndex is set even for unknown positions, and the tab bar is updated to match, which
        // keeps it in step when a MainEvent rather than a tap started the switch.
        mIndex = position
        //底部切换也会调用这里
        tab_layout.currentTab = mIndex
        // commitAllowingStateLoss does not throw when called after the state was saved, but such a
        // change can be lost on recreation.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 隐藏所有的fragment
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        // Only fragments created so far are hidden; null fields are skipped.
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment!!)
        }

        if (mHotFragment != null) {
            transaction.hide(mHotFragment!!)
        }
        if (mDonationFragment != null) {
            transaction.hide(mDonationFragment!!)
        }
        if (mExchangeFragment != null) {
            transaction.hide(mExchangeFragment!!)
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (tab_layout != null) {
            // Stores the selected tab under the key that onCreate reads back.
            outState.putInt("currTabIndex", mIndex)
        }
    }

    override fun start() {

    }

    override fun initData() {
        // MainDialog is shown only when getAppStatus returns true.
        if (UserSession.getInstance().getAppStatus(this)) {
            var dialog = MainDialog(this)
            dialog.show()
            windowSet(this, dialog)
        }

    }

    /**
     * 首页弹窗回调
     */
    @Subscribe
    fun getMainEventResult(event: MainFEvent) {
        // When firstOpenApp is true, true is stored and the activity finishes. Otherwise false is
        // stored. initData reads this status through getAppStatus to decide whether to show the
        // dialog.
        if (event.firstOpenApp) {
            UserSession.getInstance().setAppStatus(this, true)
            this.finish()
        } else {
            UserSession.getInstance().setAppStatus(this, false)
        }

    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // The request is sent with an empty parameter map.
        val param = HashMap<String, Any>()
        ApiServerResponse.getInstence().getUserInfo(param, object : RetrofitObserver<BaseResponse<UserEntity>>(this) {
            override fun onSuccess(response: BaseResponse<UserEntity>) {
                // Only success replaces userInfo. A server error shows its message as a toast, and
                // a network error goes to ExceptionHandle; both leave userInfo unchanged.
                userInfo = response.data
            }

            override fun onServiceError(response: BaseResponse<UserEntity>) {
                this@MainActivity.showToast(response.msg)

            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * 更新未读消息数量
     */
    fun setMsgUnRead(msg: Int) {
        // Index 2 is the donation tab in initTab's order. A count of 0 or less removes its badge.
        if (msg > 0) {
            tab_layout.showMsg(2, msg)
            tab_layout.setMsgMargin(2, -2F, 5F)
            // The background color is set only when getMsgView returns a view.
            val rtv_2_3 = tab_layout.getMsgView(2);
            if (rtv_2_3 != null) {
                rtv_2_3.setBackgroundColor(Color.parseColor("#1A4B80"))
            }
        } else {
            tab_layout.hideMsg(2)
        }
    }

    /**
     * 按返回键，退出程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500
            // gives 1500 ≤ 2000 and finishes the activity. A press at 12500 instead gives 2500, so
            // it stores the new time and shows the toast again. With mExitTime at 0, the first
            // press always shows the toast.
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                this@MainActivity.finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            }
            // Returning true consumes every back press, so the base class never handles it; other
            // keys go to super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
