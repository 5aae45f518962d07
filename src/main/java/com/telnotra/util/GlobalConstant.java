/*
 * Holds the fixed strings and numbers that the app's request, storage and display code share, with
 * no logic beyond string concatenation at class initialization. The top-level fields give the
 * server base address, local folder paths, a parse separator, digest and charset names,
 * index-aligned label and value arrays for on-screen choices, and keys for stored customer values.
 * Each nested class groups one server request: its endpoint URL, a pair of result code strings,
 * the action name sent with it, and the field names of its parameters and response. Main holds the
 * parameter names common to requests, and ReturnData the names of the code and message fields.
 * Fields built from URl_BASEURL or SYATEM_POSITION are computed when their own class initializes,
 * so they keep the base value that held at that moment.
 */
package com.telnotra.util;

/**
 * GlobalConstant
 * <p/>
 * 常量
 */
public class GlobalConstant {

    /**
     * Not final, so it can be reassigned at run time, but IMAGE_BASEURL, IMAGE_BASEURL_1 and every
     * nested URL built from it copy it once when their class initializes and do not follow later
     * changes. The value ends in a slash, so each derived path appends a relative part with no
     * separator of its own.
     */
    public static String URl_BASEURL = "https://shop.farmmarket.example/";
    /**
     * Must stay below URl_BASEURL: static fields initialize in textual order, and reading the base
     * before it is set would give null. The result is the base followed by images/goods/, ending
     * in a slash so an image file name can be appended directly.
     */
    public static String IMAGE_BASEURL = URl_BASEURL + "images/goods/";
    /**
     * Same base with images/moblie_ad/ appended; the folder segment is part of the path string, so
     * keep its spelling exactly as it stands.
     */
    public static String IMAGE_BASEURL_1 = URl_BASEURL + "images/moblie_ad/";
    /**
     * Static and not final, so every read goes to the field and sees its current value rather than
     * a copy inlined by the compiler.
     */
    public static String PREFSNAME = "com.telnotra.activity";

    // 系统文件夹名
    public static String SYATEM_POSITION = "farmProduct";
    /**
     * Written with the qualified name GlobalConstant.SYATEM_POSITION, which Java accepts even as a
     * forward reference; if this line were moved above SYATEM_POSITION it would still compile but
     * evaluate to null/images/. In its current place it yields farmProduct/images/, ending in a
     * slash.
     */
    public static String IMAGE = GlobalConstant.SYATEM_POSITION + "/images/";
    /**
     * Both display counts are 10 and not final, so phone and tablet values can be changed
     * independently at run time; nothing in this class reads them.
     */
    public static int DISPLAY_NUM_PHONE = 10;
    /**
     * Kept as its own field although equal to DISPLAY_NUM_PHONE, so changing one leaves the other
     * at 10.
     */
    public static int DISPLAY_NUM_PAD = 10;
    // 数据解析分隔符
    public static final String PARSE_FLAG = "\\|=\\|";

    /**
     * Final but not a compile-time constant, because SYATEM_POSITION is not final; it is computed
     * once at class initialization as farmProduct/record and read from the field rather than
     * inlined into callers.
     */
    public static final String RECORD = GlobalConstant.SYATEM_POSITION
            + "/record";

    /**
     * Computed the same way as RECORD, giving farmProduct/history with no trailing slash, so a
     * caller appending a file name must add the separator itself.
     */
    public static final String HISTORY = GlobalConstant.SYATEM_POSITION
            + "/history";

    /**
     * A compile-time constant, so classes using it get the literal inlined and must be recompiled
     * if the name changes; the .db suffix is part of the name itself.
     */
    public static final String DB_NAME = "farm_product.db";

    /**
     * NOTICE_TYPE and PRODUCT_TYPE are two distinct tag strings; they equal in value
     * GET_NOTICE_INFO.NOTICE and GET_PRODUCT_INFO.PRODUCT respectively.
     */
    public static final String NOTICE_TYPE = "notice";
    public static final String PRODUCT_TYPE = "product";

    // 字符编码
    public static final String DEFAULT_CHARSET = "UTF-8";
    // 摘要算法
    public static final String ALGORITHM = "MD5";

    // 配送时间类型
    public static final String[] SEND_TIME_TYPE = new String[]{"任意日期",
            "仅工作日", "仅休息日"};

    // 支付方式
    public static final String[] PAYMENT_TYPE = new String[]{"银联支付",
            "支付宝支付", "货到付款"};

    /**
     * Index-aligned with PAYMENT_TYPE: the label at index i goes with the value at index i, e.g.
     * index 2 pairs 货到付款 with cod. Both arrays have three entries; adding a method means inserting
     * into both at the same position, or every later index falls out of step. The array references
     * are final but their elements can still be overwritten.
     */
    public static final String[] PAYMENT_VALUE = new String[]{"chinapay",
            "alipaytrad", "cod"};

    /*
     * 在线支付方式
     */
    public static final String[] PAYMENT_TYPE_ONLINE = new String[]{"银联支付",
            "支付宝支付"};

    /**
     * The online pair repeats the first two entries of PAYMENT_TYPE and PAYMENT_VALUE in the same
     * order, so indices 0 and 1 name the same method in either pair, while index 2, cod, exists
     * only in the full pair.
     */
    public static final String[] PAYMENT_VALUE_ONLINE = new String[]{
            "chinapay", "alipaytrad"};

    //意见反馈
    public static final String[] FEEDBACK_TYPE = new String[]{"功能意见",
            "界面意见", "操作意见", "其他"};

    /**
     * Four values aligned with the four FEEDBACK_TYPE labels, e.g. index 1, 界面意见, maps to face and
     * index 3, 其他, to other; keep both arrays the same length and order.
     */
    public static final String[] FEEDBACK_VALUE = new String[]{"function",
            "face", "operate", "other"};

    /**
     * Five labels with no value array beside them in this class, unlike the payment and feedback
     * lists, so there is no aligned code string for a chosen entry here.
     */
    public static final String[] CONSULT_TYPE = new String[]{"商品咨询", "库存及配",
            "支付问题", "发票及保", "促销"};

    /**
     * Sixteen page names read by position: index 1 gives userGuide.html and index 15
     * privacyPolicy.html. Indices 0, 5, 9 and 13 hold empty strings and so yield no page name.
     * Inserting or removing any entry shifts every later index.
     */
    public static final String[] HELP = new String[]{"", "userGuide.html",
            "orderGuide.html", "integralGuide.html", "returnedGoodsGuide.html",
            "", "purchaseGuide.html", "customerService.html", "copyRight.html",
            "", "send.html", "pay.html", "about.html", "", "vip.html",
            "privacyPolicy.html"};

    /**
     * Label paired with SP_DEFAULT_VALUE; together they form one placeholder choice.
     */
    public static final String SP_DEFAULT = "请选择:";
    /**
     * The string -1 matches none of the entries in PAYMENT_VALUE, PAYMENT_VALUE_ONLINE or
     * FEEDBACK_VALUE, so it can be told apart from every value drawn from those arrays.
     */
    public static final String SP_DEFAULT_VALUE = "-1";
    /**
     * Holds fastRegist, the same string as REGISTER.FAST_REGIST, under a different constant name.
     */
    public static final String CUSTOMER_FAST_REGIST = "fastRegist";

