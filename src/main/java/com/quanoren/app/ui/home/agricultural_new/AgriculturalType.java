package com.quanoren.app.ui.home.agricultural_new;

/**
 * Pairs a row type from Type with that row's data. Codes in the 100s are list-page rows, and codes
 * in the 200s are detail-page rows.
 */
public class AgriculturalType {

    public @interface Type {
        int AGR_banner = 101;//banner
        int AGR_DETAIL_BANNER = 201;//详情 - banner
        int AGR_DETAIL_INFO = 202;//详情 - 数据
        int AGR_DETAIL_ADDRESS = 203;//详情 - 选择地址
        int AGR_DETAIL_COMMENT = 204;//详情 - 评论
        int AGR_DETAIL_DETAIL = 205;//详情 - 详细参数
        int AGR_DETAIL_TAB = 206;//详情 - TAB
        int AGR_recommend = 103;//商品推荐
        int AGR_product = 104;//商品TAB
    }

    @AgriculturalType.Type
    public int type;
    public Object data;

    public AgriculturalType(@AgriculturalType.Type int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
