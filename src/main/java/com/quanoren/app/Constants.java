/*
 * Holds app-wide compile-time constants: per-environment server, web, image, agreement and service
 * base addresses, page addresses built from some of them, string keys, display format strings and
 * integer mode codes. Private boolean flags pick the environment. Each public base address is a
 * ternary that takes the online address when ISRELESE is true and the pre-release address
 * otherwise. The exception is cms_base_url, which switches on IPAPKONLINE between online and
 * debug. There are no methods or mutable state, and each value is fixed when the class is
 * compiled.
 */
package com.quanoren.app;

/**
 * Every field is static final, so the class is only a namespace. String and boolean fields set
 * from literals or from other such fields are constant expressions, and javac copies their values
 * into each class that reads them. After changing a flag or an address here, recompile those
 * classes too.
 */
@SuppressWarnings("all")
public class Constants {
    /*设置微信APP_ID*/
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信注册

    /*公司内接口*/
    private static final boolean ISRELESE = true;//测试与正式的项目
    private static final boolean ISDEMONSTRATE = false;//是否是DEMO版本
    private static final boolean IPDEBUG = true;
    private static final boolean IPAPKDEBUG = false;//apk版本测试
    /**
     * IPAPKONLINE alone decides cms_base_url: true gives the online CMS address, false the debug
     * one, and ISRELESE has no effect on that choice.
     */
    private static final boolean IPAPKONLINE = true;//apk版本正式
    /**
     * IPRELEST is the only public flag here; it is a constant expression too, so any branch on it
     * elsewhere is fixed at compile time.
     */
    public static final boolean IPRELEST = false;

    /********************用户功能***********/
    /*与服务器通讯*/
    //内部接口地址
    //正式地址
    private static final String baseUrlOfOnline = "http://app.vendor.example/v2/";
    //测试地址
    private static final String baseUrlOfDebug = "http://testapp.vendor.example/v2/";
    //预发地址
    private static final String baseUrlOfRelese = "http://preapp.vendor.example/v2/";
    /**
     * With ISRELESE true this is the online API base; setting it false gives the pre-release base,
     * never the debug one. The value ends in a slash, so callers append relative paths without a
     * leading slash.
     */
    public static final String baseHostUrl = ISRELESE ? baseUrlOfOnline : baseUrlOfRelese;

    //网页地址
    //正式地址
    private static final String baseWebUrlOfOnline = "http://www.vendor.example/";
    //测试地址
    private static final String baseWebUrlOfDebug = "http://testwww.vendor.example/";
    //预发地址
    private static final String baseWebUrlOfRelese = "http://prewww.vendor.example/";
    //网络地址
    public static final String baseWebUrl = ISRELESE ? baseWebUrlOfOnline : baseWebUrlOfRelese;
    //图片地址
    //正式地址
    private static final String baseImageUrlOfOnline = "http://images.vendor.example/";
    //测试地址
    private static final String baseImageUrlOfDebug = "http://testimage.vendor.example/";
    //预发地址
    private static final String baseImageUrlOfRelese = "http://preimages.vendor.example/";
    //图片地址
    public static final String baseImageUrl = ISRELESE ? baseImageUrlOfOnline : baseImageUrlOfRelese;

    //banner
    public static final String bannerUrl = baseWebUrl + "ban/projects/home/hotspot/ban.html?id=";
    //资讯
    public static final String informationUrl = baseWebUrl + "projects/home/hotspot/Information.html?id=";