    /**
     * customerMobile differs from LOGIN.USERMOBILE, usermobile, in both case and wording, so the
     * two constants are not interchangeable.
     */
    public static final String CUSTOMER_MOBILE = "customerMobile";
    /**
     * customerName is the same string as LOGIN.CUSTOMER_NANE, REGISTER.CUSTOMER_NANE and the
     * PERSONAL_NANE fields of both personal-info classes.
     */
    public static final String CUSTOMER_NAME = "customerName";
    /**
     * customerSigncoin has a lowercase c and a prefix, whereas the response-side fields in LOGIN,
     * USER_SIGN_IN and others use signCoin; the strings differ.
     */
    public static final String CUSTOMER_SIGNCOIN = "customerSigncoin";
    // 是否为VIP
    public static final String CUSTOMER_IS_VIP = "isVip";
    /**
     * customerBalance here, while LOGIN.CUSTOMER_BALANCE and REGISTER.CUSTOMER_BALANCE are
     * balance, so a value stored under one name is not found under the other.
     */
    public static final String CUSTOMER_BALANCE = "customerBalance";
    /**
     * customerIntegral here versus integral in LOGIN, REGISTER and USER_SIGN_IN; the constants
     * share the name CUSTOMER_INTEGRAL but not the value, so the import decides which key is used.
     */
    public static final String CUSTOMER_INTEGRAL = "customerIntegral";
    /**
     * fastLogin, the same string as LOGIN.FAST_LOGIN.
     */
    public static final String CUSTOMER_FAST_LOGIN = "fastLogin";
    /**
     * customerId is the same string as the CUSTOMER_ID fields of USER_SIGN_IN, ADD_COLLECT,
     * DELETE_COLLECT, SHARE_PRODUCT and the other request classes that declare one.
     */
    public static final String CUSTOMER_ID = "customerId";
    /**
     * customerLevel, whereas LOGIN, REGISTER and SAVE_PERSONAL_DETAIL_INFO use level for their
     * CUSTOMER_LEVEL.
     */
    public static final String CUSTOMER_LEVEL = "customerLevel";
    /**
     * signDate, distinct from GET_USER_ATTENDANCE.SIGN_DATE, which is signin_date.
     */
    public static final String SIGN_DATE = "signDate";
    public static final String DIMENSION_FLAG = "sznc";
    // 产品ID
    public static final String PRODUCT_ID = "productId";
    // 汇率比例
    public static final String CUSTOMER_EXCHANGE_SCALE = "exchangeScale";
    // 支付方式下标
    public static final String PAYMENT_TYPE_INDEX = "payment_type_index";
    // 横屏
    public static final int ORIENTATION_LANDSCAPE = 0;
    // 竖屏
    public static final int ORIENTATION_PORTRAIT = 1;
    // 重力感应
    public static final int ORIENTATION_SENSOR = 2;

    // 图片地址
    public static class GETPIC {
        /**
         * GETPIC has no endpoint address: its URL holds the parameter name url, as do GETXML.URL
         * and Main.URL.
         */
        public static final String URL = "url";
        /**
         * ACTION names the parameter and ACTION_VALUE supplies process, the same pair as
         * Main.ACTION and Main.ACTION_VALUE.
         */
        public static final String ACTION = "action";
        /**
         * products_image is snake_case, unlike the camelCase keys used by most classes here.
         */
        public static final String PRODUCTS_IMAGE = "products_image";
        public static final String ACTION_VALUE = "process";
    }

    // GETXML【获取产品详情】
    public static class GETXML {
        /**
         * GETXML repeats GETPIC's url, action and process strings and adds product_id, which
         * differs in form from the outer PRODUCT_ID, productId.
         */
        public static final String URL = "url";
        public static final String ACTION = "action";
        public static final String PRODUCT_ID = "product_id";
        public static final String ACTION_VALUE = "process";
    }

    // GET_NEWPRODUCT_LIST【获取新品列表】
    public static class GET_NEWPRODUCT_LIST {
        /**
         * Built from URl_BASEURL when GET_NEWPRODUCT_LIST first initializes; reading one of this
         * class's compile-time constant strings does not trigger that, but reading URL does. It
         * resolves to the base followed by mobile.php, the endpoint shared by most request classes
         * below.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        /**
         * The two codes 1001 and 1002 share a prefix and end in 01 and 02; every request class
         * below follows that pattern, e.g. 101 and 102 in LOGIN.
         */
        public static final String CODE_1001 = "1001";
        public static final String CODE_1002 = "1002";
        public static final String ACTION_VALUE = "getNewProductList";
        /**
         * Map and item names come in pairs: newProductMap with newProduct and favorableProductMap
         * with favorableProduct.
         */
        public static final String NEW_PRODUCT_MAP = "newProductMap";
        public static final String NEWPRODUCT = "newProduct";
        public static final String FAVORABLE_PRODUCT_MAP = "favorableProductMap";
        public static final String FAVORABLEPRODUCT = "favorableProduct";
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_IMAGES = "productImages";
        public static final String PRODUCT_INFO = "productInfo";
        public static final String PRODUCT_PRICE = "productPrice";
        /**
         * The group keys repeat GET_GROUP's values; GROUP_ID and GROUPID both hold groupId, and
         * IMAGE_PATH and IMAGEPATH both hold imagePath.
         */
        public static final String GROUP = "group";
        public static final String GROUP_ID = "groupId";
        public static final String GROUP_NAME = "groupName";
        public static final String IMAGE_PATH = "imagePath";
        public static final String HAVE_CHILDREN = "haveChildren";
        // 爆料商品
        public static final String ROAST_PRODUCT_BEAN = "roastProductBean";
        /**
         * ROAST_PRODUCT_BEAN and ROASTPRODUCT are distinct strings, roastProductBean and
         * roastProduct.
         */
        public static final String ROASTPRODUCT = "roastProduct";
        public static final String ADVER_ID = "adverId";
        public static final String GROUPID = "groupId";
        public static final String IMAGEPATH = "imagePath";
    }

    // USER_SIGN_IN【签到】
    public static class USER_SIGN_IN {
        /**
         * Same mobile.php endpoint as the other requests; the action userSignIn is what sets this
         * request apart.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1701 = "1701";
        public static final String CODE_1702 = "1702";
        public static final String ACTION_VALUE = "userSignIn";
        /**
         * SIGN_DATE_STATUS is the generic name data, the same string as
         * GET_USER_ATTENDANCE.ATTENDANCE and GET_NOTICE_INFO.NOTICE_DATA.
         */
        public static final String SIGN_DATE_STATUS = "data";
        public static final String CUSTOMER_ID = "customerId";
        public static final String SIGN_COIN = "signCoin";
        /**
         * integral here, not the outer CUSTOMER_INTEGRAL value customerIntegral.
         */
        public static final String CUSTOMER_INTEGRAL = "integral";
    }

    // USER_SIGN_SURPLY
    public static class USER_SIGN_SURPLY {
        /**
         * The only nested URL built from URl_BASEURL with a file other than mobile.php: it appends
         * phone_user_surply.php, so it targets a separate path on the same base.
         */
        public static final String URL = URl_BASEURL + "phone_user_surply.php";
        public static final String CODE_1801 = "1801";
        public static final String CODE_1802 = "1802";
        public static final String ACTION_VALUE = "userSurply";
        public static final String CUSTOMER_ID = "customerId";
    }

    // GET_GROUP【获取分组列表】
    public static class GET_GROUP {
        /**
         * Keys groupId, groupName, imagePath and haveChildren have the same values as the group
         * fields of GET_NEWPRODUCT_LIST.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        /**
         * A three-digit pair, 301 and 302, following the same 01 and 02 ending with a one-digit
         * prefix.
         */
        public static final String CODE_301 = "301";
        public static final String CODE_302 = "302";
        public static final String ACTION_VALUE = "getGroupList";
        public static final String GROUP_MAP = "groupMap";
        public static final String GROUP = "group";
        public static final String GROUPID = "groupId";
        public static final String GROUP_NAME = "groupName";
        public static final String IMAGE_PATH = "imagePath";
        public static final String HAVE_CHILDREN = "haveChildren";
    }

