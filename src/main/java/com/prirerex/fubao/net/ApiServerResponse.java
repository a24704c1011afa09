/*
 * Gathers the app's server requests behind one shared object. Each request method takes its
 * parameters and a RetrofitObserver, asks RetrofitManager.INSTANCE for its service and calls the
 * service method of the same name. It then applies the transformer from
 * RxUtil.rxObservableSchedulerHelper() through compose and subscribes the observer. No method
 * returns anything, so the response, any error and the subscription itself reach the caller only
 * through that observer. The object holds no per-call state, so requests may be issued in any
 * order. Most methods send a Map<String, Object>; uploadImg, uploadArr and getWxToken take other
 * argument types.
 */
package com.prirerex.fubao.net;

import com.prirerex.fubao.bean.AddressEntity;
import com.prirerex.fubao.bean.AddressInfoEntity;
import com.prirerex.fubao.bean.AdvisoryEntity;
import com.prirerex.fubao.bean.AfterSaleDetails;
import com.prirerex.fubao.bean.AfterSaleListBean;
import com.prirerex.fubao.bean.AllCountryEntity;
import com.prirerex.fubao.bean.ApplicationDetailsEntity;
import com.prirerex.fubao.bean.ApplicationEntity;
import com.prirerex.fubao.bean.ApplyInfoBean;
import com.prirerex.fubao.bean.BannerBean;
import com.prirerex.fubao.bean.BannerEntity;
import com.prirerex.fubao.bean.BasicInfoEntity;
import com.prirerex.fubao.bean.BrandIndexEntity;
import com.prirerex.fubao.bean.CartNumBean;
import com.prirerex.fubao.bean.CatNextListEntity;
import com.prirerex.fubao.bean.CityBean;
import com.prirerex.fubao.bean.CollectionEntity;
import com.prirerex.fubao.bean.CommonEntity;
import com.prirerex.fubao.bean.ContinentListEntity;
import com.prirerex.fubao.bean.CountryEntity;
import com.prirerex.fubao.bean.CountryIndexEntity;
import com.prirerex.fubao.bean.CountryViewEntity;
import com.prirerex.fubao.bean.DiscussListEntity;
import com.prirerex.fubao.bean.DonationGoodInfoBean;
import com.prirerex.fubao.bean.DonationGoodsInfo;
import com.prirerex.fubao.bean.DonationGoodsPreviewBean;
import com.prirerex.fubao.bean.DonationListBean;
import com.prirerex.fubao.bean.DonationToMeGoodInfoBean;
import com.prirerex.fubao.bean.DonationToMeListBean;
import com.prirerex.fubao.bean.ExhibitionIndexEntity;
import com.prirerex.fubao.bean.ExhibitionInfoEntity;
import com.prirerex.fubao.bean.ExhibitionListEntity;
import com.prirerex.fubao.bean.FixedPointDonationInfoBean;
import com.prirerex.fubao.bean.FixedPointListBean;
import com.prirerex.fubao.bean.FootStepListBean;
import com.prirerex.fubao.bean.GoodsAttrEntity;
import com.prirerex.fubao.bean.GoodsCategoryBean;
import com.prirerex.fubao.bean.GoodsEntity;
import com.prirerex.fubao.bean.GoodsLogEntity;
import com.prirerex.fubao.bean.HomeMenuBean;
import com.prirerex.fubao.bean.HotGoodInfoBean;
import com.prirerex.fubao.bean.HotGoodListBean;
import com.prirerex.fubao.bean.HotListEntity;
import com.prirerex.fubao.bean.HotOrderPreviewBean;
import com.prirerex.fubao.bean.HuoDongDetailBean;
import com.prirerex.fubao.bean.HuoDongListBean;
import com.prirerex.fubao.bean.ImageEntity;
import com.prirerex.fubao.bean.InvoiceHeadInfo;
import com.prirerex.fubao.bean.InvoiceInfoBean;
import com.prirerex.fubao.bean.LevelListEntity;
import com.prirerex.fubao.bean.LoginEntity;
import com.prirerex.fubao.bean.MsgListEntity;
import com.prirerex.fubao.bean.MyApplyListBean;
import com.prirerex.fubao.bean.MyDonationBean;
import com.prirerex.fubao.bean.MyDonationGoodsInfo;
import com.prirerex.fubao.bean.MyInvoiceListBean;
import com.prirerex.fubao.bean.MyTeamBean;
import com.prirerex.fubao.bean.NewsInfoEntity;
import com.prirerex.fubao.bean.NewsListEntity;
import com.prirerex.fubao.bean.OrderBean;
import com.prirerex.fubao.bean.OrderEntity;
import com.prirerex.fubao.bean.OrderExchangeBean;
import com.prirerex.fubao.bean.OrderListEntity;
import com.prirerex.fubao.bean.OrderPreviewEntity;
import com.prirerex.fubao.bean.PayBean;
import com.prirerex.fubao.bean.ProvinceListEntity;
import com.prirerex.fubao.bean.PurchaseInfoEntity;
import com.prirerex.fubao.bean.PurchaseListEntity;
import com.prirerex.fubao.bean.PurchaseMoreEntity;
import com.prirerex.fubao.bean.RankBean;
import com.prirerex.fubao.bean.RecordEntity;
import com.prirerex.fubao.bean.SaleEntity;
import com.prirerex.fubao.bean.SampleGoodsEntity;
import com.prirerex.fubao.bean.SeedListBean;
import com.prirerex.fubao.bean.ShareBean;
import com.prirerex.fubao.bean.ShopCartEntity;
import com.prirerex.fubao.bean.ShopInfoBean;
import com.prirerex.fubao.bean.SystemMessageBean;
import com.prirerex.fubao.bean.TypeBean;
import com.prirerex.fubao.bean.UploadImageBean;
import com.prirerex.fubao.bean.UserEntity;
import com.prirerex.fubao.bean.WXLoginBean;
import com.prirerex.fubao.bean.WeightBean;
import com.prirerex.fubao.utils.RxUtil;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Facade with no instance fields: the only field is the static reference to the shared object, so
 * concurrent requests share no field of this class and one call cannot change the result of
 * another here.
 */
public class ApiServerResponse {

    /**
     * Has no initializer, so the assignment made inside getInstence() while instence is being
     * initialized is not overwritten afterwards; nothing in the shown code sets it again.
     */
    private static ApiServerResponse apiServerResponse;
    /**
     * Filled by calling getInstence() during class initialization, so it refers to the same object
     * that later getInstence() calls return; for example ApiServerResponse.instence ==
     * ApiServerResponse.getInstence() holds once the class is loaded.
     */
    public static final ApiServerResponse instence = getInstence();

