/*
 * Declares a Retrofit service interface for the app's backend: each method maps to one HTTP
 * endpoint, and Retrofit builds the implementation at runtime from the annotations. Almost every
 * method posts a form-encoded body built from a caller-supplied map. The two upload methods send
 * multipart parts instead, and the WeChat token call is a GET with query parameters to an absolute
 * URL, which bypasses whatever base URL the relative paths are resolved against. Each method
 * returns an RxJava Observable of the parsed body, and the request is made only when that
 * Observable is subscribed. Payloads are wrapped in BaseResponse with a per-endpoint type. Where
 * that type is Object or String, the payload arrives loosely typed.
 */
package com.prirerex.fubao.api;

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
import com.prirerex.fubao.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * @Description: 网络请求
 */

public interface ApiService {

    // 微信授权，用code换取access_token
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXLoginBean> getWxToken(@Query("appid") String appid, @Query("secret") String secret,
                                       @Query("code") String code, @Query("grant_type") String grantType);

    // 上传图片
    @Multipart
    @POST("common/uploadArr")
    Observable<BaseResponse<ImageEntity>> uploadImg(@Part MultipartBody.Part file);

    // 图片上传
    @Multipart
    @POST("common/uploadArr")
    Observable<BaseResponse<UploadImageBean>> uploadArr(@PartMap Map<String, RequestBody> params);

    /**
     * 首页——轮播图
     */
    @FormUrlEncoded
    @POST("index/bannerList")
    Observable<BaseResponse<BannerBean>> getIndexList(@FieldMap Map<String, Object> params);

    /**
     * 首页——轮播图
     */
    @FormUrlEncoded
    @POST("index/banner")
    Observable<BaseResponse<BannerEntity>> banner(@FieldMap Map<String, Object> params);

    /**
     * 首页——获取菜单
     */
    @FormUrlEncoded
    @POST("index/getIndexCategoryList")
    Observable<BaseResponse<HomeMenuBean>> getMenuList(@FieldMap Map<String, Object> params);

    /**
     * 首页——获取指定品类
     */
    @FormUrlEncoded
    @POST("goods/getCategoryList")
    Observable<BaseResponse<TypeBean>> getCatList(@FieldMap Map<String, Object> params);

    /**
     * 首页——获取全部国家
     */
    @FormUrlEncoded
    @POST("user/getCountry")
    Observable<BaseResponse<AllCountryEntity>> getCountry(@FieldMap Map<String, Object> params);

    /**
     * 首页——获取全部大洲
     */
    @FormUrlEncoded
    @POST("index/getIndexContinentList")
    Observable<BaseResponse<ContinentListEntity>> getIndexContinentList(@FieldMap Map<String, Object> params);

    /**
     * 首页——获取品类（二级）列表
     */
    @FormUrlEncoded
    @POST("category/getCatNextList")
    Observable<BaseResponse<CatNextListEntity>> getCatNextList(@FieldMap Map<String, Object> params);

    /**
     * 首页——商品列表
     */
    @FormUrlEncoded
    @POST("goods/getGoodsList")
    Observable<BaseResponse<GoodsEntity>> getGoodsList(@FieldMap Map<String, Object> params);


    /**
     * 首页——根据大洲获取国家
     */
    @FormUrlEncoded
    @POST("address/getCountryList")
    Observable<BaseResponse<CountryEntity>> getCountryList(@FieldMap Map<String, Object> params);

    /**
     * 首页——商品详情
     */
    @FormUrlEncoded
    @POST("goods/getGoodsInfo")
    Observable<BaseResponse<HotGoodInfoBean>> getGoodsInfo(@FieldMap Map<String, Object> params);

    /**
     * 首页——提交订单
     */
    @FormUrlEncoded
    @POST("order/orderGoodsAdd")
    Observable<BaseResponse<OrderBean>> addOrder(@FieldMap Map<String, Object> params);

    /**
     * 首页——交易订单确认
     */
    @FormUrlEncoded
    @POST("order/orderPreview")
    Observable<BaseResponse<OrderPreviewEntity>> orderPreview(@FieldMap Map<String, Object> params);

    /**
     * 首页——交易订单确认
     */
    @FormUrlEncoded
    @POST("order/orderGoods1Preview")
    Observable<BaseResponse<HotOrderPreviewBean>> orderGoods1Preview(@FieldMap Map<String, Object> params);

    /**
     * 首页——热卖商品列表
     */
    @FormUrlEncoded
    @POST("goods/getHotList")
    Observable<BaseResponse<HotListEntity>> getHotList(@FieldMap Map<String, Object> params);

    /**
     * 首页——购物车
     */
    @FormUrlEncoded
    @POST("cart/getShopCart")
    Observable<BaseResponse<ShopCartEntity>> getShopCart(@FieldMap Map<String, Object> params);