    // GET_PRODUCT_LIST【获取商品列表】
    public static class GET_PRODUCT_LIST {
        /**
         * GET_PRODUCT_LIST declares the widest set of product field keys; GET_PRODUCT_INFO and
         * GET_PRODUCT_MORE_INFO reuse many of the same strings.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_401 = "401";
        public static final String CODE_402 = "402";
        public static final String ACTION_VALUE = "getProductList";
        public static final String PRODUCT_MAP = "productMap";
        public static final String PRODUCT = "product";
        /**
         * count, the same string as Main.COUNT and Main.DISPLAY_COUNT.
         */
        public static final String COUNT = "count";
        public static final String PRODUCT_INFO = "productInfo";
        public static final String PRODUCT_NAME = "productName";
        public static final String PRODUCT_IMAGES = "productImages";
        /**
         * PRODUCT_IMAGES and PRODUCT_IMAGEB differ only in the last letter, productImages and
         * productImageb; keep them apart when renaming.
         */
        public static final String PRODUCT_IMAGEB = "productImageb";
        public static final String PRODUCT_PRICE = "productPrice";
        public static final String PRODUCT_MARKET_PRICE = "productMarketPrice";
        public static final String PRODUCT_SELL_NUMBER = "productSellNumber";
        public static final String PRODUCT_STORE = "productStore";
        public static final String ADDRESS = "address";
        public static final String GROUP_ID = "groupId";
        /**
         * PRODUCT_USE_GOLD and PRODUCT_INTEGRAL both hold integral, so either name reads the same
         * field.
         */
        public static final String PRODUCT_USE_GOLD = "integral";
        public static final String PRODUCT_POPULARITY = "productPopularity";
        public static final String WEIGHT = "weight";
        /**
         * qualityGuaranteePeriod is the full key behind the shortened constant name QUAL_GUA_PER.
         */
        public static final String QUAL_GUA_PER = "qualityGuaranteePeriod";
        public static final String PRODUCT_VIP_PRICE = "productVipPrice";
        // 品牌、毛刺、原材料、标准、编号、条形码
        public static final String BRAND = "brand";
        public static final String PRICKLE = "prickle";
        public static final String PRO_RAW_MAT = "productRawMaterials";
        public static final String STANDARD = "standard";
        public static final String PRODUCT_NUMBER = "productNumber";
        public static final String PRODUCT_BARCODE = "productBarcode";
        public static final String PRODUCT_INTEGRAL = "integral";
        // 推荐用户数、好评、差评
        public static final String ASSESSMENT = "assessment";
        public static final String PRAISE = "praise";
        public static final String BAD = "bad";
        // 是否为团购商品
        public static final String ISTUAN = "isTuan";
    }

    // GET_PRODUCT_INFO【获取商品基础详情】
    public static class GET_PRODUCT_INFO {
        /**
         * Shared product fields use the same strings as GET_PRODUCT_LIST; this class adds
         * productBean, relativeProductMap, productId, consultCount, commentCount and linkProducts.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_901 = "901";
        public static final String CODE_902 = "902";
        public static final String ACTION_VALUE = "getProductInfo";
        public static final String PRODUCT_BEAN = "productBean";
        public static final String RELATIVE_PRODUCT_MAP = "relativeProductMap";
        public static final String PRODUCT = "product";
        public static final String PRODUCT_INFO = "productInfo";
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_NAME = "productName";
        public static final String PRODUCT_IMAGES = "productImages";
        public static final String PRODUCT_IMAGEB = "productImageb";
        public static final String PRODUCT_PRICE = "productPrice";
        public static final String PRODUCT_USE_GOLD = "productName";
        public static final String WEIGHT = "weight";
        public static final String QUAL_GUA_PER = "qualityGuaranteePeriod";
        // 品牌、毛刺、原材料、标准、编号、条形码
        public static final String BRAND = "brand";
        public static final String PRICKLE = "prickle";
        public static final String PRO_RAW_MAT = "productRawMaterials";
        public static final String STANDARD = "standard";
        public static final String PRODUCT_NUMBER = "productNumber";
        public static final String PRODUCT_BARCODE = "productBarcode";
        // 是否为团购商品
        public static final String ISTUAN = "isTuan";
        // 推荐用户数、好评、差评、咨询数
        public static final String ASSESSMENT = "assessment";
        public static final String PRAISE = "praise";
        public static final String BAD = "bad";
        /**
         * CONSULT_COUNT and COMMENT_COUNT are separate keys; commentCount is also
         * GET_COMMENTS_LIST.COMMENT_COUNT.
         */
        public static final String CONSULT_COUNT = "consultCount";
        public static final String COMMENT_COUNT = "commentCount";
        public static final String PRODUCT_POPULARITY = "productPopularity";
        public static final String PRODUCT_SELL_NUMBER = "productSellNumber";
        public static final String PRODUCT_STORE = "productStore";
        public static final String ADDRESS = "address";
        public static final String PRODUCT_VIP_PRICE = "productVipPrice";
        public static final String PRODUCT_MARKET_PRICE = "productMarketPrice";
        // 相关商品
        public static final String LINK_PRODUCTS = "linkProducts";
        // 积分
        public static final String PRODUCT_INTEGRAL = "integral";
    }

    // GET_PRODUCT_MORE_INFO【获取商品更多详情】
    public static class GET_PRODUCT_MORE_INFO {
        /**
         * Adds productIntro and productDetail to a subset of the product fields; the constant
         * PRODUCT_INSTRUCTION_INFO holds productIntro, a shorter word than its name.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4101 = "4101";
        public static final String CODE_4102 = "4102";
        public static final String ACTION_VALUE = "getProductMoreInfo";
        public static final String PRODUCT_DETAIL_BEAN = "productDetailBean";
        public static final String PRODUCT_INSTRUCTION_INFO = "productIntro";
        public static final String PRODUCT_DETAIL_INFO = "productDetail";
        public static final String PRODUCT_INFO = "productInfo";
        public static final String PRODUCT_NAME = "productName";
        public static final String PRODUCT_NUMBER = "productNumber";
        public static final String PRODUCT_PRICE = "productPrice";
        // 品牌、毛刺、标准、积分
        public static final String BRAND = "brand";
        public static final String PRICKLE = "prickle";
        public static final String STANDARD = "standard";
        public static final String PRODUCT_INTEGRAL = "integral";
        // 重量、地址、原材料、保质期
        public static final String WEIGHT = "weight";
        public static final String ADDRESS = "address";
        public static final String PRO_RAW_MAT = "productRawMaterials";
        public static final String QUAL_GUA_PER = "qualityGuaranteePeriod";
    }

    // GET_PRODUCT_BY_BARCODE【通过条形码获取商品】
    public static class GET_PRODUCT_BY_BARCODE {
        /**
         * Uses product_by_barcode as its product key, unlike the plain product of GET_PRODUCT_LIST
         * and GET_PRODUCT_INFO.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2201 = "2201";
        public static final String CODE_2202 = "2202";
        public static final String ACTION_VALUE = "getProductByBarcode";
        // 产品内容
        public static final String PRODUCT = "product_by_barcode";
        public static final String PRODUCT_INFO = "productInfo";
        /**
         * CONTACT_NANE holds contactName; refer to the constant by its name as spelled.
         */
        public static final String CONTACT_NANE = "contactName";
        public static final String CONTACT_NUMBER = "contactNumber";
        public static final String TYPE = "type";
        public static final String LAST_DATE = "lastDate";
        public static final String RELEASE_DATE = "releaseDate";
        // 产品ID
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_NAME = "productName";
        public static final String PRODUCT_IMAGES = "productImages";
        public static final String PRODUCT_IMAGEB = "productImageb";
        /**
         * PRODUCT_MARK_PRICE has the value productMarketPrice, the same string as
         * PRODUCT_MARKET_PRICE in the list and info classes.
         */
        public static final String PRODUCT_MARK_PRICE = "productMarketPrice";
        public static final String PRODUCT_PRICE = "productPrice";