    /**
     * Double-checked creation: the unlocked test skips the lock on the usual path, and the second
     * test inside the class lock stops two threads that both saw null from each creating an
     * object.
     */
    public static ApiServerResponse getInstence() {
        // True only on the first call, which happens while the static field instence is
        // initialized; after that the test fails and the method returns at once.
        if (apiServerResponse == null) {
            synchronized (ApiServerResponse.class) {
                // Tested again under the lock because another thread may have created the object
                // between the first test and taking the lock.
                if (apiServerResponse == null) {
                    apiServerResponse = new ApiServerResponse();
                }
            }
        }
        // Returns the stored object, the same one on every call, since the field is never reset.
        return apiServerResponse;
    }

    /**
     * 用户登录注册 ...................................................................................................................................................................
     */
    /**
     * 单图上传
     *
     * @param body
     * @param subscriber
     */
    public void uploadImg(MultipartBody.Part body, RetrofitObserver<BaseResponse<ImageEntity>> subscriber) {
        // Sends one multipart part exactly as the caller built it, including its form name, file
        // name and body. The observer receives a BaseResponse carrying an ImageEntity. Unlike the
        // map-based methods, no parameter map goes with this upload.
        RetrofitManager
                .INSTANCE
                .getService()
                .uploadImg(body)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 多图传
     */
    public void uploadArr(Map<String, RequestBody> map, RetrofitObserver<BaseResponse<UploadImageBean>> subscriber) {
        // Takes a map of RequestBody values keyed by String, so the caller builds each body and
        // chooses its key before several images go out in one request. The result arrives as
        // UploadImageBean rather than the ImageEntity that uploadImg delivers.
        RetrofitManager
                .INSTANCE
                .getService()
                .uploadArr(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 用户注册
     *
     * @param map
     * @param subscriber
     */
    public void register(Map<String, Object> map, RetrofitObserver<BaseResponse<LoginEntity>> subscriber) {
        // Submits the registration map unchanged. The payload type LoginEntity is the same one
        // login, mobileLogin, loginThree and mobilebinding deliver, so one observer type can
        // handle each of these sign-in results.
        RetrofitManager
                .INSTANCE
                .getService()
                .register(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取国家地区列表（包含手机号前缀）
     *
     * @param map        语言（空或者zhCn才是中文，其余都是英文,一般传空）
     * @param subscriber
     */
    public void getCountry(Map<String, Object> map, RetrofitObserver<BaseResponse<AllCountryEntity>> subscriber) {
        // The map is forwarded untouched, so any language entry must already be in it. The result
        // type AllCountryEntity differs from the CountryEntity of getCountryList and the
        // CommonEntity of countryList.
        RetrofitManager
                .INSTANCE
                .getService()
                .getCountry(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 用户登入
     *
     * @param map
     * @param subscriber
     */
    public void login(Map<String, Object> map, RetrofitObserver<BaseResponse<LoginEntity>> subscriber) {
        // This method returns nothing, so a caller that needs the LoginEntity data must read it
        // inside the observer and store it there.
        RetrofitManager
                .INSTANCE
                .getService()
                .login(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 手机号登录
     *
     * @param map
     * @param subscriber
     */
    public void mobileLogin(Map<String, Object> map, RetrofitObserver<BaseResponse<LoginEntity>> subscriber) {
        // Same chain and LoginEntity payload as login; only the service method differs, so
        // whatever the phone-based sign-in needs must be put in the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .mobileLogin(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Forwards the map to the service method of the same name. The observer gets a BaseResponse
     * whose payload is a plain String, the same payload type resetPass uses.
     */
    public void forgetPass(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        RetrofitManager
                .INSTANCE
                .getService()
                .forgetPass(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 找回密码重置
     *
     * @param map
     * @param subscriber
     */
    public void resetPass(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // Delivers a String payload, while resetpwd below delivers Object. They are separate
        // service calls, so an observer typed for one cannot be passed to the other.
        RetrofitManager
                .INSTANCE
                .getService()
                .resetPass(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 重置密码
     *
     * @param map
     * @param subscriber
     */
    public void resetpwd(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Payload typed as Object, so the observer gets whatever the response converter produced
        // for that field, with no bean type fixed at compile time.
        RetrofitManager
                .INSTANCE
                .getService()
                .resetpwd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param map
     * @param subscriber
     */
    public void getUserInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<UserEntity>> subscriber) {
        // The UserEntity payload comes back only through the observer; this method keeps no copy,
        // so screens that need the data later must store it themselves.
        RetrofitManager
                .INSTANCE
                .getService()
                .getUserInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改用户信息
     *
     * @param map
     * @param subscriber
     */
    public void editUserInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // Uses CommonEntity as payload, a type shared with eight other methods here:
        // continentList, countryList, brandList, brandView, getWarehouseInfo, getAboutUs,
        // getFinancialInfo and getBasicList.
        RetrofitManager
                .INSTANCE
                .getService()
                .editUserInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户地址列表
     *
     * @param map
     * @param subscriber
     */
    public void getUserAddressList(Map<String, Object> map, RetrofitObserver<BaseResponse<AddressEntity>> subscriber) {
        // The address list comes back inside one AddressEntity payload, not as a java.util.List;
        // any filters must be placed in the map, the only request argument.
        RetrofitManager
                .INSTANCE
                .getService()
                .getUserAddressList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 新增地址
     *
     * @param map
     * @param subscriber
     */
    public void addAddress(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload. addAddress and editAddress share this exact signature, so only the
        // called service method and the map contents tell them apart.
        RetrofitManager
                .INSTANCE
                .getService()
                .addAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改地址
     *
     * @param map
     * @param subscriber
     */
    public void editAddress(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Same signature as addAddress. Whatever identifies the address being changed can only
        // travel in the map, since no other argument carries request data.
        RetrofitManager
                .INSTANCE
                .getService()
                .editAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 删除地址
     *
     * @param map
     * @param subscriber
     */
    public void deleteAddress(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // Unlike addAddress and editAddress, the payload here is a String, so its observer needs a
        // different type parameter.
        RetrofitManager
                .INSTANCE
                .getService()
                .deleteAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取地址详情
     *
     * @param map
     * @param subscriber
     */
    public void getAddressInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<AddressInfoEntity>> subscriber) {
        // Details of one address come back as AddressInfoEntity, a different bean from the
        // AddressEntity used by getUserAddressList.
        RetrofitManager
                .INSTANCE
                .getService()
                .getAddressInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取搜索记录
     *
     * @param map
     * @param subscriber
     */
    public void getSearchRecord(Map<String, Object> map, RetrofitObserver<BaseResponse<RecordEntity>> subscriber) {
        // Stored search terms arrive in one RecordEntity payload. This class caches nothing, so
        // reading the terms again after addSearchRecord or delAllKeyWords needs another call here.
        RetrofitManager
                .INSTANCE
                .getService()
                .getSearchRecord(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 添加搜索词
     *
     * @param map
     * @param subscriber
     */
    public void addSearchRecord(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload. The method does no validation, so empty or duplicate terms placed in the
        // map are passed on unchanged.
        RetrofitManager
                .INSTANCE
                .getService()
                .addSearchRecord(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 删除所有历史记录
     *
     * @param map
     * @param subscriber
     */
    public void delAllKeyWords(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // No local list is cleared here; the observer receives only a String payload, and any
        // history shown on screen must be emptied by the caller.
        RetrofitManager
                .INSTANCE
                .getService()
                .delAllKeyWords(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 意见反馈
     *
     * @param map
     * @param subscriber
     */
    public void feedback(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; the map is sent without any length or emptiness checks in this method.
        RetrofitManager
                .INSTANCE
                .getService()
                .feedback(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取国药交易中心列表
     *
     * @param map
     * @param subscriber
     */
    public void getCountryList(Map<String, Object> map, RetrofitObserver<BaseResponse<CountryEntity>> subscriber) {
        // Result bean is CountryEntity. countryList and getCountry call different service methods
        // with different payload types, so none of the three can stand in for another.
        RetrofitManager
                .INSTANCE
                .getService()
                .getCountryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取商品列表数据
     *
     * @param map
     * @param subscriber
     */
    public void getGoodsList(Map<String, Object> map, RetrofitObserver<BaseResponse<GoodsEntity>> subscriber) {
        // The goods listing comes back as one GoodsEntity payload; paging or filter values, if
        // any, have to be placed in the map by the caller.
        RetrofitManager
                .INSTANCE
                .getService()
                .getGoodsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取厂家商品数据
     *
     * @param map
     * @param subscriber
     */
    public void shopGoodsList(Map<String, Object> map, RetrofitObserver<BaseResponse<ShopInfoBean>> subscriber) {
        // Payload type is ShopInfoBean, not GoodsEntity, so results from this call and from
        // getGoodsList need separate handling.
        RetrofitManager
                .INSTANCE
                .getService()
                .shopGoodsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取商品详情
     *
     * @param map
     * @param subscriber
     */
    public void getGoodsInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<HotGoodInfoBean>> subscriber) {
        // Delivers HotGoodInfoBean, the same payload type as getGoods1Info, so one observer typed
        // for that bean can serve both calls.
        RetrofitManager
                .INSTANCE
                .getService()
                .getGoodsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定点扶贫商品列表
     *
     * @param map
     * @param subscriber
     */
    public void goods1List(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationListBean>> subscriber) {
        // Uses DonationListBean, the payload type goodsDonateList also delivers, although the two
        // call different service methods.
        RetrofitManager
                .INSTANCE
                .getService()
                .goods1List(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定点扶贫商品详情
     *
     * @param map
     * @param subscriber
     */
    public void getGoods1Info(Map<String, Object> map, RetrofitObserver<BaseResponse<HotGoodInfoBean>> subscriber) {
        // Shares the HotGoodInfoBean payload with getGoodsInfo; at this level the only difference
        // is the service method invoked.
        RetrofitManager
                .INSTANCE
                .getService()
                .getGoods1Info(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 获取大洲列表
     *
     * @param map
     * @param subscriber
     */
    public void continentList(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload, whereas getIndexContinentList calls a different service method and
        // returns the typed ContinentListEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .continentList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取国家列表
     *
     * @param map
     * @param subscriber
     */
    public void countryList(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload; the caller must read the fields it needs out of that generic bean.
        RetrofitManager
                .INSTANCE
                .getService()
                .countryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取国家首页信息
     *
     * @param map
     * @param subscriber
     */
    public void countryIndex(Map<String, Object> map, RetrofitObserver<BaseResponse<CountryIndexEntity>> subscriber) {
        // CountryIndexEntity payload; countryView returns a separate CountryViewEntity, so the two
        // country calls are parsed into different beans.
        RetrofitManager
                .INSTANCE
                .getService()
                .countryIndex(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 商品品牌列表
     *
     * @param map
     * @param subscriber
     */
    public void brandList(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload, shared with brandView; brandIndex returns its own BrandIndexEntity
        // instead.
        RetrofitManager
                .INSTANCE
                .getService()
                .brandList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取商品相关信息（包括评价）
     *
     * @param map
     * @param subscriber
     */
    public void getGoodsAttr(Map<String, Object> map, RetrofitObserver<BaseResponse<GoodsAttrEntity>> subscriber) {
        // GoodsAttrEntity payload; whatever selects the goods must travel in the map, the only
        // request argument.
        RetrofitManager
                .INSTANCE
                .getService()
                .getGoodsAttr(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 品牌首页信息
     *
     * @param map
     * @param subscriber
     */
    public void brandIndex(Map<String, Object> map, RetrofitObserver<BaseResponse<BrandIndexEntity>> subscriber) {
        // BrandIndexEntity payload; request setup matches the other map-based methods, and only
        // the service method and result bean differ.
        RetrofitManager
                .INSTANCE
                .getService()
                .brandIndex(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 品牌详情信息
     *
     * @param map
     * @param subscriber
     */
    public void brandView(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // The result comes back as CommonEntity, the same generic bean brandList uses.
        RetrofitManager
                .INSTANCE
                .getService()
                .brandView(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户收藏列表
     *
     * @param map
     * @param subscriber
     */
    public void userCollectList(Map<String, Object> map, RetrofitObserver<BaseResponse<CollectionEntity>> subscriber) {
        // CollectionEntity payload. addCollection, delGoodsCollection and userCollectListDel hand
        // back no CollectionEntity, so an updated list can only be had by calling this again.
        RetrofitManager
                .INSTANCE
                .getService()
                .userCollectList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 添加收藏
     *
     * @param map
     * @param subscriber
     */
    public void addCollection(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; the map is forwarded as given, so nothing in this method stops a second
        // add for an item already collected.
        RetrofitManager
                .INSTANCE
                .getService()
                .addCollection(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 取消收藏
     *
     * @param map
     * @param subscriber
     */
    public void delGoodsCollection(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; it calls a different service method from userCollectListDel, though both
        // have the same signature.
        RetrofitManager
                .INSTANCE
                .getService()
                .delGoodsCollection(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 取消收藏列表
     *
     * @param map
     * @param subscriber
     */
    public void userCollectListDel(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; the items to drop are described only by the map, so several items must
        // be encoded there in the form the service method expects.
        RetrofitManager
                .INSTANCE
                .getService()
                .userCollectListDel(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 添加商品评论
     *
     * @param map
     * @param subscriber
     */
    public void addGoods(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload. The map is the only request argument, so anything from earlier calls,
        // such as upload results, reaches the server only if the caller puts it into the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .addGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取省市地区数据
     *
     * @param map
     * @param subscriber
     */
    public void getProvinceList(Map<String, Object> map, RetrofitObserver<BaseResponse<ProvinceListEntity>> subscriber) {
        // ProvinceListEntity payload; getCity returns CityBean from a separate service method, so
        // province and city data come from two independent calls.
        RetrofitManager
                .INSTANCE
                .getService()
                .getProvinceList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取购物车数据
     *
     * @param map
     * @param subscriber
     */
    public void getShopCart(Map<String, Object> map, RetrofitObserver<BaseResponse<ShopCartEntity>> subscriber) {
        // ShopCartEntity payload; updateCartNum and delShopCart return no cart, so the cart view
        // is refreshed only by calling this again.
        RetrofitManager
                .INSTANCE
                .getService()
                .getShopCart(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 更新购物车商品数量
     *
     * @param map
     * @param subscriber
     */
    public void updateCartNum(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload. Any quantity placed in the map, including zero, negative or very large
        // numbers, reaches the service unchanged, since nothing here checks it.
        RetrofitManager
                .INSTANCE
                .getService()
                .updateCartNum(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 删除购物车
     *
     * @param map
     * @param subscriber
     */
    public void delShopCart(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; no count is returned, so CartNum has to be called separately to read the
        // new number of items.
        RetrofitManager
                .INSTANCE
                .getService()
                .delShopCart(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户评论列表
     *
     * @param map
     * @param subscriber
     */
    public void getDiscussList(Map<String, Object> map, RetrofitObserver<BaseResponse<DiscussListEntity>> subscriber) {
        // DiscussListEntity payload, the same bean orderEvaluateList delivers.
        RetrofitManager
                .INSTANCE
                .getService()
                .getDiscussList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 品牌会员等级列表
     *
     * @param map
     * @param subscriber
     */
    public void levelList(Map<String, Object> map, RetrofitObserver<BaseResponse<LevelListEntity>> subscriber) {
        // LevelListEntity payload; brandJoinin and brandAgent send their requests separately and
        // receive only String payloads.
        RetrofitManager
                .INSTANCE
                .getService()
                .levelList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 加入品牌
     *
     * @param map
     * @param subscriber
     */
    public void brandJoinin(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; a level chosen from levelList reaches the server only if the caller puts
        // it in the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .brandJoinin(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 品牌代理申请
     *
     * @param map
     * @param subscriber
     */
    public void brandAgent(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; same signature as brandJoinin, told apart only by the service method
        // invoked.
        RetrofitManager
                .INSTANCE
                .getService()
                .brandAgent(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取订单预览信息（购物车）
     *
     * @param map
     * @param subscriber
     */
    public void orderPreview(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderPreviewEntity>> subscriber) {
        // OrderPreviewEntity payload. This class does not carry the preview over to addOrder, so
        // the caller passes any needed values from it into addOrder's map.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderPreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠物品预览
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonatePreview(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationGoodsPreviewBean>> subscriber) {
        // DonationGoodsPreviewBean payload; goodsDonateFee returns a separate WeightBean, so the
        // two pieces of donation data come from different calls.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonatePreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 添加订单
     *
     * @param map
     * @param subscriber
     */
    public void addOrder(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderBean>> subscriber) {
        // OrderBean payload, the type orderGoodsDonateadd and orderEarnestAdd also deliver. pay
        // takes its own map, so any order data it needs from this reply must be copied into that
        // map by the caller.
        RetrofitManager
                .INSTANCE
                .getService()
                .addOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 生成预订单,有库存的产品预定
     *
     * @param map
     * @param subscriber
     */
    public void userReserve(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload, unlike the OrderBean that addOrder delivers, so nothing typed comes back
        // from this request.
        RetrofitManager
                .INSTANCE
                .getService()
                .userReserve(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 订单支付
     *
     * @param map
     * @param subscriber
     */
    public void pay(Map<String, Object> map, RetrofitObserver<BaseResponse<PayBean>> subscriber) {
        // PayBean payload; this method only fetches it, and whatever the caller then does with it
        // happens outside this class.
        RetrofitManager
                .INSTANCE
                .getService()
                .pay(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取订单列表
     *
     * @param map
     * @param subscriber
     */
    public void getOrderList(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderListEntity>> subscriber) {
        // OrderListEntity payload; status filters or page numbers, if the service method uses
        // them, must be in the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .getOrderList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取订单详情
     *
     * @param map
     * @param subscriber
     */
    public void getOrderInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderEntity>> subscriber) {
        // OrderEntity payload, a different bean from the OrderBean returned when orders are added.
        RetrofitManager
                .INSTANCE
                .getService()
                .getOrderInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 删除订单
     *
     * @param map
     * @param subscriber
     */
    public void cancelOrder(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; no local order list is touched, so the caller refreshes its list with
        // getOrderList if needed.
        RetrofitManager
                .INSTANCE
                .getService()
                .cancelOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 确认收货
     *
     * @param map
     * @param subscriber
     */
    public void orderReceipt(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; same shape as completeOrder, though each calls its own service method.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderReceipt(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 订单评论
     *
     * @param map
     * @param subscriber
     */
    public void orderEvaluation(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; the map is sent as the caller built it, with no check in this method on
        // empty or missing values.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderEvaluation(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定制添加
     *
     * @param map
     * @param subscriber
     */
    public void addPurchase(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; the new entry is not returned as a bean, so showing it needs a later
        // purchaseList or getPurchaseInfo call.
        RetrofitManager
                .INSTANCE
                .getService()
                .addPurchase(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定制列表
     *
     * @param map
     * @param subscriber
     */
    public void purchaseList(Map<String, Object> map, RetrofitObserver<BaseResponse<PurchaseListEntity>> subscriber) {
        // PurchaseListEntity payload; getPurchaseList, despite the similar name, calls a different
        // service method and returns PurchaseMoreEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .purchaseList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定制进度
     *
     * @param map
     * @param subscriber
     */
    public void getPurchaseList(Map<String, Object> map, RetrofitObserver<BaseResponse<PurchaseMoreEntity>> subscriber) {
        // PurchaseMoreEntity payload; not interchangeable with purchaseList, which returns
        // PurchaseListEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .getPurchaseList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定制详情
     *
     * @param map
     * @param subscriber
     */
    public void getPurchaseInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<PurchaseInfoEntity>> subscriber) {
        // PurchaseInfoEntity payload; the entry to show is chosen by the map contents alone.
        RetrofitManager
                .INSTANCE
                .getService()
                .getPurchaseInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 热销列表接口
     *
     * @param map
     * @param subscriber
     */
    public void getHotList(Map<String, Object> map, RetrofitObserver<BaseResponse<HotListEntity>> subscriber) {
        // HotListEntity payload; goodsList returns HotGoodListBean from another service method, so
        // the two results are separate beans.
        RetrofitManager
                .INSTANCE
                .getService()
                .getHotList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取首页Banner数据
     *
     * @param map
     * @param subscriber
     */
    public void getIndexList(Map<String, Object> map, RetrofitObserver<BaseResponse<BannerBean>> subscriber) {
        // Payload is BannerBean, while banner returns BannerEntity; these two calls use different
        // beans.
        RetrofitManager
                .INSTANCE
                .getService()
                .getIndexList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取首页菜单数据
     *
     * @param map
     * @param subscriber
     */
    public void getMenuList(Map<String, Object> map, RetrofitObserver<BaseResponse<HomeMenuBean>> subscriber) {
        // HomeMenuBean payload; menu entries are read only from the observer, and none are kept
        // here.
        RetrofitManager
                .INSTANCE
                .getService()
                .getMenuList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 首页获取大洲列表
     *
     * @param map
     * @param subscriber
     */
    public void getIndexContinentList(Map<String, Object> map, RetrofitObserver<BaseResponse<ContinentListEntity>> subscriber) {
        // ContinentListEntity payload, a typed bean in contrast to the CommonEntity of
        // continentList.
        RetrofitManager
                .INSTANCE
                .getService()
                .getIndexContinentList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取展会首页
     *
     * @param map
     * @param subscriber
     */
    public void getExhibitionIndex(Map<String, Object> map, RetrofitObserver<BaseResponse<ExhibitionIndexEntity>> subscriber) {
        // ExhibitionIndexEntity payload; getExhibitionList and getExhibitionInfo each need their
        // own call and bean.
        RetrofitManager
                .INSTANCE
                .getService()
                .getExhibitionIndex(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取展会列表
     *
     * @param map
     * @param subscriber
     */
    public void getExhibitionList(Map<String, Object> map, RetrofitObserver<BaseResponse<ExhibitionListEntity>> subscriber) {
        // ExhibitionListEntity payload; paging values, if used, travel in the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .getExhibitionList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取展会详情
     *
     * @param map
     * @param subscriber
     */
    public void getExhibitionInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<ExhibitionInfoEntity>> subscriber) {
        // ExhibitionInfoEntity payload; nothing from the list call is reused, so the map alone
        // selects the entry.
        RetrofitManager
                .INSTANCE
                .getService()
                .getExhibitionInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取系统消息列表
     *
     * @param map
     * @param subscriber
     */
    public void messageInfoList(Map<String, Object> map, RetrofitObserver<BaseResponse<SystemMessageBean>> subscriber) {
        // SystemMessageBean payload; getMsgList is a separate call that returns MsgListEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .messageInfoList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取新闻详情
     *
     * @param map
     * @param subscriber
     */
    public void getNewsInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<NewsInfoEntity>> subscriber) {
        // NewsInfoEntity payload; addNewsReadNum is not called from here, so counting a view needs
        // that separate call.
        RetrofitManager
                .INSTANCE
                .getService()
                .getNewsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取站内信列表
     *
     * @param map
     * @param subscriber
     */
    public void getMsgList(Map<String, Object> map, RetrofitObserver<BaseResponse<MsgListEntity>> subscriber) {
        // MsgListEntity payload; allRead returns only a String, so an updated list needs another
        // call here.
        RetrofitManager
                .INSTANCE
                .getService()
                .getMsgList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 站内信全部已读
     *
     * @param map
     * @param subscriber
     */
    public void allRead(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; nothing in this class tracks unread counts, so any count the caller
        // shows is its own to update.
        RetrofitManager
                .INSTANCE
                .getService()
                .allRead(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取首页公告数据
     *
     * @param map
     * @param subscriber
     */
    public void getNoticeList(Map<String, Object> map, RetrofitObserver<BaseResponse<NewsListEntity>> subscriber) {
        // NewsListEntity payload, obtained from a service method separate from getNewsInfo.
        RetrofitManager
                .INSTANCE
                .getService()
                .getNoticeList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取仓储介绍
     *
     * @param map
     * @param subscriber
     */
    public void getWarehouseInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload, like getAboutUs; the two differ only in the service method called.
        RetrofitManager
                .INSTANCE
                .getService()
                .getWarehouseInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取公司介绍
     *
     * @param map
     * @param subscriber
     */
    public void getAboutUs(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // Even when no parameters are needed, the signature still requires a map, which is handed
        // to the service method as given.
        RetrofitManager
                .INSTANCE
                .getService()
                .getAboutUs(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取资讯分类列表
     *
     * @param map
     * @param subscriber
     */
    public void getCatList(Map<String, Object> map, RetrofitObserver<BaseResponse<TypeBean>> subscriber) {
        // TypeBean payload; getCatNextList takes its own map, so a category chosen from this reply
        // must be copied into that map.
        RetrofitManager
                .INSTANCE
                .getService()
                .getCatList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取子分类并获取列表信息
     *
     * @param map
     * @param subscriber
     */
    public void getCatNextList(Map<String, Object> map, RetrofitObserver<BaseResponse<CatNextListEntity>> subscriber) {
        // CatNextListEntity payload; nothing from getCatList is carried over automatically.
        RetrofitManager
                .INSTANCE
                .getService()
                .getCatNextList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 新闻浏览量增加
     *
     * @param map
     * @param subscriber
     */
    public void addNewsReadNum(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; calling it twice for the same item sends two requests, as this method
        // keeps no record of earlier calls.
        RetrofitManager
                .INSTANCE
                .getService()
                .addNewsReadNum(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取商品浏览记录
     *
     * @param map
     * @param subscriber
     */
    public void getGoodsLog(Map<String, Object> map, RetrofitObserver<BaseResponse<GoodsLogEntity>> subscriber) {
        // GoodsLogEntity payload; delGoodsLog returns only a String, so a fresh log requires
        // calling this again.
        RetrofitManager
                .INSTANCE
                .getService()
                .getGoodsLog(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 删除足迹
     *
     * @param map
     * @param subscriber
     */
    public void delGoodsLog(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; the entries to remove are described solely by the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .delGoodsLog(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 提交个人认证信息
     *
     * @param map
     * @param subscriber
     */
    public void postAgreement(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; the submitted fields are not validated here, so missing or empty values
        // are sent as they are.
        RetrofitManager
                .INSTANCE
                .getService()
                .postAgreement(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 审核历史
     *
     * @param map
     * @param subscriber
     */
    public void historyApplication(Map<String, Object> map, RetrofitObserver<BaseResponse<ApplicationEntity>> subscriber) {
        // ApplicationEntity payload; applicationDetails returns ApplicationDetailsEntity for a
        // single record through a separate call.
        RetrofitManager
                .INSTANCE
                .getService()
                .historyApplication(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 审核详情
     *
     * @param map
     * @param subscriber
     */
    public void applicationDetails(Map<String, Object> map, RetrofitObserver<BaseResponse<ApplicationDetailsEntity>> subscriber) {
        // ApplicationDetailsEntity payload; the record is picked by the map contents only.
        RetrofitManager
                .INSTANCE
                .getService()
                .applicationDetails(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取高保真信息
     *
     * @param map
     * @param subscriber
     */
    public void getFinancialInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload; getSampleGoods returns its goods list in the typed
        // SampleGoodsEntity instead.
        RetrofitManager
                .INSTANCE
                .getService()
                .getFinancialInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取高保真样品商品列表
     *
     * @param map
     * @param subscriber
     */
    public void getSampleGoods(Map<String, Object> map, RetrofitObserver<BaseResponse<SampleGoodsEntity>> subscriber) {
        // SampleGoodsEntity payload, the same bean getBasicSampleGoods delivers from a different
        // service method.
        RetrofitManager
                .INSTANCE
                .getService()
                .getSampleGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * banner详情
     *
     * @param map
     * @param subscriber
     */
    public void banner(Map<String, Object> map, RetrofitObserver<BaseResponse<BannerEntity>> subscriber) {
        // BannerEntity payload, distinct from the BannerBean used by getIndexList.
        RetrofitManager
                .INSTANCE
                .getService()
                .banner(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取国家分页的相关信息
     *
     * @param map
     * @param subscriber
     */
    public void countryView(Map<String, Object> map, RetrofitObserver<BaseResponse<CountryViewEntity>> subscriber) {
        // CountryViewEntity payload, separate from countryIndex and its CountryIndexEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .countryView(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 发送验证码
     *
     * @param map
     * @param subscriber
     */
    public void smsSend(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; send also reaches a service method for codes but delivers Object, so
        // their observers are typed differently. Each call starts a new request chain, with no
        // local limit on repeats.
        RetrofitManager
                .INSTANCE
                .getService()
                .smsSend(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 销毁原料列表
     *
     * @param map
     * @param subscriber
     */
    public void sale(Map<String, Object> map, RetrofitObserver<BaseResponse<SaleEntity>> subscriber) {
        // SaleEntity payload; list paging or filters, if any, are carried by the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .sale(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取基本信息
     *
     * @param map
     * @param subscriber
     */
    public void getBasicInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<BasicInfoEntity>> subscriber) {
        // BasicInfoEntity payload; getBasicList is a different call that returns CommonEntity.
        RetrofitManager
                .INSTANCE
                .getService()
                .getBasicInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取咨询列表
     *
     * @param map
     * @param subscriber
     */
    public void getAdvisoryList(Map<String, Object> map, RetrofitObserver<BaseResponse<AdvisoryEntity>> subscriber) {
        // AdvisoryEntity payload; only the observer receives the list.
        RetrofitManager
                .INSTANCE
                .getService()
                .getAdvisoryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 基础研究列表
     *
     * @param map
     * @param subscriber
     */
    public void getBasicList(Map<String, Object> map, RetrofitObserver<BaseResponse<CommonEntity>> subscriber) {
        // CommonEntity payload; typed sample goods for this area come from getBasicSampleGoods
        // instead.
        RetrofitManager
                .INSTANCE
                .getService()
                .getBasicList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取基础研究样品商品列表
     *
     * @param map
     * @param subscriber
     */
    public void getBasicSampleGoods(Map<String, Object> map, RetrofitObserver<BaseResponse<SampleGoodsEntity>> subscriber) {
        // SampleGoodsEntity payload, shared with getSampleGoods.
        RetrofitManager
                .INSTANCE
                .getService()
                .getBasicSampleGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 完成订单
     *
     * @param map
     * @param subscriber
     */
    public void completeOrder(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; same shape as orderReceipt but a different service method.
        RetrofitManager
                .INSTANCE
                .getService()
                .completeOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 可捐赠种子列表
     *
     * @param map
     * @param subscriber
     */
    public void seedList(Map<String, Object> map, RetrofitObserver<BaseResponse<SeedListBean>> subscriber) {
        // SeedListBean payload; goodsDonateAdd takes its own map, so an entry chosen from this
        // list must be copied into it.
        RetrofitManager
                .INSTANCE
                .getService()
                .seedList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 添加捐赠
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonateAdd(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; nothing typed identifies the new donation, so reading it back requires
        // another request.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonateAdd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 商品分类列表
     *
     * @param map
     * @param subscriber
     */
    public void goodsCategoryList(Map<String, Object> map, RetrofitObserver<BaseResponse<GoodsCategoryBean>> subscriber) {
        // GoodsCategoryBean payload, distinct from getCatList and its TypeBean.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsCategoryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 发送验证码
     *
     * @param map
     * @param subscriber
     */
    public void send(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload, unlike the String from smsSend; each call issues a new request, with no
        // local guard against repeated sends.
        RetrofitManager
                .INSTANCE
                .getService()
                .send(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 绑定手机号
     *
     * @param map
     * @param subscriber
     */
    public void changemobile(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload, whereas mobilebinding delivers a LoginEntity; the two call different
        // service methods.
        RetrofitManager
                .INSTANCE
                .getService()
                .changemobile(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 绑定邮箱
     *
     * @param map
     * @param subscriber
     */
    public void changeemail(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; any code obtained through send or smsSend has to be put in the map by
        // the caller.
        RetrofitManager
                .INSTANCE
                .getService()
                .changeemail(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 实名认证
     *
     * @param map
     * @param subscriber
     */
    public void realName(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; fields in the map are forwarded without validation here.
        RetrofitManager
                .INSTANCE
                .getService()
                .realName(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 检查更新
     *
     * @param map
     * @param subscriber
     */
    public void check(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload, so any version details arrive untyped and the caller must inspect them
        // itself.
        RetrofitManager
                .INSTANCE
                .getService()
                .check(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定点捐赠商品列表
     *
     * @param map
     * @param subscriber
     */
    public void fixedPointDonationList(Map<String, Object> map, RetrofitObserver<BaseResponse<FixedPointListBean>> subscriber) {
        // FixedPointListBean payload; userApplyGoodsInfo returns FixedPointDonationInfoBean for
        // one entry through a separate call.
        RetrofitManager
                .INSTANCE
                .getService()
                .fixedPointDonationList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 活动列表
     *
     * @param map
     * @param subscriber
     */
    public void activitylist(Map<String, Object> map, RetrofitObserver<BaseResponse<HuoDongListBean>> subscriber) {
        // HuoDongListBean payload; activityInfo returns HuoDongDetailBean for a single item.
        RetrofitManager
                .INSTANCE
                .getService()
                .activitylist(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 活动详情
     *
     * @param map
     * @param subscriber
     */
    public void activityInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<HuoDongDetailBean>> subscriber) {
        // HuoDongDetailBean payload; the item is chosen only through the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .activityInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠列表
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonateList(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationListBean>> subscriber) {
        // DonationListBean payload, the same bean goods1List delivers.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonateList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定点排行榜
     *
     * @param map
     * @param subscriber
     */
    public void userSendLog(Map<String, Object> map, RetrofitObserver<BaseResponse<RankBean>> subscriber) {
        // RankBean payload; entries keep whatever order the reply has, as nothing is sorted here.
        RetrofitManager
                .INSTANCE
                .getService()
                .userSendLog(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠详情
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonateInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationGoodInfoBean>> subscriber) {
        // DonationGoodInfoBean payload; orderGoodsDonateadd is a separate call that produces an
        // OrderBean.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonateInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠确认
     *
     * @param map
     * @param subscriber
     */
    public void orderGoodsDonateadd(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderBean>> subscriber) {
        // OrderBean payload, the same bean addOrder and orderEarnestAdd deliver, so an observer
        // typed for addOrder's result also fits here.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderGoodsDonateadd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的捐赠列表
     *
     * @param map
     * @param subscriber
     */
    public void myUserDonateList(Map<String, Object> map, RetrofitObserver<BaseResponse<MyDonationBean>> subscriber) {
        // MyDonationBean payload; myUserDonateState and goodsDonateEdit return Object, so the list
        // must be fetched again to show their changes.
        RetrofitManager
                .INSTANCE
                .getService()
                .myUserDonateList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的捐赠详情
     *
     * @param map
     * @param subscriber
     */
    public void myUserDonateInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<MyDonationGoodsInfo>> subscriber) {
        // MyDonationGoodsInfo payload, a different bean from the DonationGoodsInfo returned by
        // userDonateInfo.
        RetrofitManager
                .INSTANCE
                .getService()
                .myUserDonateInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 退回捐赠
     *
     * @param map
     * @param subscriber
     */
    public void myUserDonateState(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; which state change is requested depends entirely on the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .myUserDonateState(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 我的捐赠物品修改
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonateEdit(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; edited fields are sent as given, without comparison to current values.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonateEdit(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 积分兑换商品列表
     *
     * @param map
     * @param subscriber
     */
    public void goodsList(Map<String, Object> map, RetrofitObserver<BaseResponse<HotGoodListBean>> subscriber) {
        // HotGoodListBean payload; orderGoodsPreview is a separate call with its own map and an
        // OrderExchangeBean result.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 积分兑换商品预览
     *
     * @param map
     * @param subscriber
     */
    public void orderGoodsPreview(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderExchangeBean>> subscriber) {
        // OrderExchangeBean payload; orderGoods1Preview returns HotOrderPreviewBean, so the two
        // previews use different beans.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderGoodsPreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 商品订单预览
     *
     * @param map
     * @param subscriber
     */
    public void orderGoods1Preview(Map<String, Object> map, RetrofitObserver<BaseResponse<HotOrderPreviewBean>> subscriber) {
        // HotOrderPreviewBean payload, also distinct from the OrderPreviewEntity of orderPreview.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderGoods1Preview(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的团队
     *
     * @param map
     * @param subscriber
     */
    public void myfans(Map<String, Object> map, RetrofitObserver<BaseResponse<MyTeamBean>> subscriber) {
        // MyTeamBean payload, read from the observer; nothing is cached here between calls.
        RetrofitManager
                .INSTANCE
                .getService()
                .myfans(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的发票列表
     *
     * @param map
     * @param subscriber
     */
    public void userInvoiceLIst(Map<String, Object> map, RetrofitObserver<BaseResponse<MyInvoiceListBean>> subscriber) {
        // MyInvoiceListBean payload; the add, edit and delete calls below return Object, so the
        // list needs reloading here after them.
        RetrofitManager
                .INSTANCE
                .getService()
                .userInvoiceLIst(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的发票添加
     *
     * @param map
     * @param subscriber
     */
    public void userInvoiceAdd(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; the new entry's identifier is not handed back as a typed value.
        RetrofitManager
                .INSTANCE
                .getService()
                .userInvoiceAdd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的发票编辑
     *
     * @param map
     * @param subscriber
     */
    public void userInvoiceEdit(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; the entry to change is identified only through the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .userInvoiceEdit(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的发票删除
     *
     * @param map
     * @param subscriber
     */
    public void userInvoiceDel(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; deleting an entry that no longer exists still sends the request, since
        // nothing here checks.
        RetrofitManager
                .INSTANCE
                .getService()
                .userInvoiceDel(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 我的发票详情
     *
     * @param map
     * @param subscriber
     */
    public void userInvoiceInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<InvoiceHeadInfo>> subscriber) {
        // InvoiceHeadInfo payload; orderInvoiceInfo returns a different InvoiceInfoBean.
        RetrofitManager
                .INSTANCE
                .getService()
                .userInvoiceInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取申请列表
     *
     * @param map
     * @param subscriber
     */
    public void userApplyList(Map<String, Object> map, RetrofitObserver<BaseResponse<MyApplyListBean>> subscriber) {
        // MyApplyListBean payload; userApplyRepeal, userApplyEdit and userApply each return
        // Object, so this list is where their results become visible.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取申请详情
     *
     * @param map
     * @param subscriber
     */
    public void userApplyInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<ApplyInfoBean>> subscriber) {
        // ApplyInfoBean payload, a different bean from the FixedPointDonationInfoBean of
        // userApplyGoodsInfo.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 撤回申请
     *
     * @param map
     * @param subscriber
     */
    public void userApplyRepeal(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; repeated calls each send their own request.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyRepeal(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 编辑申请
     *
     * @param map
     * @param subscriber
     */
    public void userApplyEdit(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; same signature as userApply and userApplyadd, told apart only by the
        // service method.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyEdit(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 提交申请
     *
     * @param map
     * @param subscriber
     */
    public void userApply(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; userApplyadd is a separate service call with the same shape.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApply(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 发给我的列表
     *
     * @param map
     * @param subscriber
     */
    public void userDonateList(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationToMeListBean>> subscriber) {
        // DonationToMeListBean payload; orderDonateAffirm and orderDonateRefuse act on entries
        // from it through their own maps.
        RetrofitManager
                .INSTANCE
                .getService()
                .userDonateList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 我捐赠的物品详情
     *
     * @param map
     * @param subscriber
     */
    public void userDonateInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationGoodsInfo>> subscriber) {
        // DonationGoodsInfo payload, distinct from the MyDonationGoodsInfo used by
        // myUserDonateInfo.
        RetrofitManager
                .INSTANCE
                .getService()
                .userDonateInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠确认
     *
     * @param map
     * @param subscriber
     */
    public void orderDonateAffirm(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; orderDonateRefuse has the same shape, so the chosen method and its map
        // together decide the outcome.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderDonateAffirm(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 拒绝捐赠
     *
     * @param map
     * @param subscriber
     */
    public void orderDonateRefuse(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; nothing here prevents calling both this and orderDonateAffirm for one
        // entry.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderDonateRefuse(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 捐赠预览
     *
     * @param map
     * @param subscriber
     */
    public void orderDonatePreview(Map<String, Object> map, RetrofitObserver<BaseResponse<DonationToMeGoodInfoBean>> subscriber) {
        // DonationToMeGoodInfoBean payload; it shares no bean with goodsDonatePreview, which
        // returns DonationGoodsPreviewBean.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderDonatePreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 申请预览
     *
     * @param map
     * @param subscriber
     */
    public void userApplyGoodsInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<FixedPointDonationInfoBean>> subscriber) {
        // FixedPointDonationInfoBean payload; userApplyadd sends the follow-up request with its
        // own map.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyGoodsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 申请受捐
     *
     * @param map
     * @param subscriber
     */
    public void userApplyadd(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; values seen in userApplyGoodsInfo reach the server only if copied into
        // this map.
        RetrofitManager
                .INSTANCE
                .getService()
                .userApplyadd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 提交定金
     *
     * @param map
     * @param subscriber
     */
    public void orderEarnestAdd(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderBean>> subscriber) {
        // OrderBean payload, the third method here returning that bean after addOrder and
        // orderGoodsDonateadd.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderEarnestAdd(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 已领取列表
     *
     * @param map
     * @param subscriber
     */
    public void userCollectStatus2List(Map<String, Object> map, RetrofitObserver<BaseResponse<FootStepListBean>> subscriber) {
        // FootStepListBean payload, a bean unrelated to the CollectionEntity of userCollectList.
        RetrofitManager
                .INSTANCE
                .getService()
                .userCollectStatus2List(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * Forwards the map to the service method of the same name and subscribes the observer, whose
     * payload is typed only as Object.
     */
    public void goodsPointEdit(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsPointEdit(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 获取城市列表
     *
     * @param map
     * @param subscriber
     */
    public void getCity(Map<String, Object> map, RetrofitObserver<BaseResponse<CityBean>> subscriber) {
        // CityBean payload; independent of getProvinceList, so any province chosen there must be
        // copied into this map.
        RetrofitManager
                .INSTANCE
                .getService()
                .getCity(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 售后列表
     *
     * @param map
     * @param subscriber
     */
    public void afterSale(Map<String, Object> map, RetrofitObserver<BaseResponse<AfterSaleListBean>> subscriber) {
        // AfterSaleListBean payload; afterSaleInfo returns AfterSaleDetails for one entry.
        RetrofitManager
                .INSTANCE
                .getService()
                .afterSale(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 售后详情
     *
     * @param map
     * @param subscriber
     */
    public void afterSaleInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<AfterSaleDetails>> subscriber) {
        // AfterSaleDetails payload; the entry is selected purely by the map.
        RetrofitManager
                .INSTANCE
                .getService()
                .afterSaleInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 撤销退款申请
     *
     * @param map
     * @param subscriber
     */
    public void afterSaleRepeal(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; afterSaleRepealAnew is a separate service call with the same shape.
        RetrofitManager
                .INSTANCE
                .getService()
                .afterSaleRepeal(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 申请售后--(退货退款,仅退款)
     *
     * @param map
     * @param subscriber
     */
    public void orderRefund(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; both request kinds named above go through this one method, so the map
        // alone must distinguish them.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderRefund(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 订单评论列表
     *
     * @param map
     * @param subscriber
     */
    public void orderEvaluateList(Map<String, Object> map, RetrofitObserver<BaseResponse<DiscussListEntity>> subscriber) {
        // DiscussListEntity payload, the same bean getDiscussList delivers.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderEvaluateList(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 重新申请售后
     *
     * @param map
     * @param subscriber
     */
    public void afterSaleRepealAnew(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; nothing here checks that an earlier afterSaleRepeal took place.
        RetrofitManager
                .INSTANCE
                .getService()
                .afterSaleRepealAnew(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取微信token和openID
     *
     * @param appid
     * @param secret
     * @param code
     * @param grant_type
     * @param subscriber
     */
    public void getWxToken(String appid, String secret, String code, String grant_type, RetrofitObserver<WXLoginBean> subscriber) {
        // The only method here that takes four separate String arguments instead of a map, and
        // whose observer is typed on WXLoginBean directly rather than on BaseResponse, so its
        // reply is not read through the envelope the other methods use. All four arguments are
        // forwarded unchanged in the order given. If loginThree needs the token or openid from the
        // reply, the caller must place them into that method's map.
        RetrofitManager
                .INSTANCE
                .getService()
                .getWxToken(appid, secret, code, grant_type)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 第三方登录
     *
     * @param map
     * @param subscriber
     */
    public void loginThree(Map<String, Object> map, RetrofitObserver<BaseResponse<LoginEntity>> subscriber) {
        // LoginEntity payload, matching login and mobileLogin; nothing is passed over from
        // getWxToken automatically.
        RetrofitManager
                .INSTANCE
                .getService()
                .loginThree(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 绑定手机号
     *
     * @param map
     * @param subscriber
     */
    public void mobilebinding(Map<String, Object> map, RetrofitObserver<BaseResponse<LoginEntity>> subscriber) {
        // LoginEntity payload, unlike the Object from changemobile; the two call different service
        // methods.
        RetrofitManager
                .INSTANCE
                .getService()
                .mobilebinding(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 提交退货物流
     *
     * @param map
     * @param subscriber
     */
    public void afterSaleLogistic(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; shipment details in the map are sent without checks.
        RetrofitManager
                .INSTANCE
                .getService()
                .afterSaleLogistic(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 判断收货地址是否在可配送区域内
     *
     * @param map
     * @param subscriber
     */
    public void deal(Map<String, Object> map, RetrofitObserver<BaseResponse<String>> subscriber) {
        // String payload; the caller interprets the String itself, as no boolean is derived here.
        RetrofitManager
                .INSTANCE
                .getService()
                .deal(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 购物车数量
     *
     * @param map
     * @param subscriber
     */
    public void CartNum(Map<String, Object> map, RetrofitObserver<BaseResponse<CartNumBean>> subscriber) {
        // CartNumBean payload; nothing is cached, so each read of the count is a new request.
        RetrofitManager
                .INSTANCE
                .getService()
                .CartNum(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 定向捐赠价格
     *
     * @param map
     * @param subscriber
     */
    public void goodsDonateFee(Map<String, Object> map, RetrofitObserver<BaseResponse<WeightBean>> subscriber) {
        // WeightBean payload, obtained separately from goodsDonatePreview.
        RetrofitManager
                .INSTANCE
                .getService()
                .goodsDonateFee(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * app 分享
     *
     * @param map
     * @param subscriber
     */
    public void share(Map<String, Object> map, RetrofitObserver<BaseResponse<ShareBean>> subscriber) {
        // ShareBean payload; any action taken with it is left to the caller.
        RetrofitManager
                .INSTANCE
                .getService()
                .share(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取订单发票信息
     *
     * @param map
     * @param subscriber
     */
    public void orderInvoiceInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<InvoiceInfoBean>> subscriber) {
        // InvoiceInfoBean payload; orderInvoiceRevocation returns Object, so this call is needed
        // again to see the changed state.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderInvoiceInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 取消开具发票
     *
     * @param map
     * @param subscriber
     */
    public void orderInvoiceRevocation(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> subscriber) {
        // Object payload; repeated calls each send a request, as nothing here records earlier
        // ones.
        RetrofitManager
                .INSTANCE
                .getService()
                .orderInvoiceRevocation(map)
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(subscriber);
    }
}