    /**
     * 首页——增加商品到购物车
     */
    @FormUrlEncoded
    @POST("cart/addGoods")
    Observable<BaseResponse<String>> addGoods(@FieldMap Map<String, Object> params);

    /**
     * 首页——更新商品到购物车
     */
    @FormUrlEncoded
    @POST("cart/updateCartNum")
    Observable<BaseResponse<String>> updateCartNum(@FieldMap Map<String, Object> params);

    /**
     * 首页——删除购物车商品
     */
    @FormUrlEncoded
    @POST("cart/delShopCart")
    Observable<BaseResponse<Object>> delShopCart(@FieldMap Map<String, Object> params);

    /**
     * 样品——基本要素
     */
    @FormUrlEncoded
    @POST("goods/getBasicSampleGoods")
    Observable<BaseResponse<SampleGoodsEntity>> getBasicSampleGoods(@FieldMap Map<String, Object> params);

    /**
     * 首页——购物车
     */
    @FormUrlEncoded
    @POST("Cart/CartNum")
    Observable<BaseResponse<CartNumBean>> CartNum(@FieldMap Map<String, Object> params);

    /**
     * 商品——基本要素
     */
    @FormUrlEncoded
    @POST("goods/getBasicInfo")
    Observable<BaseResponse<BasicInfoEntity>> getBasicInfo(@FieldMap Map<String, Object> params);

    /**
     * 商品——基本要素列表
     */
    @FormUrlEncoded
    @POST("index/getBasicList")
    Observable<BaseResponse<CommonEntity>> getBasicList(@FieldMap Map<String, Object> params);

    /**
     * 商品——意向订单
     */
    @FormUrlEncoded
    @POST("order/orderEarnestAdd")
    Observable<BaseResponse<OrderBean>> orderEarnestAdd(@FieldMap Map<String, Object> params);


    /**
     * 商品——查看更多采购商
     */
    @FormUrlEncoded
    @POST("order/getPurchaseList")
    Observable<BaseResponse<PurchaseMoreEntity>> getPurchaseList(@FieldMap Map<String, Object> params);

    /**
     * 商品——添加采购商
     */
    @FormUrlEncoded
    @POST("order/addPurchase")
    Observable<BaseResponse<String>> addPurchase(@FieldMap Map<String, Object> params);

    /**
     * 商品——采购商详情
     */
    @FormUrlEncoded
    @POST("order/getPurchaseInfo")
    Observable<BaseResponse<PurchaseInfoEntity>> getPurchaseInfo(@FieldMap Map<String, Object> params);

    /**
     * 商品——商品规格
     */
    @FormUrlEncoded
    @POST("goods/getGoodsAttr")
    Observable<BaseResponse<GoodsAttrEntity>> getGoodsAttr(@FieldMap Map<String, Object> params);

    /**
     * 商品——商品评论
     */
    @FormUrlEncoded
    @POST("goods/GoodsCommentList")
    Observable<BaseResponse<DiscussListEntity>> getDiscussList(@FieldMap Map<String, Object> params);

    /**
     * 商品——商品留言
     */
    @FormUrlEncoded
    @POST("index/getAdvisoryList")
    Observable<BaseResponse<AdvisoryEntity>> getAdvisoryList(@FieldMap Map<String, Object> params);

    /**
     * 商品——订单详情
     */
    @FormUrlEncoded
    @POST("user/orderInfo")
    Observable<BaseResponse<OrderEntity>> getOrderInfo(@FieldMap Map<String, Object> params);

    /**
     * 商品——物流
     */
    @FormUrlEncoded
    @POST("goods/getGoodsLog")
    Observable<BaseResponse<GoodsLogEntity>> getGoodsLog(@FieldMap Map<String, Object> params);

    /**
     * 我的——登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<LoginEntity>> login(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——手机号登录
     */
    @FormUrlEncoded
    @POST("user/mobilelogin")
    Observable<BaseResponse<LoginEntity>> mobileLogin(@FieldMap Map<String, Object> params);