        // 供货信息
        public static final String SUPPLY_INFO = "supplyInfo";
        // 身份、级别
        public static final String IDENTITY = "identity";
        public static final String LEVEL = "level";
        // 供货时间、地址
        public static final String SUPPLY_DATE = "supplyDate";
        public static final String ADDRESS = "address";
        // 评论
        public static final String ASSESSMENT = "assessment";
        public static final String PRAISE = "praise";
        public static final String BAD = "bad";
        public static final String COUNT = "count";

        // 商品
        public static final String PRODUCT_SEARCH_MAP = "productSearchMap";
        // 货号
        public static final String PRODUCT_NUMBER = "productNumber";
        // 条形码
        public static final String PRODUCT_BARCODE = "productBarcode";
    }

    // GET_COLLECTION_LIST【获取收藏列表】
    public static class GET_COLLECTION_LIST {
        /**
         * Collection items carry collectionId besides productId.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_701 = "701";
        public static final String CODE_702 = "702";
        public static final String ACTION_VALUE = "getCollectionList";
        public static final String COLLECTION_MAP = "collectionMap";
        public static final String COLLECTION = "collection";
        public static final String PRODUCT_NAME = "productName";
        public static final String PRODUCT_ID = "productId";
        public static final String COLLECTIONID = "collectionId";
        /**
         * PRODUCCT_IMAGE is productImage, singular, unlike the productImages key of the product
         * classes.
         */
        public static final String PRODUCCT_IMAGE = "productImage";
        public static final String PRODUCT_PRICE = "productPrice";
    }

    // DELETE_COLLECT【删除收藏】
    public static class DELETE_COLLECT {
        /**
         * DELETE_COLLECT and ADD_COLLECT name the same two parameters, customerId and productId,
         * and differ in action and code pair.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1601 = "1601";
        public static final String CODE_1602 = "1602";
        public static final String ACTION_VALUE = "deleteCollection";
        public static final String CUSTOMER_ID = "customerId";
        public static final String PRODUCT_ID = "productId";
    }

    // ADD_COLLECT【添加收藏】
    public static class ADD_COLLECT {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2601 = "2601";
        public static final String CODE_2602 = "2602";
        public static final String ACTION_VALUE = "addCollection";
        public static final String CUSTOMER_ID = "customerId";
        public static final String PRODUCT_ID = "productId";
    }

    // GET_COMMENTS_LIST【获取评论列表】
    public static class GET_COMMENTS_LIST {
        /**
         * COMMENT is comments, plural, while COMMENT_MAP is commentMap; assessment, praise and bad
         * totals come under three separate count keys.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1301 = "1301";
        public static final String CODE_1302 = "1302";
        public static final String ACTION_VALUE = "getCommentsList";
        public static final String COMMENT_MAP = "commentMap";
        public static final String ASSESSMENT_COUNT = "assessmentCount";
        public static final String PRAISE_COUNT = "praiseCount";
        public static final String BAD_COUNT = "badCount";
        public static final String COMMENT = "comments";
        public static final String COMMENT_ID = "commentId";
        public static final String COMMENT_SCORE = "commentScore";
        public static final String COMMENT_DATE = "commentDate";
        public static final String COMMENT_INFO = "commentInfo";
        public static final String COMMENT_TITLE = "commentTitle";
        public static final String COMMENT_NAME = "commentName";
        public static final String COMMENT_COUNT = "commentCount";
        public static final String TYPE = "type";
    }

    // GET_CONSULT_LIST【获取咨询列表】
    public static class GET_CONSULT_LIST {
        /**
         * Question and answer are separate keys, consultQuestion and consultAnswer, and COUNT is
         * count as in Main.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1401 = "1401";
        public static final String CODE_1402 = "1402";
        public static final String ACTION_VALUE = "getConsultList";
        public static final String CONSULT_MAP = "consultMap";
        public static final String CONSULT = "consult";
        public static final String CONSULT_ID = "consultId";
        public static final String CONSULT_NAME = "consultName";
        public static final String CONSULT_DATE = "commentDate";
        public static final String COUNT = "count";
        public static final String CONSULT_QUESTION = "consultQuestion";
        public static final String CONSULT_ANSWER = "consultAnswer";
    }

    // SUBMIT_FEEDBACK【提交反馈】
    public static class SUBMIT_FEEDBACK {
        /**
         * Plain lowercase parameter names title, content, type and number follow the action
         * submitFeedBack.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1201 = "1201";
        public static final String CODE_1202 = "1202";
        public static final String ACTION_VALUE = "submitFeedBack";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TYPE = "type";
        public static final String NUMBER = "number";
    }

    // SUBMIT_CONSULT【提交咨询】
    public static class SUBMIT_CONSULT {
        /**
         * Beyond the action, only content and type are named as parameters.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1501 = "1501";
        public static final String CODE_1502 = "1502";
        public static final String ACTION_VALUE = "submitConsult";
        public static final String CONTENT = "content";
        public static final String TYPE = "type";
    }

    // SUBMIT_ORDER【提交订单】
    public static class SUBMIT_ORDER {
        public static final String URL = URl_BASEURL + "mobile.php";

        /**
         * The code pair for submitOrder, 2001 and 2002.
         */
        public static final String CODE_2001 = "2001";
        public static final String CODE_2002 = "2002";
        public static final String ACTION_VALUE = "submitOrder";
        // 生成订单返回信息
        public static final String ORDER = "order";
        public static final String ORDER_CONTENT = "orderContent";
        public static final String ORDER_ID = "orderId";
        public static final String INTEGRAL = "integral";

        /**
         * The five payment keys from PayData to USE_TEST_MODE are spelled exactly as in
         * WAIT_PAY_ORDER, in mixed and upper case, so one key set fits the response of either
         * class.
         */
        public static final String PAY_DATA = "PayData";
        public static final String SECURITY_CHIP_TYPE = "SECURITY_CHIP_TYPE";
        public static final String SP_ID = "SP_ID";
        public static final String SYS_PROVIDE = "SYS_PROVIDE";
        public static final String USE_TEST_MODE = "USE_TEST_MODE";
    }

    // WAIT_PAY_ORDER【待支付订单】
    public static class WAIT_PAY_ORDER {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4601 = "4601";
        public static final String CODE_4602 = "4602";
        /**
         * Action payForOrderAgain; PAY_TYPE names the payment type parameter type.
         */
        public static final String ACTION_VALUE = "payForOrderAgain";
        public static final String ORDER_ID = "orderId";
        public static final String ORDER = "order";
        public static final String ORDER_CONTENT = "orderContent";
        public static final String PAY_TYPE = "type";
        public static final String PAY_DATA = "PayData";
        public static final String SECURITY_CHIP_TYPE = "SECURITY_CHIP_TYPE";
        public static final String SP_ID = "SP_ID";
        public static final String SYS_PROVIDE = "SYS_PROVIDE";
        public static final String USE_TEST_MODE = "USE_TEST_MODE";
    }

    // GET_RECEIVER_ADDRESS【获取收货地址】
    public static class GET_RECEIVER_ADDRESS {
        /**
         * Declared before the code pair here, unlike other classes, which does not change any
         * value.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String ACTION_VALUE = "getReceiverAddress";
        public static final String CUSTOMER_ID = "customerId";
        public static final String CODE_2801 = "2801";
        public static final String CODE_2802 = "2802";
        public static final String RECEIVER_ADDRESS_MAP = "receiverAddressMap";
        /**
         * receiver_address is snake_case while its map name and item keys are camelCase.
         */
        public static final String RECEIVER_ADDRESS = "receiver_address";
        public static final String RECEIVER_ADDRESS_ID = "addressId";
        public static final String RECEIVER_ADDRESS_DETAIL = "detailAddress";
        public static final String RECEIVER_ADDRESS_PROVINCE = "province";
        public static final String RECEIVER_ADDRESS_CITY = "city";
        public static final String RECEIVER_ADDRESS_COUNTY = "county";
        public static final String RECEIVER_ADDRESS_NAME = "name";
        public static final String RECEIVER_ADDRESS_POST_CODE = "postCode";
        public static final String RECEIVER_ADDRESS_PHONE = "phone";