    //协议：
    private static final String AgreementUrlOfOnline = "http://agreement.vendor.example/";
    private static final String AgreementUrlOfDebug = "http://testagreement.vendor.example/";
    private static final String AgreementUrlOfRelese = "http://preagreement.vendor.example/";
    private static final String baseAgreementOfOnline = "http://agreement.vendor.example/";
    private static final String baseAgreementOfDebug = "http://testagreement.vendor.example/";
    private static final String baseAgreementOfRelese = "http://preagreement.vendor.example/";
    /**
     * Agreement pages below append their paths to this base; for example, serverUrl becomes the
     * chosen base followed by agreement/server_agreement.html.
     */
    public static final String agreement_base_url = ISRELESE ? baseAgreementOfOnline : baseAgreementOfRelese;
    //服务协议
    public static final String serverUrl = agreement_base_url + "agreement/server_agreement.html";
    //隐私协议
    public static final String secrecyUrl = agreement_base_url + "agreement/secrecy_agreement.html";
    //注册协议
    public static final String registerUrl = agreement_base_url + "agreement/register_agreement.html";

    //首页图片
    public static final String homeImageUrl = "http://images.vendor.example/";
    //用户图片地址
    public static final String baseUserImageUrl = homeImageUrl;

    //活动
    //正式地址
    private static final String PacketUrlOfOnline = "http://activity.vendor.example/";
    //测试地址
    private static final String PacketUrlOfDebug = "http://testactivity.vendor.example/";
    //预发地址
    private static final String PacketUrlOfRelese = "http://preactivity.vendor.example/";
    /**
     * Activity base, online when ISRELESE is true and pre-release otherwise; it ends with a slash
     * for appending paths.
     */
    public static final String packet_base_url = ISRELESE ? PacketUrlOfOnline : PacketUrlOfRelese;
    
    //地址
    //JGBZ
    //正式地址
    private static final String JGBZOfOnline = "http://jgbz.vendor.example/";
    //测试地址
    private static final String JGBZOfDebug = "http://testjgbz.vendor.example/";
    //预发地址
    private static final String JGBZOfRelese = "http://prejgbz.vendor.example/";
    /**
     * JGBZ service base, chosen by the same ISRELESE rule.
     */
    public static final String jgbz_base_url = ISRELESE ? JGBZOfOnline : JGBZOfRelese;
    //地址
    //JGBZ_H5
    //正式地址
    private static final String H5JGBZOfOnline = "http://h5jgbz.vendor.example/";
    //测试地址
    private static final String H5JGBZOfDebug = "http://testh5jgbz.vendor.example/";
    //预发地址
    private static final String H5JGBZOfRelese = "http://preh5jgbz.vendor.example/";
    /**
     * A separate host from jgbz_base_url, switched by the same flag, so the two always point at
     * the same environment.
     */
    public static final String jgbz_base_url_h5 = ISRELESE ? H5JGBZOfOnline : H5JGBZOfRelese;

    //地址
    //Qts-qts(call)
    private static final String QTSUrlOfOnline = "http://qts.vendor.example/";
    private static final String QTSUrlOfDebug = "http://testqts.vendor.example/";
    private static final String QTSUrlOfRelese = "http://preqts.vendor.example/";
    /**
     * Same online or pre-release choice for the Qts service base.
     */
    public static final String qts_base_url = ISRELESE ? QTSUrlOfOnline : QTSUrlOfRelese;
    //地址
    //Cts-cts(call)
    private static final String CTSUrlOfOnline = "http://ctsbank.vendor.example/";
    private static final String CTSUrlOfDebug = "http://testctsbank.vendor.example/";
    private static final String CTSUrlOfRelese = "http://prectsbank.vendor.example/";
    /**
     * Same online or pre-release choice for the Cts service base.
     */
    public static final String cts_base_url = ISRELESE ? CTSUrlOfOnline : CTSUrlOfRelese;

    //地址
    //Jzz-jzz
    private static final String JZZUrlOfOnline = "http://jzz.vendor.example/";
    private static final String JZZUrlOfDebug = "http://testjzz.vendor.example/";
    private static final String JZZUrlOfRelese = "http://prejzz.vendor.example/";
    /**
     * Same online or pre-release choice for the Jzz service base.
     */
    public static final String jzz_base_url = ISRELESE ? JZZUrlOfOnline : JZZUrlOfRelese;