    /**
     * 登录/注册——三方登录
     */
    @FormUrlEncoded
    @POST("index/loginThree")
    Observable<BaseResponse<LoginEntity>> loginThree(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——发送短信
     */
    @FormUrlEncoded
    @POST("user/send")
    Observable<BaseResponse<String>> smsSend(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——检测验证码
     */
    @FormUrlEncoded
    @POST("sms/check")
    Observable<BaseResponse<Object>> check(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——发送短信
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseResponse<Object>> send(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse<LoginEntity>> register(@FieldMap Map<String, Object> params);

    /**
     * 登录/注册——注册协议
     */
    @FormUrlEncoded
    @POST("user/postAgreement")
    Observable<BaseResponse<String>> postAgreement(@FieldMap Map<String, Object> params);

    /***
     * 我的——首页
     */
    @FormUrlEncoded
    @POST("user/userinfo")
    Observable<BaseResponse<UserEntity>> getUserInfo(@FieldMap Map<String, Object> params);

    /***
     * 我的——修改头像|昵称|性别|生日
     */
    @FormUrlEncoded
    @POST("user/profile")
    Observable<BaseResponse<CommonEntity>> editUserInfo(@FieldMap Map<String, Object> params);

    /**
     * 我的——我的订单
     */
    @FormUrlEncoded
    @POST("user/myorder")
    Observable<BaseResponse<OrderListEntity>> getOrderList(@FieldMap Map<String, Object> params);

    /**
     * 我的——修改订单状态
     */
    @FormUrlEncoded
    @POST("user/orderAffirm")
    Observable<BaseResponse<Object>> orderReceipt(@FieldMap Map<String, Object> params);

    /**
     * 我的——完成订单
     */
    @FormUrlEncoded
    @POST("order/completeOrder")
    Observable<BaseResponse<Object>> completeOrder(@FieldMap Map<String, Object> params);

    /**
     * 我的——取消订单
     */
    @FormUrlEncoded
    @POST("user/orderRefuse")
    Observable<BaseResponse<String>> cancelOrder(@FieldMap Map<String, Object> params);

    /**
     * 我的——评论
     */
    @FormUrlEncoded
    @POST("user/orderEvaluate")
    Observable<BaseResponse<String>> orderEvaluation(@FieldMap Map<String, Object> params);

    /**
     * 我的——申请退款
     */
    @FormUrlEncoded
    @POST("user/orderRefund")
    Observable<BaseResponse<Object>> orderRefund(@FieldMap Map<String, Object> params);

    /**
     * 我的——申请售后
     */
    @FormUrlEncoded
    @POST("user/afterSale")
    Observable<BaseResponse<AfterSaleListBean>> afterSale(@FieldMap Map<String, Object> params);

    /**
     * 我的——售后详情
     */
    @FormUrlEncoded
    @POST("user/afterSaleInfo")
    Observable<BaseResponse<AfterSaleDetails>> afterSaleInfo(@FieldMap Map<String, Object> params);

    /**
     * 我的——售后物流
     */
    @FormUrlEncoded
    @POST("user/afterSaleLogistic")
    Observable<BaseResponse<Object>> afterSaleLogistic(@FieldMap Map<String, Object> params);

    /**
     * 我的——撤销售后
     */
    @FormUrlEncoded
    @POST("user/afterSaleRepeal")
    Observable<BaseResponse<Object>> afterSaleRepeal(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/afterSaleRepealAnew")
    Observable<BaseResponse<Object>> afterSaleRepealAnew(@FieldMap Map<String, Object> params);

    /**
     * 客户——地址列表
     */
    @FormUrlEncoded
    @POST("user/addressList")
    Observable<BaseResponse<AddressEntity>> getUserAddressList(@FieldMap Map<String, Object> params);

    /**
     * 客户——新增地址
     */
    @FormUrlEncoded
    @POST("user/addressAdd")
    Observable<BaseResponse<Object>> addAddress(@FieldMap Map<String, Object> params);

    /**
     * 客户——获取地址详情
     */
    @FormUrlEncoded
    @POST("user/addressInfo")
    Observable<BaseResponse<AddressInfoEntity>> getAddressInfo(@FieldMap Map<String, Object> params);

    /**
     * 客户——修改地址
     */
    @FormUrlEncoded
    @POST("user/addressEdit")
    Observable<BaseResponse<Object>> editAddress(@FieldMap Map<String, Object> params);

    /**
     * 客户——删除地址
     */
    @FormUrlEncoded
    @POST("user/addressDel")
    Observable<BaseResponse<String>> deleteAddress(@FieldMap Map<String, Object> params);

    /**
     * 首页——轮推左侧文字
     */
    @FormUrlEncoded
    @POST("index/deal")
    Observable<BaseResponse<String>> deal(@FieldMap Map<String, Object> params);

    /**
     * Posts to index/sale and parses the payload into SaleEntity. Its neighbour deal posts to
     * index/deal but declares its payload as a plain String. A caller that switches between the
     * two has to change how it reads the result, not just the endpoint.
     */
    @FormUrlEncoded
    @POST("index/sale")
    Observable<BaseResponse<SaleEntity>> sale(@FieldMap Map<String, Object> params);

    /**
     * 我的——查看收藏
     */
    @FormUrlEncoded
    @POST("user/userCollectList")
    Observable<BaseResponse<CollectionEntity>> userCollectList(@FieldMap Map<String, Object> params);

    /**
     * 我的——批量删除收藏
     */
    @FormUrlEncoded
    @POST("user/userCollectListDel")
    Observable<BaseResponse<Object>> userCollectListDel(@FieldMap Map<String, Object> params);

    /**
     * 我的——查看足迹
     */
    @FormUrlEncoded
    @POST("user/userCollectStatus2List")
    Observable<BaseResponse<FootStepListBean>> userCollectStatus2List(@FieldMap Map<String, Object> params);

    /**
     * 我的——团队信息
     */
    @FormUrlEncoded
    @POST("user/myfans")
    Observable<BaseResponse<MyTeamBean>> myfans(@FieldMap Map<String, Object> params);

    /**
     * 客户——收藏
     */
    @FormUrlEncoded
    @POST("user/userCollectAdd")
    Observable<BaseResponse<Object>> addCollection(@FieldMap Map<String, Object> params);

    /**
     * 客户——删除收藏
     */
    @FormUrlEncoded
    @POST("user/userCollectDel")
    Observable<BaseResponse<Object>> delGoodsCollection(@FieldMap Map<String, Object> params);

    /**
     * 客户——反馈
     */
    @FormUrlEncoded
    @POST("index/addOpinion")
    Observable<BaseResponse<Object>> feedback(@FieldMap Map<String, Object> params);

    /**
     * 客户——消息列表
     */
    @FormUrlEncoded
    @POST("index/messageList")
    Observable<BaseResponse<MsgListEntity>> getMsgList(@FieldMap Map<String, Object> params);

    /**
     * 客户——系统消息列表
     */
    @FormUrlEncoded
    @POST("index/messageInfoList")
    Observable<BaseResponse<SystemMessageBean>> messageInfoList(@FieldMap Map<String, Object> params);

    /**
     * 客户——关于我们
     */
    @FormUrlEncoded
    @POST("user/getAboutUs")
    Observable<BaseResponse<CommonEntity>> getAboutUs(@FieldMap Map<String, Object> params);

    /**
     * 客户——忘记密码
     */
    @FormUrlEncoded
    @POST("user/forgetPass")
    Observable<BaseResponse<String>> forgetPass(@FieldMap Map<String, Object> params);

    /**
     * 客户——模拟
     */
    @FormUrlEncoded
    @POST("user/sendList")
    Observable<BaseResponse<SeedListBean>> seedList(@FieldMap Map<String, Object> params);

    /**
     * 客户——搜索
     */
    @FormUrlEncoded
    @POST("search/addSearchRecord")
    Observable<BaseResponse<String>> addSearchRecord(@FieldMap Map<String, Object> params);

    /**
     * 客户——搜索
     */
    @FormUrlEncoded
    @POST("search/getSearchRecord")
    Observable<BaseResponse<RecordEntity>> getSearchRecord(@FieldMap Map<String, Object> params);

    /**
     * 客户——删除搜索
     */
    @FormUrlEncoded
    @POST("search/delAllKeyWords")
    Observable<BaseResponse<String>> delAllKeyWords(@FieldMap Map<String, Object> params);

    /**
     * 客户——销售排行
     */
    @FormUrlEncoded
    @POST("user/userSendLog")
    Observable<BaseResponse<RankBean>> userSendLog(@FieldMap Map<String, Object> params);

    /**
     * 客户——品牌首页
     */
    @FormUrlEncoded
    @POST("brand/applicationDetails")
    Observable<BaseResponse<ApplicationDetailsEntity>> applicationDetails(@FieldMap Map<String, Object> params);

    /**
     * 客户——是否申请过品牌
     */
    @FormUrlEncoded
    @POST("brand/historyApplication")
    Observable<BaseResponse<ApplicationEntity>> historyApplication(@FieldMap Map<String, Object> params);

    /**
     * 客户——是否申请品牌
     */
    @FormUrlEncoded
    @POST("user/userApply")
    Observable<BaseResponse<Object>> userApply(@FieldMap Map<String, Object> params);

    /**
     * 客户——修改品牌
     */
    @FormUrlEncoded
    @POST("user/userApplyEdit")
    Observable<BaseResponse<Object>> userApplyEdit(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌首页
     */
    @FormUrlEncoded
    @POST("Brand/brandIndex")
    Observable<BaseResponse<BrandIndexEntity>> brandIndex(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌入驻
     */
    @FormUrlEncoded
    @POST("Brand/brandJoinin")
    Observable<BaseResponse<String>> brandJoinin(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌证明
     */
    @FormUrlEncoded
    @POST("Brand/levelList")
    Observable<BaseResponse<LevelListEntity>> levelList(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌代理
     */
    @FormUrlEncoded
    @POST("Brand/brandAgent")
    Observable<BaseResponse<String>> brandAgent(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌列表
     */
    @FormUrlEncoded
    @POST("Brand/brandList")
    Observable<BaseResponse<CommonEntity>> brandList(@FieldMap Map<String, Object> params);

    /**
     * 品牌——品牌详情
     */
    @FormUrlEncoded
    @POST("Brand/brandView")
    Observable<BaseResponse<CommonEntity>> brandView(@FieldMap Map<String, Object> params);

    /**
     * 国家——国家详情
     */
    @FormUrlEncoded
    @POST("country/countryView")
    Observable<BaseResponse<CountryViewEntity>> countryView(@FieldMap Map<String, Object> params);

    /**
     * 国家——国家列表
     */
    @FormUrlEncoded
    @POST("country/countryList")
    Observable<BaseResponse<CommonEntity>> countryList(@FieldMap Map<String, Object> params);

    /**
     * 国家——大洲列表
     */
    @FormUrlEncoded
    @POST("country/continentList")
    Observable<BaseResponse<CommonEntity>> continentList(@FieldMap Map<String, Object> params);

    /**
     * 国家——国家首页
     */
    @FormUrlEncoded
    @POST("country/countryIndex")
    Observable<BaseResponse<CountryIndexEntity>> countryIndex(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——展会预约
     */
    @FormUrlEncoded
    @POST("service/getExhibitionIndex")
    Observable<BaseResponse<ExhibitionIndexEntity>> getExhibitionIndex(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——展会列表
     */
    @FormUrlEncoded
    @POST("service/getExhibitionList")
    Observable<BaseResponse<ExhibitionListEntity>> getExhibitionList(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——价格行情
     */
    @FormUrlEncoded
    @POST("service/getExhibitionInfo")
    Observable<BaseResponse<ExhibitionInfoEntity>> getExhibitionInfo(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——仓储物流
     */
    @FormUrlEncoded
    @POST("service/getWarehouseInfo")
    Observable<BaseResponse<CommonEntity>> getWarehouseInfo(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——金融资讯
     */
    @FormUrlEncoded
    @POST("service/getFinancialInfo")
    Observable<BaseResponse<CommonEntity>> getFinancialInfo(@FieldMap Map<String, Object> params);

    /**
     * 首页分享——获取省或市
     */
    @FormUrlEncoded
    @POST("index/areaList")
    Observable<BaseResponse<ProvinceListEntity>> getProvinceList(@FieldMap Map<String, Object> params);

    /**
     * 我的——手机号真实姓名认证
     */
    @FormUrlEncoded
    @POST("user/realName")
    Observable<BaseResponse<Object>> realName(@FieldMap Map<String, Object> params);

    /**
     * 我的——更换手机号
     */
    @FormUrlEncoded
    @POST("user/changemobile")
    Observable<BaseResponse<Object>> changemobile(@FieldMap Map<String, Object> params);

    /**
     * 我的——更换邮箱
     */
    @FormUrlEncoded
    @POST("user/changeemail")
    Observable<BaseResponse<Object>> changeemail(@FieldMap Map<String, Object> params);

    /**
     * 我的——重置密码
     */
    @FormUrlEncoded
    @POST("user/resetpwd")
    Observable<BaseResponse<Object>> resetpwd(@FieldMap Map<String, Object> params);

    /**
     * 我的——手机号登录补充输入密码
     */
    @FormUrlEncoded
    @POST("user/mobilebinding")
    Observable<BaseResponse<LoginEntity>> mobilebinding(@FieldMap Map<String, Object> params);

    //购物车购买
    @FormUrlEncoded
    @POST("order/payorder")
    Observable<BaseResponse<PayBean>> pay(@FieldMap Map<String, Object> params);

    /**
     * 热卖列表
     */
    @FormUrlEncoded
    @POST("goods/goodsList")
    Observable<BaseResponse<HotGoodListBean>> goodsList(@FieldMap Map<String, Object> params);

    /**
     * 店铺商品列表
     */
    @FormUrlEncoded
    @POST("goods/shopGoodsList")
    Observable<BaseResponse<ShopInfoBean>> shopGoodsList(@FieldMap Map<String, Object> params);

    /**
     * 9元区
     */
    @FormUrlEncoded
    @POST("goods/goods1List")
    Observable<BaseResponse<DonationListBean>> goods1List(@FieldMap Map<String, Object> params);

    /**
     * 热卖详情
     */
    @FormUrlEncoded
    @POST("goods/getGoods1Info")
    Observable<BaseResponse<HotGoodInfoBean>> getGoods1Info(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/orderGoodsDonateadd and returns OrderBean, the same payload type as addOrder
     * and orderEarnestAdd. Code that consumes an OrderBean can therefore handle all three results
     * alike. The lowercase ending of the path is sent exactly as written, since Retrofit does not
     * change the case of relative paths.
     */
    @FormUrlEncoded
    @POST("order/orderGoodsDonateadd")
    Observable<BaseResponse<OrderBean>> orderGoodsDonateadd(@FieldMap Map<String, Object> params);

    /**
     * 捐赠商品列表
     */
    @FormUrlEncoded
    @POST("Goods/GoodsDonateList")
    Observable<BaseResponse<DonationListBean>> goodsDonateList(@FieldMap Map<String, Object> params);

    /**
     * 捐赠商品详情
     */
    @FormUrlEncoded
    @POST("Goods/GoodsDonateInfo")
    Observable<BaseResponse<DonationGoodInfoBean>> goodsDonateInfo(@FieldMap Map<String, Object> params);

    /**
     * 捐赠运费计算
     */
    @FormUrlEncoded
    @POST("goods/goodsDonateFee")
    Observable<BaseResponse<WeightBean>> goodsDonateFee(@FieldMap Map<String, Object> params);

    /**
     * 提交捐赠订单
     */
    @FormUrlEncoded
    @POST("order/GoodsDonatePreview")
    Observable<BaseResponse<DonationGoodsPreviewBean>> goodsDonatePreview(@FieldMap Map<String, Object> params);

    /**
     * 捐赠商品修改
     */
    @FormUrlEncoded
    @POST("Goods/GoodsDonateEdit")
    Observable<BaseResponse<Object>> goodsDonateEdit(@FieldMap Map<String, Object> params);

    /**
     * 我的捐赠记录
     */
    @FormUrlEncoded
    @POST("user/MyUserDonateList")
    Observable<BaseResponse<MyDonationBean>> myUserDonateList(@FieldMap Map<String, Object> params);

    /**
     * 捐赠记录详情
     */
    @FormUrlEncoded
    @POST("user/MyUserDonateInfo")
    Observable<BaseResponse<MyDonationGoodsInfo>> myUserDonateInfo(@FieldMap Map<String, Object> params);

    /**
     * 捐赠订单确认收货
     */
    @FormUrlEncoded
    @POST("user/MyUserDonateState")
    Observable<BaseResponse<Object>> myUserDonateState(@FieldMap Map<String, Object> params);

    /**
     * 捐赠给我的列表
     */
    @FormUrlEncoded
    @POST("user/userDonateList")
    Observable<BaseResponse<DonationToMeListBean>> userDonateList(@FieldMap Map<String, Object> params);

    /**
     * 捐赠给我的详情
     */
    @FormUrlEncoded
    @POST("user/userDonateInfo")
    Observable<BaseResponse<DonationGoodsInfo>> userDonateInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/orderDonatePreview and parses into DonationToMeGoodInfoBean.
     * goodsDonatePreview posts to order/GoodsDonatePreview and parses into
     * DonationGoodsPreviewBean. The two paths differ only in their middle word and capitalisation,
     * so swapping one method for the other changes both the request target and the payload class.
     */
    @FormUrlEncoded
    @POST("order/orderDonatePreview")
    Observable<BaseResponse<DonationToMeGoodInfoBean>> orderDonatePreview(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/orderDonateAffirm with an untyped Object payload. Together with
     * orderDonateRefuse below, it shares the order/orderDonate prefix used by orderDonatePreview.
     * Any field map accepted by one is not checked against the others on the client side; Retrofit
     * sends whatever entries the map holds.
     */
    @FormUrlEncoded
    @POST("order/orderDonateAffirm")
    Observable<BaseResponse<Object>> orderDonateAffirm(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/orderDonateRefuse and, like orderDonateAffirm, returns an Object payload.
     * Each subscription to the returned Observable issues a fresh POST, so resubscribing, for
     * example through a retry operator, sends the request again.
     */
    @FormUrlEncoded
    @POST("order/orderDonateRefuse")
    Observable<BaseResponse<Object>> orderDonateRefuse(@FieldMap Map<String, Object> params);

    /**
     * Posts to Goods/GoodsDonateAdd with a capitalised path segment, as do goodsDonateList,
     * goodsDonateInfo and goodsDonateEdit. Other goods endpoints such as goods/goodsDonateFee are
     * lowercase. Retrofit keeps each path's case as written, so a method moved between these
     * groups must keep its own spelling.
     */
    @FormUrlEncoded
    @POST("Goods/GoodsDonateAdd")
    Observable<BaseResponse<Object>> goodsDonateAdd(@FieldMap Map<String, Object> params);

    /**
     * Posts to Goods/GoodsCategoryList and parses into GoodsCategoryBean. This is separate from
     * getCatList, which posts to goods/getCategoryList and parses into TypeBean, so the two
     * category calls cannot share a result handler.
     */
    @FormUrlEncoded
    @POST("Goods/GoodsCategoryList")
    Observable<BaseResponse<GoodsCategoryBean>> goodsCategoryList(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/getCity and parses into CityBean. Area data is also served by getProvinceList
     * at index/areaList as ProvinceListEntity, with a different endpoint and payload type, so
     * results from one cannot be fed into code written for the other.
     */
    @FormUrlEncoded
    @POST("goods/getCity")
    Observable<BaseResponse<CityBean>> getCity(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/activitylist and parses into HuoDongListBean. It pairs with activityInfo
     * below, which reads a single entry as HuoDongDetailBean. Any identifier a caller passes from
     * a list item to activityInfo goes through the field map like every other parameter.
     */
    @FormUrlEncoded
    @POST("goods/activitylist")
    Observable<BaseResponse<HuoDongListBean>> activitylist(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/activityInfo and parses into HuoDongDetailBean. When the server answers with
     * a non-2xx status, the Observable body form of Retrofit's RxJava adapter signals an
     * HttpException through onError instead of emitting a BaseResponse, so callers need an error
     * path as well as the success path.
     */
    @FormUrlEncoded
    @POST("goods/activityInfo")
    Observable<BaseResponse<HuoDongDetailBean>> activityInfo(@FieldMap Map<String, Object> params);

    /**
     * The Java name differs from its path: this method posts to goods/userApply and parses into
     * FixedPointListBean, while the method userApply posts to user/userApply with an Object
     * payload. Only the path prefix separates the two server targets.
     */
    @FormUrlEncoded
    @POST("goods/userApply")
    Observable<BaseResponse<FixedPointListBean>> fixedPointDonationList(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/userApplyInfo and parses into FixedPointDonationInfoBean. The method
     * userApplyInfo posts to user/userApplyInfo and parses into ApplyInfoBean. Both take only a
     * Map, and Java forbids two interface methods with the same name and parameter list, so the
     * goods-side variant must keep a distinct name.
     */
    @FormUrlEncoded
    @POST("goods/userApplyInfo")
    Observable<BaseResponse<FixedPointDonationInfoBean>> userApplyGoodsInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/userApplyEdit with an Object payload; the method userApplyEdit targets
     * user/userApplyEdit instead. Editing under the goods prefix goes through this method, not
     * through the one whose name matches the path's last segment.
     */
    @FormUrlEncoded
    @POST("goods/userApplyEdit")
    Observable<BaseResponse<Object>> goodsPointEdit(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/userReserve and returns an untyped Object payload. A caller that needs data
     * back from this call can only work with whatever generic structure the configured converter
     * produces for Object.
     */
    @FormUrlEncoded
    @POST("goods/userReserve")
    Observable<BaseResponse<Object>> userReserve(@FieldMap Map<String, Object> params);

    /**
     * Posts to goods/userApplyadd, lowercase add, and returns Object. It sits with the
     * goods/userApply list, info and edit endpoints above, which are exposed under different Java
     * names, so search by path rather than method name when tracing this group.
     */
    @FormUrlEncoded
    @POST("goods/userApplyadd")
    Observable<BaseResponse<Object>> userApplyadd(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userApplyInfo and parses into ApplyInfoBean. It belongs to the user/userApply
     * family along with userApply, userApplyEdit, userApplyList and userApplyRepeal, all under the
     * user prefix.
     */
    @FormUrlEncoded
    @POST("user/userApplyInfo")
    Observable<BaseResponse<ApplyInfoBean>> userApplyInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userApplyList and parses into MyApplyListBean. Each call sends only the
     * entries present in the map, so any paging or filter values must be put into the map by the
     * caller on every request.
     */
    @FormUrlEncoded
    @POST("user/userApplyList")
    Observable<BaseResponse<MyApplyListBean>> userApplyList(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userApplyRepeal and returns an Object payload, following the same shape as
     * afterSaleRepeal and orderInvoiceRevocation. Callers have only the untyped payload to read
     * from the result.
     */
    @FormUrlEncoded
    @POST("user/userApplyRepeal")
    Observable<BaseResponse<Object>> userApplyRepeal(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/resetPass and declares a String payload. Password changes also go through
     * resetpwd at user/resetpwd with an Object payload, and through forgetPass at user/forgetPass
     * with a String payload. These are three distinct server paths, not aliases.
     */
    @FormUrlEncoded
    @POST("user/resetPass")
    Observable<BaseResponse<String>> resetPass(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/purchaseList and parses into PurchaseListEntity. getPurchaseList posts to
     * order/getPurchaseList and parses into PurchaseMoreEntity, so the two similarly named
     * purchase-list calls return different classes.
     */
    @FormUrlEncoded
    @POST("order/purchaseList")
    Observable<BaseResponse<PurchaseListEntity>> purchaseList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/userInvoiceLIst")
    Observable<BaseResponse<MyInvoiceListBean>> userInvoiceLIst(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userInvoiceInfo and parses into InvoiceHeadInfo. The similarly named
     * orderInvoiceInfo below parses into InvoiceInfoBean, so a per-user invoice record and an
     * order's invoice detail are read through different classes.
     */
    @FormUrlEncoded
    @POST("user/userInvoiceInfo")
    Observable<BaseResponse<InvoiceHeadInfo>> userInvoiceInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userInvoiceAdd with an Object payload; it forms an add, edit and delete set
     * with the two methods that follow. Map values are turned into form text by Retrofit's string
     * conversion, which for plain objects uses their toString output.
     */
    @FormUrlEncoded
    @POST("user/userInvoiceAdd")
    Observable<BaseResponse<Object>> userInvoiceAdd(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/userInvoiceEdit")
    Observable<BaseResponse<Object>> userInvoiceEdit(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/userInvoiceDel with an Object payload. It completes the user invoice set begun
     * by userInvoiceAdd and userInvoiceEdit.
     */
    @FormUrlEncoded
    @POST("user/userInvoiceDel")
    Observable<BaseResponse<Object>> userInvoiceDel(@FieldMap Map<String, Object> params);

    /**
     * 订单发票详情
     */
    @FormUrlEncoded
    @POST("user/orderInvoiceInfo")
    Observable<BaseResponse<InvoiceInfoBean>> orderInvoiceInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/orderInvoiceRevocation with an Object payload. This is the order-level
     * counterpart to orderInvoiceInfo, under the same user prefix, not to the user/userInvoice
     * endpoints.
     */
    @FormUrlEncoded
    @POST("user/orderInvoiceRevocation")
    Observable<BaseResponse<Object>> orderInvoiceRevocation(@FieldMap Map<String, Object> params);

    /**
     * 发布样品列表
     */
    @FormUrlEncoded
    @POST("goods/getSampleGoods")
    Observable<BaseResponse<SampleGoodsEntity>> getSampleGoods(@FieldMap Map<String, Object> params);

    /**
     * 商品——商品列表
     */
    @FormUrlEncoded
    @POST("order/orderGoodsPreview")
    Observable<BaseResponse<OrderExchangeBean>> orderGoodsPreview(@FieldMap Map<String, Object> params);

    /**
     * 商品——删除浏览记录
     */
    @FormUrlEncoded
    @POST("goods/delGoodsLog")
    Observable<BaseResponse<String>> delGoodsLog(@FieldMap Map<String, Object> params);

    /**
     * 商品——增加新闻阅读量
     */
    @FormUrlEncoded
    @POST("notice/addNewsReadNum")
    Observable<BaseResponse<String>> addNewsReadNum(@FieldMap Map<String, Object> params);

    /**
     * Posts to index/share and parses into ShareBean. Unlike the earlier entries marked as share
     * sections, which post to service/ paths, this call uses the index prefix.
     */
    @FormUrlEncoded
    @POST("index/share")
    Observable<BaseResponse<ShareBean>> share(@FieldMap Map<String, Object> params);

    /**
     * Posts to user/orderEvaluateList and parses into DiscussListEntity, the same payload class as
     * getDiscussList at goods/GoodsCommentList. A single parsing and display path can therefore
     * serve both the user-side and goods-side comment lists.
     */
    @FormUrlEncoded
    @POST("user/orderEvaluateList")
    Observable<BaseResponse<DiscussListEntity>> orderEvaluateList(@FieldMap Map<String, Object> params);

    /**
     * Notice list, parsed into NewsListEntity.
     */
    @FormUrlEncoded
    @POST("notice/getNoticeList")
    Observable<BaseResponse<NewsListEntity>> getNoticeList(@FieldMap Map<String, Object> params);

    /**
     * Posts to notice/getNewsInfo and parses into NewsInfoEntity. Reading a notice and raising its
     * read count are separate calls, since addNewsReadNum posts to notice/addNewsReadNum on its
     * own.
     */
    @FormUrlEncoded
    @POST("notice/getNewsInfo")
    Observable<BaseResponse<NewsInfoEntity>> getNewsInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to notice/allRead and declares a String payload. It sits with getNoticeList,
     * getNewsInfo and addNewsReadNum under the notice prefix, while the message lists use
     * getMsgList and messageInfoList under index/.
     */
    @FormUrlEncoded
    @POST("notice/allRead")
    Observable<BaseResponse<String>> allRead(@FieldMap Map<String, Object> params);

}