        /**
         * PROVINCE and RECEIVER_ADDRESS_PROVINCE both hold province.
         */
        public static final String PROVINCE = "province";
        public static final String VALUE = "value";
        public static final String KEY = "key";
        /**
         * provinceKey and provinceValue here, versus p_key and p_value in P_KEY and P_VALUE below;
         * the two pairs are different strings.
         */
        public static final String PROVINCE_KEY = "provinceKey";
        public static final String PROVINCE_VALUE = "provinceValue";

        public static final String CITY_KEY = "cityKey";
        public static final String CITY_VALUE = "cityValue";
        public static final String COUNTY_KEY = "countyKey";
        public static final String COUNTY_VALUE = "countyValue";
        /**
         * COUNTRYALL holds countyAll and CITYALL holds cityAll, the same values as the fields of
         * those names in GET_PERSONAL_DETAIL_INFO.
         */
        public static final String COUNTRYALL = "countyAll";
        public static final String CITYALL = "cityAll";

        /**
         * p_key and p_value equal GET_PERSONAL_DETAIL_INFO.PROVINCE_KEY and PROVINCE_VALUE, not
         * this class's PROVINCE_KEY.
         */
        public static final String P_KEY = "p_key";
        public static final String P_VALUE = "p_value";
    }

    // GET_RECEIVER_DEFAULT_INFO【获取收货方式】
    public static class GET_RECEIVER_DEFAULT_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3601 = "3601";
        public static final String CODE_3602 = "3602";
        public static final String ACTION_VALUE = "getReceiverDefaultInfo";
        /**
         * Each default block has a snake_case container name and a camelCase map name, e.g.
         * receiver_address_default_info with receiverAddressDefaultInfoMap.
         */
        public static final String RECEIVER_ADDRESS_DEFAULT_INFO = "receiver_address_default_info";
        public static final String RECEIVER_ADDRESS_DEFAULT_INFO_MAP = "receiverAddressDefaultInfoMap";
        /**
         * Address item keys repeat GET_RECEIVER_ADDRESS's values: addressId, detailAddress,
         * province, city, county, name, postCode and phone.
         */
        public static final String RECEIVER_ADDRESS_DEFAULT_ID = "addressId";
        public static final String RECEIVER_ADDRESS_DEFAULT_DETAIL = "detailAddress";
        public static final String RECEIVER_ADDRESS_DEFAULT_PROVINCE = "province";
        public static final String RECEIVER_ADDRESS_DEFAULT_CITY = "city";
        public static final String RECEIVER_ADDRESS_DEFAULT_COUNTY = "county";
        public static final String RECEIVER_ADDRESS_DEFAULT_NAME = "name";
        public static final String RECEIVER_ADDRESS_DEFAULT_POST_CODE = "postCode";
        public static final String RECEIVER_ADDRESS_DEFAULT_PHONE = "phone";

        public static final String DELIVERY_DEFAULT_INFO = "delivery_default_info";
        public static final String DELIVERY_DEFAULT_INFO_MAP = "deliveryDefaultInfoMap";
        public static final String DELIVERY_DEFAULT_ID = "deliveryId";
        public static final String DELIVERY_DEFAULT_DETAIL = "deliveryDetail";
        public static final String DELIVERY_DEFAULT_NAME = "deliveryName";
        /**
         * cod, the same string as PAYMENT_VALUE index 2 and GET_DELIVER_LIST.CODE.
         */
        public static final String DELIVERY_DEFAULT_COD = "cod";
        /**
         * DELIVERY_DEFAULT_SUPOERT_VALUE holds supportValue, matching
         * GET_DELIVER_LIST.SUPPORT_VALUE.
         */
        public static final String DELIVERY_DEFAULT_SUPOERT_VALUE = "supportValue";
        // 支付比例
        public static final String PAYMENT_RATIO = "paymentRatio";
        // 购物车商品
        public static final String PRODUCT_MAP = "cartProductMap";