    //Ua
    private static final String UaOfOnline = " http://ua.vendor.example";
    //测试地址
    private static final String UaUrlOfDebug = " http://testua.vendor.example";
    //预发布地址
    private static final String UaUrlOfRelese = " http://ua.vendor.example";
    /**
     * The online and pre-release Ua strings are identical, so ISRELESE makes no difference here.
     * These values also lack a trailing slash, so a path appended to Ua_base_url needs its own
     * leading slash.
     */
    public static final String Ua_base_url = ISRELESE ? UaOfOnline : UaUrlOfRelese;

    //mix
    //mix正式地址
    private static final String mixOfOnline = "http://mix.vendor.example/";
    //mix测试地址
    private static final String mixOfDebug = "http://testmix.vendor.example/";
    //mix预发布地址
    private static final String mixOfRelese = "http://premix.vendor.example/";
    /**
     * Same online or pre-release choice for the mix base.
     */
    public static final String mix_base_url = ISRELESE ? mixOfOnline : mixOfRelese;

    //cms
    //cms正式地址
    private static final String CMSOfOnline = "http://cms.vendor.example/";
    //cms测试地址
    private static final String CMSOfDebug = "http://testcms.vendor.example/";
    //cms预发布地址
    private static final String CMSOfRelese = "http://precms.vendor.example/";
    /**
     * With IPAPKONLINE true, as set above, this is the online CMS address even if ISRELESE were
     * false; VIDEO_H5 below takes the online CMS address whatever the flags.
     */
    public static final String cms_base_url = IPAPKONLINE ? CMSOfOnline : CMSOfDebug;

    //videoHtml 5
    public static final String VIDEO_H5 = CMSOfOnline;

    //商城正式地址
    private static final String ShopUrlOfOnline = "http://shop.vendor.example/";
    //测试地址
    private static final String ShopUrlOfDebug = "http://testshop.vendor.example/";
    //预发布地址
    private static final String ShopUrlOfRelese = "http://preshop.vendor.example/";
    /**
     * Shop base, online when ISRELESE is true and pre-release otherwise.
     */
    public static final String shop_base_url = ISRELESE ? ShopUrlOfOnline : ShopUrlOfRelese;

    /*正式接口*/
    public static final String agreementUrl = baseWebUrlOfOnline + "agr/projects/home/hotspot/Information.html";

    //    跳转二级H5页面
    //预发布地址
    private static final String ShareHTMLOfRelese = "http://preh5.vendor.example/";
    //测试地址
    private static final String ShareHTMLOfDebug = "http://testh5.vendor.example/";
    //正式地址
    private static final String ShareHTMLOfOnline = "http://h5.vendor.example/";
    /**
     * Base for second-level H5 pages, switched by ISRELESE like the other bases.
     */
    public static final String ShareHTML = ISRELESE ? ShareHTMLOfOnline : ShareHTMLOfRelese;

    //公共安装路径
    private static final String appdownloadfOnline = "http://www.vendor.example/projects/home/hotspot/Insurance_clauses.html";
    private static final String appdownloadOfDebug = "http://testwww.vendor.example/projects/home/hotspot/Insurance_clauses.html";
    private static final String appdownloadOfRelese = "http://prewww.vendor.example/projects/home/hotspot/Insurance_clauses.html";
    /**
     * A full page address rather than a base, so nothing is appended to it; ISRELESE picks the
     * online or pre-release page.
     */
    public static final String APPDOWNLOAD = ISRELESE ? appdownloadfOnline : appdownloadOfRelese;

