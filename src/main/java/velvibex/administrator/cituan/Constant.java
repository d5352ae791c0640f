/*
 * Holds the app's shared state as public static fields that one screen writes and a later screen
 * reads, grouped into shop, goods, login, order and registration data. Nothing here is saved or
 * synchronized. Values last only while the process lives, and a reader sees whatever the last
 * writer left, or null or zero if no screen has set the field yet.
 */
package velvibex.administrator.cituan;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide state shared between the screens. Base address from the system property
 * "cituan.url", else UrlUtils' address; uploaded images are served under "upload/".
 */
public class Constant {
    /**
     * Java evaluates arguments first, so new UrlUtils() runs even when the property is set.
     * Endpoints are appended directly, as in Url + "getOrderList", so the base must end with a
     * slash.
     */
    public static String Url = System.getProperty("cituan.url", new UrlUtils().url);
    /**
     * Computed once when the class loads; reassigning Url later does not change either image base.
     */
    public static String Urlimg = Url + "upload/";
    public static String Urlimg1 = Url + "upload/";

    // 1 = 超市分类, 2 = 美食分类
    public static int Flag;

    // 店铺信息
    public static String shopId;
    public static String shopTel;
    public static String shopName;
    public static String shopFlag;
    public static String address;
    public static String shoplogoImg;
    public static String shopNotice;
    public static double deliveryStartMoney;
    public static String deliveryCostTime;
    public static String deliveryDistance;
    /**
     * Written by Ceshitimepicker as a zero-padded 24-hour "HH:mm" string, as is serviceEndTime.
     */
    public static String ServiceStartTime;
    public static String serviceEndTime;
    public static String bankName;
    public static String bankUserName;
    public static String bankCardNumber;
    /**
     * Set by UserPosition from a device fix, together with longitude; both are 0.0 until then.
     */
    public static double latitude;
    public static double longitude;
    public static List<Object> tempListData1 = new ArrayList<>();
    public static List<Map<String, Object>> tempListData3;
    public static List<String> data1;
    public static Map<String, Integer> listem1 = new HashMap<>();
    public static List<Integer> resID = new ArrayList<>();

    // 商品信息
    public static Map<String, Object> goodsinfo = new HashMap<>();
    public static String goodsId;
    public static String goodsName;
    public static String shopPrice;
    public static String goodsSpec;
    public static String goodsStock;
    public static String goodsImg;
    public static String spflmc;
    public static String mImgPaths;
    public static File ImgFile;
    public static List<Object> goodsIdList = new ArrayList<>();
    public static List goodsIdList1 = new ArrayList();
    public static List<String> goodsIdList2 = new ArrayList<>();
    public static String msfl;
    public static String deleteid;

    // 登录
    public static String mUsername;
    public static String mPassword;

    // 订单
    public static JSONArray ddlist;
    /**
     * DdxqActivity shows only element 0, so it must be filled before that screen opens.
     */
    public static List<Map<String, Object>> ddxqlist = new ArrayList<>();
    public static int ddbh;
    public static int zhuangtai;
    public static Map<String, Object> ddlist1;
    /**
     * Address of the printer picked in BluetoothActivity; null until one is picked.
     */
    public static String blueads;

    // 注册
    public static String province;
    public static String city;
    public static String area;
    public static String shopAddress;
}