        public static final String CUSTOMER_ID = "customerId";
    }

    // SAVE_PERSONAL_DETAIL_INFO【保存个人详情】
    public static class SAVE_PERSONAL_DETAIL_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String ACTION_VALUE = "updatePersonalDetailInfo";
        public static final String CODE_4301 = "4301";
        public static final String CODE_4302 = "4302";
        public static final String PERSONAL_DETAIL_INFO = "personal_detail_info";
        public static final String PERSONAL_DETAIL_INFO_MAP = "personalDetailInfoMap";
        /**
         * level, integral and signCoin are the short keys, not the outer customer-prefixed ones.
         */
        public static final String CUSTOMER_LEVEL = "level";
        public static final String CUSTOMER_INTEGRAL = "integral";
        public static final String CUSTOMER_SIGNCOIN = "signCoin";
        public static final String PERSONAL_NANE = "customerName";
        public static final String PERSONAL_GENDER = "gender";
        /**
         * Saving uses identity_card and captcha for the ID card and code, whereas
         * GET_PERSONAL_DETAIL_INFO reads customerIdCard and customerCode; the same constant names
         * carry different values in the two classes.
         */
        public static final String PERSONAL_ID_CARD = "identity_card";
        public static final String PERSONAL_EMAIL = "email";
        public static final String PERSONAL_QQ_NUMBER = "qqNumber";
        public static final String PERSONAL_TELEPHONE = "telephone";
        public static final String PERSONAL_MOBILE_PHONE = "mobilePhone";
        public static final String PERSONAL_ZIP_CODE = "zipCode";
        public static final String PERSONAL_PROVINCE = "province";
        public static final String PERSONAL_CITY = "city";
        public static final String PERSONAL_CONTACT_LOCATION = "contactLocation";
        public static final String PERSONAL_BIRTH = "birth";
        public static final String PERSONAL_SECURITY_ISSUE = "securityIssue";
        public static final String PERSONAL_SECURITY_ANSWER = "securityAnswer";
        public static final String PERSONAL_AREA = "area";
        public static final String PERSONAL_COUNTY = "county";
        public static final String PERSONAL_CODE = "captcha";

    }

    // UPDATE_RECEIVER_ADDRESS【修改收货地址】
    public static class UPDATE_RECEIVER_ADDRESS {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2901 = "2901";
        public static final String CODE_2902 = "2902";
        public static final String ACTION_VALUE = "updateReceiverAddress";
        // 增加和修改公用传值
        public static final String NAME = "name";
        /**
         * The parameter names here match ADD_RECEIVER_ADDRESS except ADDRESS_ID.
         */
        public static final String POSTCODE = "postCode";
        public static final String PHONE = "phone";
        public static final String ADDRESS = "address";
        public static final String DETAILADDRESS = "detailAddress";
        /**
         * addressId here, but ADD_RECEIVER_ADDRESS.ADDRESS_ID is addr_id; code switching between
         * the two classes cannot assume one id key.
         */
        public static final String ADDRESS_ID = "addressId";
    }

    // ADD_RECEIVER_ADDRESS【增加收货地址】
    public static class ADD_RECEIVER_ADDRESS {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2701 = "2701";
        public static final String CODE_2702 = "2702";
        public static final String ACTION_VALUE = "addReceiverAddress";
        // 增加和修改公用传值
        public static final String NAME = "name";
        public static final String POSTCODE = "postCode";
        public static final String PHONE = "phone";
        public static final String ADDRESS = "address";
        public static final String DETAILADDRESS = "detailAddress";
        /**
         * addr_id, the same string as GET_DELIVER_LIST.ADDR_ID.
         */
        public static final String ADDRESS_ID = "addr_id";
    }

    // EXCHANGE_INTEGRAL【积分兑换】
    public static class EXCHANGE_INTEGRAL {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2401 = "2401";
        public static final String CODE_2402 = "2402";
        public static final String ACTION_VALUE = "exchangeIntegral";
        /**
         * INTEGRAL and TYPE_INTEGRAL share integral, and SIGNCOIN and TYPE_SIGNCOIN share
         * signCoin, so the same strings serve as amount names and as values of the type parameter.
         */
        public static final String INTEGRAL = "integral";
        public static final String SIGNCOIN = "signCoin";
        public static final String TYPE = "type";
        public static final String TYPE_INTEGRAL = "integral";
        public static final String TYPE_SIGNCOIN = "signCoin";
        public static final String COUPON_CPNSPREFIX = "cpnsPrefix";

    }

    // GET_COUNTRY_ANDPRO【获取国家和地区】
    public static class GET_COUNTRY_ANDPRO {
        /**
         * Action getCountryAndProv; below, CODE is the field name code, not a result code.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3401 = "3401";
        public static final String CODE_3402 = "3402";
        public static final String ACTION_VALUE = "getCountryAndProv";
        public static final String TYPE = "type";
        public static final String VALUE = "value";
        public static final String CODE = "code";
        public static final String ADDRESS = "address";
        public static final String ADDRESS_KEY = "addressKey";
        public static final String ADDRESS_VALUE = "addressValue";
        public static final String KEY = "key";

    }

    // GET_COUPON_TYPE【获取兑换优惠券】
    public static class GET_COUPON_TYPE {
        /**
         * Action exchangeIntegralList, not EXCHANGE_INTEGRAL's exchangeIntegral.
         */
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3301 = "3301";
        public static final String CODE_3302 = "3302";
        public static final String ACTION_VALUE = "exchangeIntegralList";
        /**
         * COUPON_TYPE is exchange here, while GET_COUPON_LIST.COUPON_TYPE is type.
         */
        public static final String COUPON_TYPE = "exchange";
        public static final String COUPON_INTEGRAL = "integral";
        public static final String COUPON_SIGNCOIN = "signCoin";
        public static final String COUPON_TYPE_MAP = "couponTypeMap";
        public static final String COUPON_TYPE_NAME = "couponName";
        public static final String COUPON_TYPE_ID = "couponId";
        public static final String COUPON_TYPE_LASTDATE = "couponLastDate";
        public static final String COUPON_TYPE_NUMBER = "couponNumber";
        /**
         * INTEGRAL is points while COUPON_INTEGRAL is integral; both sit in this class and must
         * not be swapped.
         */
        public static final String INTEGRAL = "points";
        public static final String CUSTOMER_ID = "customerId";

    }

    // GET_COUPON_LIST【获取优惠券】
    public static class GET_COUPON_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2501 = "2501";
        public static final String CODE_2502 = "2502";
        public static final String ACTION_VALUE = "getCouponList";
        public static final String COUPON_MAP = "couponMap";
        public static final String COUPON = "coupon";
        public static final String COUPON_NAME = "couponName";
        public static final String COUPON_TYPE = "type";
        /**
         * Money fields are three separate keys: couponNeedMoney, couponMoney and couponDiscount.
         */
        public static final String COUPON_NEED_MONEY = "couponNeedMoney";
        public static final String COUPON_MONEY = "couponMoney";
        public static final String COUPON_DISCOUNT = "couponDiscount";
        public static final String COUPON_ID = "couponId";
        /**
         * productIds, the same string as LOGIN.PRODUCTIDS and REGISTER.PRODUCTIDS, not
         * GET_DELIVER_LIST.PRODUCTIDS, product_ids.
         */
        public static final String COUPON_PRODUCTIDS = "productIds";
        public static final String COUPON_STATUS = "couponStatus";
        public static final String COUPON_NUMBER = "couponNumber";
        public static final String COUPON_LASTDATE = "couponLastDate";

    }

    // GET_DELIVER_LIST【获取配送方式】
    public static class GET_DELIVER_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        /**
         * Snake_case keys such as dt_id and dt_name sit beside camelCase keys such as deliveryId
         * in this class; each is its own string.
         */
        public static final String DT_ID = "dt_id";
        public static final String DT_PAD = "pad";
        public static final String DT_NAME = "dt_name";
        /**
         * CODE holds cod, a field name; the result codes are the CODE_ fields.
         */
        public static final String CODE = "cod";
        public static final String HAS_COD = "has_cod";
        public static final String PROTECT = "protect";
        public static final String PRICE = "price";
        public static final String ORDERNUM = "ordernum";
        public static final String PRODUCTIDS = "product_ids";
        public static final String ADDR_ID = "addr_id";
        public static final String CODE_2901 = "2901";
        public static final String CODE_2902 = "2902";
        public static final String ACTION_VALUE = "getDeliverList";
        /**
         * DELIVER is deliveryType and DELIVER_MAP deliveryMap.
         */
        public static final String DELIVER = "deliveryType";
        public static final String DELIVER_MAP = "deliveryMap";
        public static final String DELIVER_ID = "deliveryId";
        public static final String DELIVER_NAME = "deliveryName";
        public static final String DELIVER_DETAIL = "deliveryDetail";
        public static final String SUPPORT_VALUE = "supportValue";

    }

    // GET_ORDER_LIST【获取订单列表】
    public static class GET_ORDER_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_601 = "601";
        public static final String CODE_602 = "602";
        public static final String ACTION_VALUE = "getOrderList";
        public static final String ORDER_MAP = "orderMap";
        public static final String ORDER = "order";
        /**
         * ORDERID, orderId, and ORDER_NUMBER, orderNumber, are different keys.
         */
        public static final String ORDERID = "orderId";
        public static final String ORDER_NUMBER = "orderNumber";
        public static final String ORDER_DATE = "orderDate";
        public static final String ORDER_AMOUNT = "orderAmount";
        public static final String ORDER_STATUS = "orderStatus";

    }

    // GET_ACTIVITY_INFO【获取活动详情】
    public static class GET_ACTIVITY_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3901 = "3901";
        public static final String CODE_3902 = "3902";
        /**
         * Action getActivityDetail; the notice keys noticeId, noticeTitle, noticeContent,
         * noticeDate and noticeGoodsInfo equal GET_NOTICE_INFO's.
         */
        public static final String ACTION_VALUE = "getActivityDetail";
        public static final String NOTICE = "notice";
        public static final String NOTICE_ID = "noticeId";
        public static final String NOTICE_TITLE = "noticeTitle";
        public static final String NOTICE_CON = "noticeContent";
        public static final String NOTICE_DATE = "noticeDate";
        public static final String NOTICE_GOODINFO = "noticeGoodsInfo";

    }

    // GET_ACTIVITY_LIST【获取活动列表】
    public static class GET_ACTIVITY_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_501 = "501";
        public static final String CODE_502 = "502";
        public static final String ACTION_VALUE = "getActivityList";
        /**
         * NOTICE_MAP is groupMap, the same string as GET_NOTICE_LIST.NOTICE_MAP and
         * GET_GROUP.GROUP_MAP.
         */
        public static final String NOTICE_MAP = "groupMap";
        public static final String NOTICE = "notice";
        /**
         * List items use article_id, title and uptime, unlike the noticeId, noticeTitle and
         * noticeDate of the notice classes.
         */
        public static final String NOTICEID = "article_id";
        public static final String NOTICE_TITLE = "title";
        public static final String NOTICE_CONTENT = "noticeContent";
        public static final String NOTICE_DATE = "uptime";

    }

    // DELETE_ORDER【取消订单】
    public static class DELETE_ORDER {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4501 = "4501";
        public static final String CODE_4502 = "4502";
        /**
         * Action cancelOrder; orderId is the only parameter named.
         */
        public static final String ACTION_VALUE = "cancelOrder";
        public static final String ORDER_ID = "orderId";

    }

    // SUBMIT_EVALUATE【提交评价】
    public static class SUBMIT_EVALUATE {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4401 = "4401";
        public static final String CODE_4402 = "4402";
        /**
         * Action addComment; the score goes under goodsPoint and the text under commentContent.
         */
        public static final String ACTION_VALUE = "addComment";
        public static final String ORDER_ID = "orderId";
        public static final String CONTENT = "commentContent";
        public static final String COMMENT_TITLE = "commentTitle";
        public static final String PRODUCT_ID = "productId";
        public static final String SCORE = "goodsPoint";
        public static final String CONTACT = "contact";
        public static final String INTEGRAL = "integral";

    }

    // GET_ORDER_INFO【获取订单信息详情】
    public static class GET_ORDER_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_801 = "801";
        public static final String CODE_802 = "802";
        public static final String ACTION_VALUE = "getOrderInfo";
        public static final String ORDER_BEAN = "orderBean";
        public static final String ORDER = "order";
        public static final String PRODUCT = "product";
        public static final String PAYMENT = "payment";
        public static final String DELIVERY = "delivery";
        public static final String ADDRESS = "address";
        public static final String PRODUCT_NAME = "productName";
        /**
         * productQuantity is the full key behind PRODUCT_QUA.
         */
        public static final String PRODUCT_QUA = "productQuantity";
        /**
         * Four money fields: consumeMoney, favorableMoney, fareMoney and payMoney.
         */
        public static final String PAYMENT_CON = "consumeMoney";
        public static final String PAYMENT_FAVORABLE = "favorableMoney";
        public static final String PAYMENT_FARE = "fareMoney";
        public static final String PAYMENT_PAY = "payMoney";
        public static final String PRODUCT_PRICE = "productPrice";
        public static final String ORDERID = "orderId";
        public static final String NAME = "name";
        public static final String PHONE = "phone";
        public static final String ORDER_COMMENT = "orderComment";
        public static final String INVOICE = "invoice";
        public static final String POSTCODE = "postCode";
        public static final String SHIPPING_STATUS = "shippingStatus";
        public static final String IS_COMMENTED = "isCommented";
        public static final String PRODUCT_IMAGE = "productImage";
        public static final String DELIVER_TIME = "deliveryTime";
        public static final String DELIVER_KIND = "deliveryKind";
        public static final String PAYMENT_KIND = "paymentKind";
        public static final String PAYMENT_STATUS = "paymentStatus";
        public static final String DETAILADDRESS = "address";
        /**
         * needcheck is all lowercase, unlike the camelCase keys around it.
         */
        public static final String NEED_CHECK = "needcheck";
    }

    // GETPERSONALINFO【获取个人信息】
    public static class GET_PERSONAL_DETAIL_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4201 = "4201";
        public static final String CODE_4202 = "4202";
        public static final String ACTION_VALUE = "getPersonalDetailInfo";
        public static final String PERSONAL_DETAIL_INFO = "personal_detail_info";
        public static final String PERSONAL_DETAIL_INFO_MAP = "personalDetailInfoMap";
        public static final String PERSONAL_NANE = "customerName";
        public static final String PERSONAL_GENDER = "gender";
        public static final String PERSONAL_ID_CARD = "customerIdCard";
        public static final String PERSONAL_EMAIL = "email";
        public static final String PERSONAL_QQ_NUMBER = "qqNumber";
        /**
         * PERSONAL_TEL, tel, and PERSONAL_TELEPHONE, telephone, are separate keys.
         */
        public static final String PERSONAL_TEL = "tel";
        public static final String PERSONAL_TELEPHONE = "telephone";
        public static final String PERSONAL_MOBILE_PHONE = "mobilePhone";
        public static final String PERSONAL_ZIP_CODE = "zipCode";
        public static final String PERSONAL_PROVINCE = "province";
        public static final String PERSONAL_CITY = "city";
        public static final String PERSONAL_CONTACT_LOCATION = "contactLocation";
        public static final String PERSONAL_BIRTH = "birth";
        public static final String PERSONAL_SECURITY_ISSUE = "securityIssue";
        public static final String PERSONAL_SECURITY_ANSWER = "securityAnswer";
        public static final String PERSONAL_COUNTY = "county";

        public static final String KEY = "key";
        public static final String VALUE = "value";
        public static final String COUNTRYALL = "countyAll";
        public static final String CITYALL = "cityAll";
        public static final String CITY_KEY = "cityKey";
        public static final String CITY_VALUE = "cityValue";
        public static final String COUNTY_VALUE = "countyValue";
        public static final String COUNTY_KEY = "countyKey";
        public static final String PROVINCE = "province";
        public static final String PERSONAL_CODE = "customerCode";

        /**
         * PROVINCE_VALUE and PROVINCE_KEY are p_value and p_key; their _LIST forms add a _list
         * suffix.
         */
        public static final String PROVINCE_VALUE = "p_value";
        public static final String PROVINCE_KEY = "p_key";

        public static final String PROVINCE_VALUE_LIST = "p_value_list";
        public static final String PROVINCE_KEY_LIST = "p_key_list";
        /**
         * PROVINCE_MAP is provinceList, while PROVINCE is province.
         */
        public static final String PROVINCE_MAP = "provinceList";
    }

    // FORGOT_PASSWORD【忘记密码】
    public static class FORGOT_PASSWORD {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4701 = "4701";
        public static final String CODE_4702 = "4702";
        /**
         * Action retrievePassword, with parameters username, email and answer.
         */
        public static final String ACTION_VALUE = "retrievePassword";
        public static final String USERNAME = "username";
        public static final String EMAIL = "email";
        public static final String ANSWER = "answer";

    }

    // SEARCHEDPRODUCT【产品搜索成功后】
    public static class GET_SEARCHEDPRODUCT {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4801 = "4801";
        public static final String CODE_4802 = "4802";
        public static final String ACTION_VALUE = "getSearchedProduct";
        /**
         * SEARCHED_PRODTCT_MAP holds searchedProductMap and SEARCH_PRODUCT the item name
         * searchProduct.
         */
        public static final String SEARCHED_PRODTCT_MAP = "searchedProductMap";
        public static final String SEARCH_PRODUCT = "searchProduct";
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_IMAGES = "productImages";
        public static final String INTEGRAL = "integral";
        public static final String SIGNCOIN = "signCoin";

    }

    // SHARE_PRODUCT【分享商品】
    public static class SHARE_PRODUCT {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_4001 = "4001";
        public static final String CODE_4002 = "4002";
        /**
         * Action changePoints; INTEGRAL holds points, the same string as GET_COUPON_TYPE.INTEGRAL.
         */
        public static final String ACTION_VALUE = "changePoints";
        public static final String REASON = "reason";
        public static final String PRODUCT_ID = "productId";
        public static final String CUSTOMER_ID = "customerId";
        public static final String INTEGRAL = "points";

    }

    // GET_TUAN_LIST【获取团购列表】
    public static class GET_TUAN_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2301 = "2301";
        public static final String CODE_2302 = "2302";
        public static final String ACTION_VALUE = "getTuanList";
        public static final String TUAN_MAP = "tuanMap";
        public static final String TUAN = "tuan";
        public static final String TUAN_NAME = "tuanName";
        public static final String TUAN_STATUS = "tuanStatus";
        public static final String TUAN_ID = "tuanId";
        public static final String TUAN_IMAGE = "tuanImage";
        public static final String TUAN_PRODUCT_ID = "tuanProductId";
        public static final String TUAN_BUYNUMBER = "tuanBuyNumber";
        /**
         * tuanOPrice and tuanCPrice, the same keys as GET_TUAN_INFO's TUAN_OPRICE and TUAN_CPRICE.
         */
        public static final String TUAN_OPRICE = "tuanOPrice";
        public static final String TUAN_CPRICE = "tuanCPrice";

    }

    // GET_TUAN_INFO【获取团购详情】
    public static class GET_TUAN_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_2101 = "2101";
        public static final String CODE_2102 = "2102";
        public static final String ACTION_VALUE = "getTuanInfo";
        public static final String TUAN_INFO = "tuanInfo";
        public static final String TUAN_ID = "tuanId";
        public static final String TUAN_IMAGE = "tuanImage";
        public static final String TUAN_PRODUCT = "tuanProduct";
        public static final String TUAN_CPRICE = "tuanCPrice";
        public static final String TUAN_OPRICE = "tuanOPrice";
        /**
         * tuanNumber differs from GET_TUAN_LIST.TUAN_BUYNUMBER, tuanBuyNumber.
         */
        public static final String TUAN_NUMBER = "tuanNumber";
        public static final String TUAN_PRODUCT_ID = "tuanProductId";
        public static final String TUAN_TIME = "tuanTime";
        public static final String TUAN_PRODUCT_BEAN = "tuanProductBean";

    }

    // GETUSERATTENDANCE【获取签到记录】
    public static class GET_USER_ATTENDANCE {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_1901 = "1901";
        public static final String CODE_1902 = "1902";
        public static final String ACTION_VALUE = "getUserAttendance";
        public static final String ATTENDANCE_MAP = "attendanceMap";
        public static final String ATTENDANCE = "data";
        public static final String COUNT = "count";
        /**
         * signin_status and signin_date are snake_case, unlike the outer SIGN_DATE, signDate.
         */
        public static final String SIGN_STATUS = "signin_status";
        public static final String SIGN_DATE = "signin_date";
        public static final String CUSTOMER_ID = "customerId";
        public static final String SIGN_COIN = "signCoin";

    }

    // GETNOTICETLIST【获取系统公告】
    public static class GET_NOTICE_LIST {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3701 = "3701";
        public static final String CODE_3702 = "3702";
        public static final String ACTION_VALUE = "getNoticeList";
        public static final String NOTICE_MAP = "groupMap";
        public static final String NOTICE = "notice";
        public static final String NOTICEID = "noticeId";
        public static final String NOTICE_TITLE = "noticeTitle";
        public static final String NOTICE_CONTENT = "noticeContent";
        public static final String NOTICE_DATE = "noticeDate";

    }

    // GETNOTICEINFO【获取公告详情】
    public static class GET_NOTICE_INFO {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3801 = "3801";
        public static final String CODE_3802 = "3802";
        public static final String ACTION_VALUE = "getNoticeDetailInfo";
        public static final String NOTICE = "notice";
        public static final String NOTICE_DATA = "data";
        public static final String NOTICE_ID = "noticeId";
        public static final String NOTICE_TITLE = "noticeTitle";
        public static final String NOTICE_CON = "noticeContent";
        public static final String NOTICE_DATE = "noticeDate";
        public static final String NOTICE_GOODINFO = "noticeGoodsInfo";
    }

    // 获取版本更新情况
    public static class GET_VERSION {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_3101 = "3101";
        public static final String CODE_3102 = "3102";
        public static final String ACTION_VALUE = "updateVersion";
        public static final String VERSION_BEAN = "versionBean";
        public static final String NAME = "name";
        public static final String VERSION = "version";
        /**
         * UPDATE_URL holds the field name url, not an address.
         */
        public static final String UPDATE_URL = "url";
    }

    // 登陆
    public static class LOGIN {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_101 = "101";
        public static final String CODE_102 = "102";
        public static final String ACTION_VALUE = "login";
        public static final String CUSTOMERBEAN = "customerBean";
        public static final String CUSTOMER_NANE = "customerName";
        public static final String CUSTOMER_IMAGE_PATH = "imagePath";
        public static final String CUSTOMER_LEVEL = "level";
        public static final String CUSTOMER_INTEGRAL = "integral";
        public static final String CUSTOMER_SIGNCOIN = "signCoin";
        public static final String CUSTOMER_BALANCE = "balance";
        /**
         * Login sends username, usermobile and password as parameter names.
         */
        public static final String USERNAME = "username";
        public static final String USERMOBILE = "usermobile";
        public static final String PASSWORD = "password";
        public static final String PRODUCTIDS = "productIds";
        public static final String PRODUCT = "product";
        public static final String PRODUCT_MAP = "cartProductMap";
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_VIPPRICE = "productVipPrice";
        public static final String FAST_LOGIN = "fastLogin";
    }

    // 注册
    public static class REGISTER {
        public static final String URL = URl_BASEURL + "mobile.php";
        public static final String CODE_201 = "201";
        public static final String CODE_202 = "202";
        public static final String ACTION_VALUE = "register";
        public static final String CUSTOMERBEAN = "customerBean";
        public static final String CUSTOMER_NANE = "customerName";
        public static final String CUSTOMER_IMAGE_PATH = "imagePath";
        public static final String CUSTOMER_LEVEL = "level";
        public static final String CUSTOMER_INTEGRAL = "integral";
        /**
         * CUSTOMER_SIGN_COIND holds signCoin, the value of LOGIN.CUSTOMER_SIGNCOIN under a
         * different constant name.
         */
        public static final String CUSTOMER_SIGN_COIND = "signCoin";
        public static final String CUSTOMER_BALANCE = "balance";
        public static final String USERNAME = "username";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String PRODUCT = "product";
        public static final String PRODUCT_MAP = "cartProductMap";
        public static final String PRODUCT_ID = "productId";
        public static final String PRODUCT_VIPPRICE = "productVipPrice";
        public static final String PRODUCTIDS = "productIds";
        public static final String PRODUCT_IMAGES = "productImages";
        /**
         * captcha, the same string as SAVE_PERSONAL_DETAIL_INFO.PERSONAL_CODE.
         */
        public static final String CUSTOMER_CODE = "captcha";
        public static final String FAST_REGIST = "fastRegist";
    }

    // 公用参数
    public static class Main {
        public static final String URL = "url";
        public static final String ACTION = "action";
        public static final String PAGE = "page";
        public static final String COUNT = "count";
        /**
         * COUNT and DISPLAY_COUNT both hold count, so either name yields the same parameter.
         */
        public static final String DISPLAY_COUNT = "count";
        public static final String ORDERBY = "orderby";
        /**
         * keywords is plural in value though the constant KEY_WORD is singular.
         */
        public static final String KEY_WORD = "keywords";
        public static final String ACTION_VALUE = "process";
    }

    /**
     * Keys mix forms: debug_insert_test_device uses underscores, while the other three are dotted
     * debug. names.
     */
    public static class Settings {
        public static final String KEY_DEBUG_INSERT_DEVICE = "debug_insert_test_device";
        public static final String KEY_DEBUG_FORCE_PROFESSIONAL = "debug.force.professional";
        public static final String KEY_DEBUG_FORCE_HTTP = "debug.force.http";
        public static final String KEY_DEBUG_ENABLE = "debug.enable";
    }

    // 返回数据字段
    public static class ReturnData {
        /**
         * The CODE_ fields of the request classes are digit strings, while this CODE is the field
         * name code and MESSAGE the name message.
         */
        public static final String CODE = "code";
        public static final String MESSAGE = "message";
    }

}