    private static final String SELECTURLOnline = "http://data.vendor.example/";
    private static final String SELECTURLOfDebug = "http://testdata.vendor.example/";
    private static final String SELECTURLOfRelese = "http://predata.vendor.example/";
    /**
     * Data base address, chosen by the same ISRELESE rule.
     */
    public static final String SELECTURL = ISRELESE ? SELECTURLOnline
            : SELECTURLOfRelese;
    /**
     * quotationWebUrl and gameWebUrl have no environment switch and stay the same whatever the
     * flags are.
     */
    public static final String quotationWebUrl = "http://agreement.vendor.example/";
    public static final String gameWebUrl = "http://game.vendor.example/";
    private static final String newonlineOnline = "http://insprice.vendor.example/";
    private static final String newonlineOfDebug = "http://testinsprice.vendor.example/";
    private static final String newonlineOfRelese = "http://preinsprice.vendor.example/";
    /**
     * Same online or pre-release choice for the insprice host.
     */
    public static final String NEWONLINE = ISRELESE ? newonlineOnline
            : newonlineOfRelese;
    private static final String V6HTMLOfOnline = "http://v6.insure.example/";
    private static final String V6HTMLOfDebug = "http://testv6.insure.example/";
    private static final String V6HTMLOfRelese = "http://prev6.insure.example/";
    /**
     * Same online or pre-release choice, on a different host domain from the other bases.
     */
    public static final String V6HTML = ISRELESE ? V6HTMLOfOnline
            : V6HTMLOfRelese;

    //登录名
    public static final String PHONE = "PHONE";
    //登录数据
    public static final String USERDATA = "USERDATA";
    //用户认证
    public static final String ACCESS_TOKEN = "access_token";
    //    用户类型
    public static final String USERTYPE = "USERTYPE";

    /**
     * 贷款类型
     */
    public static final String LOANS_TYPE = "LOANS_TYPE";
    /**
     * The value repeats the constant's name with its exact spelling, so any code that matches the
     * literal text must use LOANS_ITME as written.
     */
    public static final String LOANS_ITME = "LOANS_ITME";

    //保险种类
    public static final String PARCELTYPE = "PARCELTYPE";
    /**
     * Like PARCELTYPE, each of these keys carries its own name as its value.
     */
    public static final String PARCELMODLE = "PARCELMODLE";
    public static final String PARCELIMG = "PARCELIMG";

    //首页是否登陆
    public static final String IS_LOADED = "IS_LOADED";

    //签到是否登陆
    public static final String IS_REGISTER = "IS_REGISTER";
    //我的退出登录
    public static final String LOGOFF_VALUE = "LOGOFF_VALUE";
    //跳入是否有银行卡
    public static final String IS_ADDBANKCARD = "IS_ADDBANKCARD";
    //    添加
    public static final String ADD = "ADD_DATA";

    /**
     * 首页我要互助
     */
    public static final String CAPITALHELP_FREEDOM = "最高自由自配额度:%1$s元";//自由资金
    /**
     * Format string with one positional %1$s slot: String.format(CAPITALHELP_ORIENTEERING, "2000")
     * puts 2000 before 元 in the sentence.
     */
    public static final String CAPITALHELP_ORIENTEERING = "最高定向采购额度:%1$s元(用于采购农资)";//定向资金
    /**
     * Twelve asterisks used as a fixed mask for bank card text.
     */
    public static final String CAPITALHELP_BANK_STAR = "************";//银行卡信息
    public static final String CAPITALHELP_DIALOG_TITLE = "恭喜您获得了：";//资金互助dialog标题
    public static final String CAPITALHELP_DIALOG_TITLE_ERROR = "提示：";//资金互助dialog标题
    /**
     * Suffix text: the amount is placed in front, e.g. "500" + CAPITALHELP_DIALOG_FREEDOM.
     */
    public static final String CAPITALHELP_DIALOG_FREEDOM = "元的自由资金互助额度";//资金互助dialog自由资金
    public static final String CAPITALHELP_DIALOG_ORIENTEERING = "元的定向资金互助额度";//资金互助dialog定向资金
    /**
     * Labels for the dialog's two buttons, back and go to loan.
     */
    public static final String CAPITALHELP_DIALOG_BACK = "返回";//资金互助dialog返回
    public static final String CAPITALHELP_DIALOG_CONFIRM = "去贷款";//资金互助dialog去贷款
    /**
     * 资金互助
     */
    //    贷款的type
    public static final String CAPITALHELP_LOAN_TYPE = "CAPITALHELP_LOAN_TYPE";
    //    贷款金额
    public static final String CAPITALHELP_LOAN_AMOUNT = "CAPITALHELP_LOAN_AMOUNT";
    //    自由配
    public static final String CAPITALHELP_FREE_AMOUNT = "CAPITALHELP_FREE_AMOUNT";
    //    定向额度
    public static final String CAPITALHELP_DIRECTIONAL_AMOUNT = "CAPITALHELP_DIRECTIONAL_AMOUNT";
    //  立即申请
    public static final String CAPITALHELP_APPLY_FOR = "CapitalHelpApplyForModel";
    //  立即申请的产品id
    public static final String CAPITALHELP_PRODUCT_ID = "CAPITALHELP_PRODUCT_ID";
    //  立即申请的担保方式
    public static final String CAPITALHELP_GUARANTEE = "CAPITALHELP_GUARANTEE";

    /**
     * 资金互助item使用
     */
    public static final String CAPITALHELPITEM_ID = "CAPITALHELPITEM_ID";
    /**
     * Paired with CAPITALHELPITEM_ID to carry an item's id and name together.
     */
    public static final String CAPITALHELPITEM_NAME = "CAPITALHELPITEM_NAME";

    /**
     * Rounding scale: 4 keeps four digits after the decimal point, e.g. 1.23456 becomes 1.2346
     * under half-up rounding.
     */
    public static final int DECIMAL_DIGITS = 4;//四舍五入 小数点位数
    //（我的银行卡）正在审核
    public static final int ND_PASS_STATUS = 2;

    //设置交易密码
    public static final int SETTRANSPASSADD = 4;
    /**
     * Codes 4 and 5 tell adding apart from updating the trade password.
     */
    public static final int SETTRANSPASSUPDATE = 5;

    //设置密码
    public static final int SETPASSREGISTER = 1;
    /**
     * Password-screen modes 1 to 3. Codes in different groups overlap: SETPASSNOTPASS and
     * VERIFICATIONNOTPASSWORD are both 2, and SETPASSFORGETPASS and VERIFICATIONLOGIN are both 3.
     * A code only has meaning together with its group.
     */
    public static final int SETPASSNOTPASS = 2;
    public static final int SETPASSFORGETPASS = 3;
    //密码验证
    //验证登录密码
    public static final int VERIFICATIONLOGIN = 3;
    //验证不带参数
    public static final int VERIFICATIONNOTPASSWORD = 2;
    //验证注册密码
    public static final int VERIFICATIONREGISTER = 1;
    //验证修改密码
    public static final int VERIFICATIONMODIFYPASSWORD = 4;
    //验证设置支付密码
    public static final int VERIFICATIONTRANSPASSADD = 5;
    //验证修改支付密码
    public static final int VERIFICATIONTRANSPASSUPDATE = 6;
    //    验证V6
    public static final int VERIFICATIONV6 = 7;
    //    验证修改手机
    public static final int VERIFICATIONUPDATEPHONE = 8;
    //退出
    public static final int VERIFICATIONLOGOUT = 9;

    //商家标识
    //无标签未登录
    public static final int ShopFlagNoLogin = 1;
    //自营
    public static final int ShopFlagZiYing = 2;
    /**
     * Codes 3 to 6 have no comment of their own; the shop flag set runs from 1 to 7, with each
     * value used once.
     */
    public static final int ShopFlagZhiXiao300 = 3;
    public static final int ShopFlagZhiXiaoOther = 4;
    public static final int ShopFlagJingXiao100 = 5;
    public static final int ShopFlagJingXiaoOther = 6;
    //    商户标识
    public static final int ShopFlagShangHu = 7;
}
