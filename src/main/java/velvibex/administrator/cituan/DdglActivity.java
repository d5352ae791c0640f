/*
 * Lists a shop's orders one status at a time and lets the shop accept or refuse new orders.
 * VolleyPost sends the shop id and the current status code ord, Base64-encoded, to getOrderList.
 * Its response fills tempListData with one map per order, and MyAdapter draws each map with a
 * layout chosen by that order's own orderStatus. The four tabs, a pull to refresh and onRestart
 * all reload through VolleyPost and init. Accepting (status 2, which can also print the order over
 * Bluetooth) and refusing (status 5, with a remark) go through updateOrderStatus via VolleyPost1
 * and VolleyPost2 using the shared orderId and orderStatus fields, then reload the list; tapping a
 * row copies its data into static Constant fields before a detail screen opens.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bluetoothprinter.service.PrintDataService;

import velvibex.administrator.cituan.utils.Pos;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the back button and the four tab layouts. init
 * registers it on each of them, and onClick tells them apart by view id.
 */
public class DdglActivity extends Activity implements View.OnClickListener {
    /**
     * 订单管理
     */
    private ListView listView1;
    private ImageButton back;
    /**
     * init replaces this with a new instance every time it runs. Every instance reads the
     * activity's tempListData, so they all show the same rows. The response listener in VolleyPost
     * reads this field when it runs and attaches whichever instance is current at that moment,
     * including one created by an init call made after the request was queued.
     */
    MyAdapter adapter;
    /**
     * onCreate opens this on the "shopinfo" preferences store.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;
    //刷新监听
    private RefreshLayout refreshLayout;
    //全部和新订单布局
    private LinearLayout linearLayout;
    /**
     * Tab labels. The chosen tab's label is drawn in #FF3333 and the other three in #666666, set
     * together in onClick so exactly one label stands out.
     */
    private TextView txtwz1, txtwz2, txtwz3, txtwz4;
    private LinearLayout txt1, txt2, txt3, txt4;//4个按钮
    private LinearLayout xian1, xian2, xian3, xian4;//4条红线
    private ImageView img1, img2, img3, img4;//无订单图片显示
    /**
     * Index of the last tab tapped, 0 to 3 in the order txt1 to txt4, written by onClick.
     */
    private int Kzimg = 0;
    /**
     * Every tab tap sets this back to "getOrderList". VolleyPost builds its request address from
     * Constant.Url and the same name written as a literal.
     */
    private String url;
    /**
     * Status code of the current tab. VolleyPost sends it as orderStatus, and its response handler
     * switches on it to pick the placeholder image for an empty result. It starts at "1", and the
     * tabs set "1", "0", "4" and "6" in tab order. It must be set before VolleyPost is called,
     * because both getParams and the response switch read it.
     */
    private String ord;
    /**
     * Refusal remark that VolleyPost2 sends under the key RefuseRemarks. It is set to null each
     * time the refuse dialog opens and is filled from the dialog's input when the finish button is
     * tapped.
     */
    private String RefuseRemarks;
    /**
     * Index of the highlighted reason in the refusal reason list. It starts at 0, so the first
     * reason is highlighted before any tap. Because it is an activity field and not a dialog
     * field, reopening the reason dialog highlights the reason chosen last time.
     */
    int currentItem = 0;
    /**
     * Text of the reason last tapped in the reason list. The confirm button of the reason dialog
     * copies it into the refusal input field.
     */
    private String JDLY;
    //订单详情所需参数
    private JSONArray finalJd;

    /**
     * Bluetooth print connection. The first init that finds Constant.blueads set creates and
     * connects it, and later init calls keep it because it is no longer null. While it is null,
     * accepting an order still posts the status change but prints nothing.
     */
    private PrintDataService printDataService = null;

    HashMap<String, String> map1 = new HashMap<String, String>();
    //臨時空列表数据源
    List<Map<String, Object>> tempListData = new ArrayList<Map<String, Object>>();
    /**
     * Cleared together with tempListData in VolleyPost and on every tab tap.
     */
    List<Map<String, Object>> tempListData2 = new ArrayList<Map<String, Object>>();
    Map<String, Map<String, Object>> temp3 = new HashMap<String, Map<String, Object>>();
    private CountDownTimer countDownTimer;
    /**
     * Order id and target status for updateOrderStatus. getView writes orderId for each row it
     * binds, so the accept and refuse handlers set both fields from their own row right before
     * calling VolleyPost1 or VolleyPost2. Volley calls getParams when it builds the request body
     * after the request is queued, and the values are read from these fields at that point.
     */
    private String orderId;
    private int orderStatus;
    private Pos pos;

    /**
     * Loads the first tab. VolleyPost runs before init, and this works because Volley delivers its
     * response later, after init has found the views and created the adapter. When VolleyPost is
     * called, adapter is still null, which is why VolleyPost checks it before notifying.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddgl);
        sharedPreferencesHelper = new SharedPreferencesHelper(DdglActivity.this, "shopinfo");
        url = "getOrderList";
        ord = "1";
        // ord is set to "1" on the line above, so the first load fetches status "1" orders.
        VolleyPost();
        init();
        // txtwz1 is only assigned once init has run, so the first tab's label is highlighted here,
        // matching ord "1".
        txtwz1.setTextColor(Color.parseColor("#FF3333"));
    }

    /**
     * Finds the views, binds their listeners and creates a new adapter. It runs from onCreate,
     * from a pull to refresh and from onRestart. The view and list listener setters replace
     * earlier listeners rather than adding to them, so repeated runs do not stack click handlers.
     */
    public void init() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new DeliveryHeader(this));
        // A pull to refresh reloads whatever tab is current, because VolleyPost reuses the stored
        // ord.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.i("aa", "onRefresh: ");
                VolleyPost();
                // A pull to refresh runs init() again. That rebinds every listener and creates a
                // new adapter; the printer connection opened by the first init() is kept.
                init();
                // The header closes after a fixed 500 ms delay, whether or not the getOrderList
                // response has arrived.
                refreshlayout.finishRefresh(500);
           }
        });
        // getOrderList returns the whole list for a status in one response, with no page
        // parameter. Loading more therefore only shows the 没有更多订单 toast and closes the footer
        // after 1000 ms.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                Log.i("aa", "onLoadmore: ");
                Toast.makeText(DdglActivity.this,"没有更多订单",Toast.LENGTH_SHORT).show();
                refreshlayout.finishLoadmore(1000);
            }
        });
        // Container of the order list. VolleyPost shows it when the response has orders and hides
        // it when the data array is empty.
        linearLayout = (LinearLayout) findViewById(R.id.ddlblin);
        txtwz1 = (TextView) findViewById(R.id.ddtxt1);
        txtwz2 = (TextView) findViewById(R.id.ddtxt2);
        txtwz3 = (TextView) findViewById(R.id.ddtxt3);
        txtwz4 = (TextView) findViewById(R.id.ddtxt4);
        back = (ImageButton) findViewById(R.id.ddglImgBtBack);
        back.setOnClickListener(this);
        listView1 = (ListView) findViewById(R.id.ddlist);

        // Empty-state images, one per status group: img1 for ord "1", img2 for "0", img3 for "4",
        // and img4 for "5", "6" and "9".
        img1 = (ImageView) findViewById(R.id.xddImg);
        img2 = (ImageView) findViewById(R.id.qbImg);
        img3 = (ImageView) findViewById(R.id.ywcImg);
        img4 = (ImageView) findViewById(R.id.ytkImg);

        txt1 = (LinearLayout) findViewById(R.id.ddgl_Text1);
        txt2 = (LinearLayout) findViewById(R.id.ddgl_Text2);
        txt3 = (LinearLayout) findViewById(R.id.ddgl_Text3);
        txt4 = (LinearLayout) findViewById(R.id.ddgl_Text4);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);

        xian1 = (LinearLayout) findViewById(R.id.xian1);
        xian2 = (LinearLayout) findViewById(R.id.xian2);
        xian3 = (LinearLayout) findViewById(R.id.xian3);
        xian4 = (LinearLayout) findViewById(R.id.xian4);
        // A new adapter is made on each init. It only reaches the list when a non-empty
        // getOrderList response calls setAdapter.
        adapter = new MyAdapter(DdglActivity.this);

        //蓝牙打印机
        if(Constant.blueads!=null&&printDataService==null){
            // The null check on printDataService in the condition keeps one connection across the
            // repeated init calls from refresh and onRestart. connect is called once, right after
            // construction.
            printDataService = new PrintDataService(this,Constant.blueads);
            printDataService.connect();
        }

        //监听点击跳到订单详情
        listView1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Opens a detail screen for the tapped row. The row's goodsList text is parsed
                    // into a JSONArray. If that text is not a JSON array, the exception is only
                    // logged, jd stays null and Constant.ddlist is set to null. Data reaches the
                    // next screen through static Constant fields set before startActivity, with no
                    // Intent extras.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String d = tempListData.get(position).get("goodsList").toString();
                        JSONArray jd = null;
                        try {
                            jd = new JSONArray(d);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // getView also overwrites finalJd with the goods of each row it draws.
                        // Setting it here from the tapped row, just before it is copied to
                        // Constant.ddlist, keeps the detail screen on the tapped order rather than
                        // the last one drawn.
                        finalJd = jd;
                        // The screen depends on the row's orderStatus. "1" and "2" open
                        // DdxqActivity, "4" and "8" open DdwcxqActivity, and "5", "6" and "9" open
                        // DdtkwcActivity. A status with no case here opens nothing.
                        switch (tempListData.get(position).get("orderStatus").toString()) {

                            case "1":
                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                // Constant.ddxqlist is emptied first so that it holds only the
                                // tapped row, even after VolleyPost has appended every status "1"
                                // row to it. Constant.ddbh keeps the tapped position.
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                // zhuangtai is 0 for status "1" and 1 for status "2". The refund
                                // cases below leave it at whatever value the last click set.
                                Constant.zhuangtai=0;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent = new Intent(DdglActivity.this, DdxqActivity.class);
                                startActivity(intent);
                                Log.i("aa", "查看详情");
                                break;
                            case "2":
                                Constant.ddlist = finalJd;
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                // For status "2" the same hand-off is used as for "1", differing
                                // only in zhuangtai being 1.
                                Constant.zhuangtai=1;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent5 = new Intent(DdglActivity.this, DdxqActivity.class);
                                startActivity(intent5);
                                break;


                            // Statuses "4" and "8" share the same hand-off, and both set zhuangtai
                            // to 0 before opening DdwcxqActivity.
                            case "4":

                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                Log.i("aa", "Constant.ddlist=: " + Constant.ddlist);
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                Constant.zhuangtai=0;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent1 = new Intent(DdglActivity.this, DdwcxqActivity.class);
                                startActivity(intent1);

                                break;

                            // Statuses "9", "6" and "5" open DdtkwcActivity without touching
                            // Constant.zhuangtai.
                            case "9":
                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                Log.i("aa", "Constant.ddlist=: " + Constant.ddlist);
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent6 = new Intent(DdglActivity.this, DdtkwcActivity.class);
                                startActivity(intent6);

                                break;

                            case "6":
                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                Log.i("aa", "Constant.ddlist=: " + Constant.ddlist);
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent2 = new Intent(DdglActivity.this, DdtkwcActivity.class);
                                startActivity(intent2);
                                break;
                            case "5":
                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                Log.i("aa", "Constant.ddlist=: " + Constant.ddlist);
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent4 = new Intent(DdglActivity.this, DdtkwcActivity.class);
                                startActivity(intent4);
                                break;


                            case "8":
                                Log.i("aa", "onClick: " + position);
                                Constant.ddlist = finalJd;
                                Log.i("aa", "Constant.ddlist=: " + Constant.ddlist);
                                Constant.ddxqlist.clear();
                                Constant.ddbh = position;
                                Constant.zhuangtai=0;
                                Constant.ddxqlist.add(tempListData.get(position));
                                Intent intent3 = new Intent(DdglActivity.this, DdwcxqActivity.class);
                                startActivity(intent3);
                                break;
                        }
                    }
                });
    }


    //POST請求
    public void VolleyPost() {
        // Reloads the orders of status ord. Both lists are emptied and the adapter is notified
        // before the request is queued. The response listener then refills tempListData with one
        // map per order and attaches the adapter. A network error leaves the list empty and shows
        // a toast.
        final LoadingDialog dialog = new LoadingDialog(DdglActivity.this, R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        // Both lists are emptied as soon as the request is queued and the list is told. Until the
        // response arrives, the adapter reports zero rows.
        tempListData.clear();
        tempListData2.clear();
        // adapter is null on the first call from onCreate, which runs before init creates it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //POST方式请求
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "getOrderList",
                new Response.Listener<String>() {
                    // The loading dialog is dismissed before any parsing, so it closes whether or
                    // not parsing succeeds.
                    @Override
                    public void onResponse(String s) {
                        Log.i("aa", "getOrderList post请求成功" + s);
                        dialog.dismiss();
                        try {
                            //返回的字符串
                            final JSONObject js = new JSONObject(s);
                            // k is the text form of data. An empty JSON array prints as "[]",
                            // which is how each branch below tells an empty result apart. A
                            // response with no data key throws here and ends in the catch at the
                            // bottom, leaving the lists empty.
                            String k = js.get("data").toString();
                            //提取出data内容
                            final JSONArray jd = js.getJSONArray("data");
                            //根据订单状态区分，判断是否无数据
                            switch (ord) {
                                // The branches differ only in details. "1" also appends each row
                                // to Constant.ddxqlist, and each empty branch shows its own
                                // placeholder image. For example, ord "4" with data [] hides the
                                // list and shows img3.
                                case "1":
                                    if (!k.equals("[]")) {
                                        linearLayout.setVisibility(View.VISIBLE);
                                        img1.setVisibility(View.GONE);
                                        // Each element holds orderInfo, read as text and parsed
                                        // again into an object, and goodsList. jad.get throws
                                        // JSONException for a missing key. So one order without,
                                        // for example, refundMoney stops the loop, skips
                                        // setAdapter and keeps the rows added so far.
                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            // bianhao is the position in the response, counted
                                            // from 1: the first order gets 1 and the third gets 3.
                                            map.put("bianhao", i + 1);
                                            // goodsList is stored as text. getView and the
                                            // item-click handler each parse it again with new
                                            // JSONArray.
                                            map.put("goodsList", oj.getString("goodsList"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            tempListData.add(map);
                                            // The same map object goes into both lists.
                                            // Constant.ddxqlist is not cleared here, so it grows
                                            // with every status "1" load until an item click
                                            // clears it.
                                            Constant.ddxqlist.add(map);
                                        }
                                        // Calling setAdapter, rather than only notifying, makes
                                        // the list read getCount again from the refilled
                                        // tempListData.
                                        listView1.setAdapter(adapter);
                                    } else {
                                        // Empty status "1" result: the list is hidden and img1 is
                                        // shown, with the other three placeholders hidden.
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.GONE);
                                        img3.setVisibility(View.GONE);
                                        img4.setVisibility(View.GONE);
                                    }
                                    break;
                                // "0" builds the same maps but does not touch Constant.ddxqlist,
                                // and it clears Constant.ddlist first. An empty result shows img2.
                                case "0":
                                    if (!k.equals("[]")) {
                                        Constant.ddlist = null;
                                        linearLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            map.put("bianhao", i + 1);
                                            map.put("goodsList", oj.getString("goodsList"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            tempListData.add(map);
                                        }
                                        listView1.setAdapter(adapter);
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.VISIBLE);
                                        img3.setVisibility(View.GONE);
                                        img4.setVisibility(View.GONE);
                                    }
                                    break;
                                // "4" follows the same steps as "0", and an empty result shows
                                // img3.
                                case "4":
                                    if (!k.equals("[]")) {
                                        Constant.ddlist = null;
                                        linearLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            Log.i("aa", "ojojojoj" + oj.getString("orderInfo"));
                                            Log.i("aa", "ojojojoj" + oj.getString("goodsList"));
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            map.put("bianhao", i + 1);
                                            map.put("goodsList", oj.getString("goodsList"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            tempListData.add(map);
                                        }
                                        listView1.setAdapter(adapter);
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.GONE);
                                        img3.setVisibility(View.VISIBLE);
                                        img4.setVisibility(View.GONE);
                                    }
                                    break;
                                // "5", "9" and "6" store goodsList with oj.get instead of
                                // getString, so the map can hold a JSONArray instead of text.
                                // Every reader calls toString before parsing, so both forms give
                                // the same array.
                                case "5":
                                    Log.i("aa", "onResponse: 5");
                                    if (!k.equals("[]")) {
                                        linearLayout.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            Log.i("aa", "ojojojoj" + oj.getString("orderInfo"));
                                            Log.i("aa", "ojojojoj" + oj.getString("goodsList"));
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Log.i("aa", "address" + jad.get("address"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            map.put("bianhao", i + 1);
                                            map.put("goodsList", oj.get("goodsList"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            // The returned array is not kept. The call throws
                                            // JSONException when goodsList is not an array, which
                                            // ends the loop in the catch below.
                                            oj.getJSONArray("goodsList");
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            tempListData.add(map);
                                        }
                                        listView1.setAdapter(adapter);
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.GONE);
                                        img3.setVisibility(View.GONE);
                                        img4.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // "9" parses exactly like "5", and an empty result likewise shows
                                // img4.
                                case "9":
                                    Log.i("aa", "onResponse: 9");
                                    if (!k.equals("[]")) {
                                        linearLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            Log.i("aa", "ojojojoj" + oj.getString("orderInfo"));
                                            Log.i("aa", "ojojojoj" + oj.getString("goodsList"));
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Log.i("aa", "address" + jad.get("address"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            map.put("bianhao", i + 1);
                                            map.put("goodsList", oj.get("goodsList"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            oj.getJSONArray("goodsList");
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            tempListData.add(map);
                                        }
                                        listView1.setAdapter(adapter);
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.GONE);
                                        img3.setVisibility(View.GONE);
                                        img4.setVisibility(View.VISIBLE);
                                    }
                                    break;

                                // "6" also follows "5", and an empty result shows img4.
                                case "6":
                                    if (!k.equals("[]")) {
                                        Log.i("aa", "onResponse: 6");
                                        linearLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jd.length(); i++) {
                                            JSONObject oj = jd.getJSONObject(i);
                                            Log.i("aa", "ojojojoj" + oj.getString("orderInfo"));
                                            Log.i("aa", "ojojojoj" + oj.getString("goodsList"));
                                            JSONObject jad = new JSONObject(oj.getString("orderInfo"));
                                            Log.i("aa", "address" + jad.get("address"));
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("realTotalMoney", jad.get("realTotalMoney"));
                                            map.put("address", jad.get("address"));
                                            map.put("userName", jad.get("userName"));
                                            map.put("userPhone", jad.get("userPhone"));
                                            map.put("orderId", jad.get("orderId"));
                                            map.put("createTime", jad.get("createTime"));
                                            map.put("bianhao", i + 1);
                                            map.put("goodsList", oj.get("goodsList"));
                                            map.put("orderStatus", jad.get("orderStatus"));
                                            oj.getJSONArray("goodsList");
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            map.put("orderRemarks", jad.get("orderRemarks"));
                                            map.put("deliverDistance", jad.get("deliverDistance"));
                                            map.put("requireTime", jad.get("requireTime"));
                                            map.put("community", jad.get("community"));
                                            map.put("refuseRemarks", jad.get("refuseRemarks"));
                                            map.put("refundMoney", jad.get("refundMoney"));
                                            map.put("totalMoney", jad.get("totalMoney"));
                                            map.put("packetMoney", jad.get("packetMoney"));
                                            tempListData.add(map);
                                        }
                                        listView1.setAdapter(adapter);
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.GONE);
                                        img3.setVisibility(View.GONE);
                                        img4.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Any other ord value leaves tempListData empty and the visibility
                                // of the list and images unchanged.
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            // A JSON error is only logged. Rows added before the failing order
                            // stay in tempListData.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error the loading dialog closes and 网络连接失败 is shown. The
                        // list stays empty because it was cleared before the request.
                        dialog.dismiss();
                        Toast.makeText(DdglActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            //重定义参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds the single form field data. With shopId 12 and ord "1", the JSON is
                // {"shopId":"12","orderStatus":"1"}, with key order following the HashMap. That
                // JSON is Base64-encoded and sent as data.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopId", "" + Constant.shopId);
                map.put("orderStatus", ord);

                JSONObject jsd = new JSONObject(map);
                // Base64.DEFAULT breaks the output into lines of 76 characters and ends it with a
                // newline.
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString" + " >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<String, String>();

                // Removing every carriage return and newline leaves the encoded JSON as one
                // unbroken value in the form field.
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                //返回数据结果
                return map1;
            }
        };
        // The request joins the application's shared Volley queue. The listeners above run when it
        // completes, not here.
        ExampleApplication.getHttpQueue().add(request);
    }

    /**
     * Handles the back button and the four tabs. Each tab highlights its own label in #FF3333 and
     * its underline, greys the others, stores its index in Kzimg and reloads with its status code:
     * first tab "1", second "0", third "4", fourth "6".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddglImgBtBack:
                finish();
                break;


            case R.id.ddgl_Text1:
                Kzimg = 0;
                xian1.setVisibility(View.VISIBLE);
                xian2.setVisibility(View.GONE);
                xian3.setVisibility(View.GONE);
                xian4.setVisibility(View.GONE);
                txtwz1.setTextColor(Color.parseColor("#FF3333"));
                txtwz2.setTextColor(Color.parseColor("#666666"));
                txtwz3.setTextColor(Color.parseColor("#666666"));
                txtwz4.setTextColor(Color.parseColor("#666666"));
                // VolleyPost clears these lists again and notifies the adapter. What matters here
                // is that ord is set before VolleyPost runs, since getParams and the response
                // switch both read it.
                tempListData.clear();
                tempListData2.clear();
                url = "getOrderList";
                ord = "1";
                VolleyPost();
                break;
            // Second tab: status "0". An empty result shows img2.
            case R.id.ddgl_Text2:
                Kzimg = 1;
                xian1.setVisibility(View.GONE);
                xian2.setVisibility(View.VISIBLE);
                xian3.setVisibility(View.GONE);
                xian4.setVisibility(View.GONE);
                txtwz1.setTextColor(Color.parseColor("#666666"));
                txtwz2.setTextColor(Color.parseColor("#FF3333"));
                txtwz3.setTextColor(Color.parseColor("#666666"));
                txtwz4.setTextColor(Color.parseColor("#666666"));
                tempListData.clear();
                tempListData2.clear();
                url = "getOrderList";
                ord = "0";
                VolleyPost();


                break;
            // Third tab: status "4". An empty result shows img3.
            case R.id.ddgl_Text3:
                Kzimg = 2;
                txtwz1.setTextColor(Color.parseColor("#666666"));
                txtwz2.setTextColor(Color.parseColor("#666666"));
                txtwz3.setTextColor(Color.parseColor("#FF3333"));
                txtwz4.setTextColor(Color.parseColor("#666666"));

                xian1.setVisibility(View.GONE);
                xian2.setVisibility(View.GONE);
                xian3.setVisibility(View.VISIBLE);
                xian4.setVisibility(View.GONE);
                tempListData.clear();
                tempListData2.clear();
                url = "getOrderList";
                ord = "4";
                VolleyPost();
                break;
            // Fourth tab: status "6". An empty result shows img4.
            case R.id.ddgl_Text4:
                Kzimg = 3;
                txtwz1.setTextColor(Color.parseColor("#666666"));
                txtwz2.setTextColor(Color.parseColor("#666666"));
                txtwz3.setTextColor(Color.parseColor("#666666"));
                txtwz4.setTextColor(Color.parseColor("#FF3333"));

                xian1.setVisibility(View.GONE);
                xian2.setVisibility(View.GONE);
                xian3.setVisibility(View.GONE);
                xian4.setVisibility(View.VISIBLE);
                tempListData.clear();
                tempListData2.clear();
                url = "getOrderList";
                ord = "6";
                VolleyPost();
                break;
            default:
                break;

        }
    }

    /**
     * Current time in milliseconds since the epoch, as text. getView parses it back to a long to
     * measure how old an order is.
     */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis());

    }


    //POST請求
    public void VolleyPost1() {
        // Posts orderId and orderStatus to updateOrderStatus. It is used when an order is accepted
        // with status 2. The response and any error are only logged. The list is reloaded by the
        // caller through onRestart, not here.
        final LoadingDialog dialog = new LoadingDialog(DdglActivity.this, R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        //POST方式请求
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "updateOrderStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        Log.i("aa", "post请求成功" + s);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }
                }) {
            //重定义参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Because this HashMap holds Object values, orderStatus stays an int and the JSON
                // carries a number. An orderId of "A1" with status 2 gives
                // {"orderId":"A1","orderStatus":2}.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("orderId", orderId);
                Log.i("aa", "orderId: " + orderId);
                map.put("orderStatus", orderStatus);
                Log.i("aa", "orderStatus: " + orderStatus);
                final JSONObject jsd = new JSONObject(map);
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString" + " >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<String, String>();

                // As in VolleyPost, line breaks from the Base64 encoder are stripped so data is
                // one line.
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                //返回数据结果
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }
    /**
     * Posts a refusal to updateOrderStatus with orderId, orderStatus and RefuseRemarks. On success
     * the adapter is notified, and on failure the error is only logged.
     */
    public void VolleyPost2() {
        final LoadingDialog dialog = new LoadingDialog(DdglActivity.this, R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        //POST方式请求
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "updateOrderStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        // Only notifies the adapter about its current rows. New data comes from
                        // the reload that the refuse handler started with onRestart.
                        adapter.notifyDataSetChanged();
                        Log.i("aa", "post请求成功" + s);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }
                }) {
            //重定义参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every value here is a String, so orderStatus goes out as text. Status 5 becomes
                // "5" in the JSON, unlike the number that VolleyPost1 sends.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId", orderId);
                map.put("orderStatus", orderStatus + "");
                map.put("RefuseRemarks",RefuseRemarks);
                final JSONObject jsd = new JSONObject(map);
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString" + " >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<String, String>();

                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                //返回数据结果
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }



    /**
     * Cache of one row's views. The layouts fill different subsets: only the status "1" layout
     * sets bianhao, judan and jiedan, and only the status "2" layout looks up ddspzsl. Fields a
     * layout does not look up stay null in its holder.
     */
    static class ViewHolder

    {
        public TextView spzj;
        public TextView ddspzsl;

        public TextView spjg, spmc, spsl, dingdanhao, yjd, bianhao, tkfl, tkxx;//第一条商品
        public TextView spjg1, spmc1, spsl1;//第二条商品
        public TextView judan, jiedan, xiangqing;//拒单、接单、详情按钮
        public LinearLayout ddsplb1, ddsplb2;
    }

    //列表适配器
    class MyAdapter extends BaseAdapter {
        /**
         * Created once from the adapter's context and reused by getView for every inflate.
         */
        private LayoutInflater inflater = null;//定义一个动态布局
        /**
         * The activity passed in by init. The refuse dialog and the timeout toast inside getView
         * are built on it.
         */
        private Context context;
        public MyAdapter(Context context) {
            this.context = context;
            //创建一个view对象（布局的管家）
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // tempListData holds the rows of the current tab in response order. VolleyPost, the
            // tab taps and the accept handler empty it. getCount, getItem, getView and the
            // item-click handler all index into it by position, so a position here is also the
            // index used there.
            return tempListData.size();
        }
        //返回指定说对象的值

        @Override
        public Object getItem(int position) {
            return tempListData.get(position);
        }
        //返回指定item的id

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows carry no other stable id across
            // reloads.
            return position;
        }


        /**
         * Draws one order with a layout chosen by its orderStatus: "1" uses xindingdan_item with
         * refuse and accept buttons, "2" uses yjddingdan, "4" and "8" use ywcdingdan, and "5", "6"
         * and "9" use ytkdingdan. Every case fills the order id, the total and up to two goods
         * lines from the row's goodsList. Every case also writes orderId and finalJd as it goes,
         * so those fields reflect the row drawn last.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            //取出状态分区，达到对应list分区
            switch (tempListData.get(position).get("orderStatus").toString()) {

                case "1":
                    // view is set to null just before the check, so each call inflates a new
                    // layout and holder. A recycled row of a different status therefore never
                    // shows through.
                    view = null;
                    Log.i("aa", "Constant.ddxqlist: " + Constant.ddxqlist);
                    Log.i("aa", "Constant.ddlist: " + Constant.ddlist);
                    // Constant.ddlist and finalJd are cleared while the row is drawn. The
                    // item-click handler sets Constant.ddlist again before any detail screen
                    // opens.
                    Constant.ddlist = null;
                    finalJd = null;
                    //判斷是否已經存在布局
                    if (view == null) {
                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.xindingdan_item, null);
                        // The holder is stored as the view's tag, and the goods and button fields
                        // are filled from the ids of the new-order layout.
                        holder = new ViewHolder();

                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddsplb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddsplb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.spmc2);
                        holder.spjg1 = (TextView) view.findViewById(R.id.spjg2);
                        holder.spsl1 = (TextView) view.findViewById(R.id.spsl2);

                        holder.bianhao = (TextView) view.findViewById(R.id.bianhao);
                        holder.spsl = (TextView) view.findViewById(R.id.ddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.diandh);
                        holder.spzj = (TextView) view.findViewById(R.id.ddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.ddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.ddspmc);
                        holder.judan = (TextView) view.findViewById(R.id.xddingdanbt1);
                        holder.jiedan = (TextView) view.findViewById(R.id.xddingdanbt2);
                        holder.xiangqing = (TextView) view.findViewById(R.id.xddingdanbt3);
                        view.setTag(holder);
                    }
                    //如果已經存在
                    else
                    {
                        holder = (ViewHolder) view.getTag();
                        holder.spmc.setTag(holder);

                    }

                    // Overwrites the shared orderId with this row's id. The button handlers below
                    // read the id again from tempListData for their own row.
                    orderId = tempListData.get(position).get("orderId").toString();
                    String d = tempListData.get(position).get("goodsList").toString();
                    JSONArray jd =null;
                    try {
                        jd = new JSONArray(d);
                        Log.i("aa", "d: " + d);
                        Log.i("aa", "orderId: " + orderId);
                        // The number shown is position plus one, the same value VolleyPost stored
                        // as bianhao.
                        holder.bianhao.setText(position + 1 + "");
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        // Money arrives in cents. A totalMoney of 2550 gives 25.5, shown as 25.5元,
                        // and 3000 gives 30.0元 because a Double prints one decimal.
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        // Goods layout by count. One entry fills only the first line. Two entries
                        // show ddsplb1 and fill both lines. Three or more also show ddsplb2, but
                        // still only the first two goods are written.
                        if (jd.length() > 1) {
                            String a = "";
                            if (jd.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = jd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                // shopPrice is also in cents: 350 is shown as 3.5.
                                Double f = Double.valueOf(jd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = jd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = jd.getJSONObject(1).get("cartGoodsCount").toString();
                                // The second goods line gets an X before the quantity and ￥ before
                                // the price, which the first line's fields do not get.
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(jd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = jd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                // With three or more goods, both extra containers are made
                                // visible, and entries from the third on are not drawn in the row.
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = jd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(jd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = jd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = jd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(jd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = jd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            // With an empty goodsList, getJSONObject(0) throws and the catch below
                            // only logs it, so the goods fields keep the text they had in the
                            // layout.
                            String a = "";
                            a = jd.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(jd.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = jd.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        // Fields set before the failing read, such as the number and total, stay
                        // on the row.
                        e.printStackTrace();
                    }


                    // stime is final so both button listeners below can read it.
                    final int stime;

                    //以当前的时间毫秒-订单时间的毫秒，转化为秒。
                    finalJd = jd;
                    // The elapsed time uses the createTime of this row and is measured in whole
                    // seconds. For example, created 400,000 ms ago gives 400.
                    final String sj = tempListData.get(position).get("createTime").toString();
                    // createTime must be a whole number of milliseconds. Long.valueOf throws
                    // NumberFormatException on anything else, which this method does not catch.
                    final long time = Long.valueOf(sj);
                    long sjs = Long.valueOf(getTime());
                    long sj2 = sjs - time;
                    // stime is fixed when the row is bound. A row drawn at 250 s still counts as
                    // 250 when tapped a minute later, until the list redraws it. The 300 s limit
                    // in both button handlers compares against this stored value.
                    stime = Integer.valueOf(sj2 / 1000 + "");
                    //点击事件中使用当前行的holder
                    final ViewHolder itemHolder = holder;

                        // Refuse button. Past 300 s, the toast 订单超时 appears and the button stops
                        // taking clicks. The next bind sets a new listener, which makes it
                        // clickable again. Otherwise the refusal dialog opens, and the listener
                        // reaches this row through the final copy of the holder.
                        itemHolder.judan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if(stime>300){
                                    Log.i("aa", "judanjudan : ");
                                    Toast.makeText(context, "订单超时", Toast.LENGTH_SHORT).show();
                                    itemHolder.judan.setClickable(false);
                                }else {
                                    Log.i("aa", "拒单了");
                                    // Cleared so that a remark from an earlier refusal is not sent
                                    // again with this one.
                                    RefuseRemarks=null;
                                    LayoutInflater li = LayoutInflater.from(context);
                                    //加载自定义的拒单的dialog布局，要提前将要弹出的dialog需要的文本内容写入judandialog中
                                    View promptsView = li.inflate(R.layout.judan_dialog, null);
                                    //new出dialog部分
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                    // The dialog is built on the adapter's context from
                                    // judan_dialog, which carries the input field, the finish
                                    // button and the xztxt link used below.
                                    alertDialogBuilder.setView(promptsView);
                                    //输入框
                                    final EditText userInput = (EditText) promptsView.findViewById(R.id.judantext);
                                    //完成按钮
                                    final Button wancheng = (Button) promptsView.findViewById(R.id.wancheng);
                                    //点击外部是否取消窗口
                                    alertDialogBuilder.setCancelable(true);
                                    //显示dialog窗
                                    final AlertDialog alertDialog = alertDialogBuilder.create();
                                    // The dialog is shown before xztxt's listener is bound. Both
                                    // dialogs below share userInput, so a reason picked in the
                                    // second dialog lands in this dialog's input field.
                                    alertDialog.show();
                                    TextView xztxt = (TextView) promptsView.findViewById(R.id.xztxt);
                                    // xztxt opens a second dialog at the bottom of the screen with
                                    // three fixed reasons. Picking one and confirming copies its
                                    // text into the input, which can still be edited afterwards.
                                    xztxt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The list passed to MyAdapter2 is built fresh on
                                            // every tap, always with the same three reasons in
                                            // this order.
                                            final List<String> list =new ArrayList<>();
                                            list.add(0, "由于员工外出配送，无法及时送达，请您延后下单，给您带来的不便敬请谅解!");
                                            list.add(1, "由于员工外出配送，无法及时送达，请您延后下单。");
                                            list.add(2, "店铺忙，无法及时派送！");

                                            LayoutInflater li = LayoutInflater.from(DdglActivity.this);
                                            View promptsView = li.inflate(R.layout.judanliyou, null);
                                            //new出dialog部分
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DdglActivity.this);
                                            alertDialogBuilder.setView(promptsView);
                                            //取消和确定按钮
                                            final TextView quxiao = (TextView) promptsView.findViewById(R.id.txtqx);
                                            final TextView queding = (TextView) promptsView.findViewById(R.id.txtqd);

                                            //listview
                                            final ListView listView3 = (ListView) promptsView.findViewById(R.id.txtlist);
                                            // A new MyAdapter2 for each opening. Its highlight
                                            // follows the activity's currentItem, so the previous
                                            // choice shows again.
                                            final MyAdapter2 myAdapter2 = new MyAdapter2(DdglActivity.this, list);
                                            listView3.setAdapter(myAdapter2);

                                            // A tap records the index and the reason text, then
                                            // redraws the list so only the tapped row is orange.
                                            listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    currentItem = position;
                                                    myAdapter2.notifyDataSetChanged();
                                                    JDLY=list.get(position);
                                                }
                                            });
                                            //显示dialog窗
                                            final AlertDialog alertDialog = alertDialogBuilder.create();
                                            // Touches outside do not close this dialog. Only 取消 or
                                            // 确定 close it.
                                            alertDialog.setCanceledOnTouchOutside(false);
                                            //设置在底部
                                            Window dialogWindow = alertDialog.getWindow();
                                            dialogWindow.getAttributes();
                                            // Anchors the reason dialog to the bottom edge of the
                                            // screen, centred horizontally.
                                            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                            alertDialog.show();
                                            quxiao.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            });
                                            // 确定 copies the chosen reason into the refusal input
                                            // field before closing. 取消 closes without touching the
                                            // input.
                                            queding.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    userInput.setText(JDLY);
                                                    alertDialog.dismiss();
                                                }
                                            });
                                        }
                                    });

                                    //输入框的确定点击事件
                                    wancheng.setOnClickListener(new View.OnClickListener() {

                                        // Sends the refusal. The remark comes from the input
                                        // field, orderId is read again from this row because
                                        // getView may have overwritten the field, and the status
                                        // is 5. onRestart then reloads the tab and runs init again
                                        // without waiting for the update's response.
                                        @Override
                                        public void onClick(View v) {
                                            RefuseRemarks=userInput.getText().toString();
                                            orderId = tempListData.get(position).get("orderId").toString();
                                            orderStatus = 5;
                                            VolleyPost2();
                                            alertDialog.dismiss();
                                            onRestart();

                                        }
                                    });
                                }
                            }
                        });

                        // Accept button. Within 300 s it posts status 2 for this row, prints the
                        // order when a printer is connected and reloads the list. Past 300 s it
                        // makes both of the row's buttons unclickable, without a message.
                        itemHolder.jiedan.setOnClickListener(new View.OnClickListener() {

                                                             // The annotation limits this listener to KitKat and
                                                             // later, where it is used.
                                                             @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                                             @Override
                                                             public void onClick(View v) {

                                                                 Log.i("aa", "onClick: "+sj2);
                                                                 // The same 300 s limit as the refuse button. An
                                                                 // order 301 s old is past it, and one exactly 300 s
                                                                 // old can still be accepted.
                                                                 if(stime>300){
                                                                     Log.i("aa", "jiedan : ");
                                                                     itemHolder.jiedan.setClickable(false);
                                                                     itemHolder.judan.setClickable(false);
                                                                 }else {
                                                                     // orderId and orderStatus are set before VolleyPost1
                                                                     // because its getParams reads them from these
                                                                     // fields.
                                                                     Constant.ddlist = null;
                                                                     orderId = tempListData.get(position).get("orderId").toString();
                                                                     orderStatus = 2;
                                                                     VolleyPost1();
                                                                     try {
                                                                         JSONArray js = new JSONArray(tempListData.get(0).get("goodsList"));
                                                                         for (int j = 0; j < js.length(); j++) {
                                                                             new JSONObject(js.get(j).toString());
                                                                         }
                                                                     } catch (JSONException e) {
                                                                         e.printStackTrace();
                                                                     }
                                                                     // The accepted row's map is kept in Constant.ddlist1
                                                                     // and read back as dd to build the printout.
                                                                     Constant.ddlist1 = tempListData.get(position);
                                                                     // Without a printer connection the order is still
                                                                     // accepted and the list still reloads. Only the
                                                                     // printout is skipped.
                                                                     if(printDataService!=null){
                                                                         // The accepted order is printed: number, time,
                                                                         // customer, goods lines, total in yuan and remarks.
                                                                         Map<String, Object> dd = Constant.ddlist1;
                                                                         // The header has the order id, then createTime read
                                                                         // as milliseconds and formatted as yyyy-MM-dd HH:mm
                                                                         // in the device's time zone. The customer name and
                                                                         // phone share a line, with the address on the next.
                                                                         String sendData2 = "订单号：" + dd.get("orderId") + "\n时间：" + DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(dd.get("createTime").toString()))
                                                                                 + "\n" + dd.get("userName") + " " + dd.get("userPhone") + "\n" + dd.get("address") + "\n";
                                                                         try {
                                                                             JSONArray gs = new JSONArray(dd.get("goodsList").toString());
                                                                             for (int j = 0; j < gs.length(); j++) {
                                                                                 JSONObject g = gs.getJSONObject(j);
                                                                                 // One line for each goods entry. Name 面包, count 2
                                                                                 // and shopPrice 350 print as 面包 X2 ￥3.5. A malformed
                                                                                 // goodsList is only logged, and the total and
                                                                                 // remarks are still printed.
                                                                                 sendData2 += g.get("goodsName") + " X" + g.get("cartGoodsCount") + " ￥" + Double.valueOf(g.get("shopPrice").toString()) / 100 + "\n";
                                                                             }
                                                                         } catch (JSONException e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                         // The total converts cents the same way: a
                                                                         // totalMoney of 2550 prints as 合计：25.5元, followed by
                                                                         // the order's remarks.
                                                                         sendData2 += "合计：" + Double.valueOf(dd.get("totalMoney").toString()) / 100 + "元\n备注：" + dd.get("orderRemarks");
                                                                         // A final newline follows the remarks before the
                                                                         // text goes to the printer.
                                                                         printDataService.send(sendData2+"\n");
                                                                     }
                                                                     // The list is emptied, then onRestart reloads the
                                                                     // current tab through VolleyPost and runs init
                                                                     // again.
                                                                     tempListData.clear();
                                                                     onRestart();
                                                                }
                                                             }
                                                         }
                        );

                    break;
                // Status "5" rows use ytkdingdan, bind no button listeners and show no sequence
                // number. Taps on them go through the list's item-click handler.
                case "5":
                    view = null;
                    Constant.ddlist = null;
                    finalJd = null;
                    //判斷是否已經存在布局
                    if (view == null) {
                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.ytkdingdan, null);
                        holder = new ViewHolder();
                        // The holder fields are filled from the refund layout's ids, which
                        // statuses "9" and "6" use as well.
                        holder.spsl = (TextView) view.findViewById(R.id.tkddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.tkdiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.tkddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.tkddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.tkddspmc);
                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddtklb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddtklb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddtkspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddtkspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddtkspsl);

                        holder.xiangqing = (TextView) view.findViewById(R.id.tkdingdanbt3);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    // orderId is written again here, as in every case of this switch.
                    orderId = tempListData.get(position).get("orderId").toString();
                    String tkd = tempListData.get(position).get("goodsList").toString();
                    JSONArray tkjd = null;
                    try {
                        tkjd = new JSONArray(tkd);
                        Log.i("aa", "d: " + tkd);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        // Same goods logic as for status "1": one entry, two entries, or three and
                        // more.
                        if (tkjd.length() > 1) {
                            String a = "";
                            if (tkjd.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = tkjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(tkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = tkjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = tkjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(tkjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = tkjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = tkjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(tkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = tkjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = tkjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(tkjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = tkjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = tkjd.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(tkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = tkjd.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // finalJd ends up holding this row's goods, or null when parsing failed.
                    finalJd = tkjd;
                    break;
                // Status "4" rows use the ywcdingdan layout. Apart from that, drawing is the same
                // as for status "5".
                case "4":
                    view = null;
                    Constant.ddlist = null;
                    finalJd = null;
                    //判斷是否已經存在布局
                    if (view == null) {
                        // The holder is filled from the finished-order layout's ids, which status
                        // "8" shares.
                        Log.i("aa", "getView: 1=" + position);
                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.ywcdingdan, null);
                        holder = new ViewHolder();
                        holder.spsl = (TextView) view.findViewById(R.id.wcddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.wcdiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.wcddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.wcddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.wcddspmc);
                        holder.xiangqing = (TextView) view.findViewById(R.id.wcdingdanbt3);

                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddwclb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddwclb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddwcspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddwcspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddwcspsl);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    orderId = tempListData.get(position).get("orderId").toString();
                    String wcd = tempListData.get(position).get("goodsList").toString();
                    JSONArray wcjd =null;
                    try {
                        wcjd = new JSONArray(wcd);
                        Log.i("aa", "d: " + wcd);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        if (wcjd.length() > 1) {
                            String a = "";
                            if (wcjd.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = wcjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(wcjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = wcjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = wcjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(wcjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = wcjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = wcjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(wcjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = wcjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = wcjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(wcjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = wcjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = wcjd.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(wcjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = wcjd.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalJd = wcjd;
                    break;
                // Status "9" uses the ytkdingdan layout, like "5" and "6", and binds no button
                // listeners.
                case "9":
                    view = null;
                    Constant.ddlist = null;
                    finalJd = null;
                    Log.i("aa", "已退款: ");
                    //判斷是否已經存在布局
                    if (view == null) {

                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.ytkdingdan, null);
                        holder = new ViewHolder();
                        holder.spsl = (TextView) view.findViewById(R.id.tkddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.tkdiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.tkddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.tkddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.tkddspmc);
                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddtklb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddtklb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddtkspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddtkspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddtkspsl);
                        holder.xiangqing = (TextView) view.findViewById(R.id.tkdingdanbt3);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    orderId = tempListData.get(position).get("orderId").toString();
                    String ytkd = tempListData.get(position).get("goodsList").toString();
                    JSONArray ytkjd =null;
                    try {
                        ytkjd = new JSONArray(ytkd);
                        Log.i("aa", "d: " + ytkd);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        if (ytkjd.length() > 1) {
                            String a = "";
                            if (ytkjd.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = ytkjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(ytkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = ytkjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = ytkjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(ytkjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = ytkjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = ytkjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(ytkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = ytkjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = ytkjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(ytkjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = ytkjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = ytkjd.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(ytkjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = ytkjd.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalJd = ytkjd;
                    // finalJd holds this row's goods until the next row is drawn.
                    Log.i("aa", "finalJd: " + finalJd);
                    break;
                // Status "6" is drawn like "9", with the same view ids and layout.
                case "6":
                    view = null;
                    Constant.ddlist = null;
                    finalJd = null;
                    Log.i("aa", "已退款: ");
                    //判斷是否已經存在布局
                    if (view == null) {

                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.ytkdingdan, null);
                        holder = new ViewHolder();
                        holder.spsl = (TextView) view.findViewById(R.id.tkddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.tkdiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.tkddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.tkddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.tkddspmc);
                        holder.xiangqing = (TextView) view.findViewById(R.id.tkdingdanbt3);
                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddtklb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddtklb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddtkspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddtkspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddtkspsl);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    orderId = tempListData.get(position).get("orderId").toString();
                    String ytkd1 = tempListData.get(position).get("goodsList").toString();
                    JSONArray ytkjd1 =null;
                    try {
                        ytkjd1 = new JSONArray(ytkd1);
                        Log.i("aa", "d: " + ytkd1);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        if (ytkjd1.length() > 1) {
                            String a = "";
                            if (ytkjd1.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = ytkjd1.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(ytkjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = ytkjd1.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = ytkjd1.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(ytkjd1.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = ytkjd1.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = ytkjd1.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(ytkjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = ytkjd1.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = ytkjd1.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(ytkjd1.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = ytkjd1.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = ytkjd1.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(ytkjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = ytkjd1.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalJd = ytkjd1;
                    break;
                // Status "8" uses ywcdingdan with the same view ids as status "4".
                case "8":
                    view = null;
                    Constant.ddlist = null;
                    finalJd = null;
                    //判斷是否已經存在布局
                    if (view == null) {
                        Log.i("aa", "getView: 1=" + position);
                        //通過動態布局动态生成布局
                        view = inflater.inflate(R.layout.ywcdingdan, null);
                        holder = new ViewHolder();
                        holder.spsl = (TextView) view.findViewById(R.id.wcddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.wcdiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.wcddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.wcddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.wcddspmc);
                        holder.xiangqing = (TextView) view.findViewById(R.id.wcdingdanbt3);

                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddwclb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddwclb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddwcspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddwcspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddwcspsl);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    orderId = tempListData.get(position).get("orderId").toString();
                    String wcd1 = tempListData.get(position).get("goodsList").toString();
                    JSONArray wcjd1 =null;
                    try {
                        wcjd1 = new JSONArray(wcd1);
                        Log.i("aa", "d: " + wcd1);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        if (wcjd1.length() > 1) {
                            String a = "";
                            if (wcjd1.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = wcjd1.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(wcjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = wcjd1.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = wcjd1.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(wcjd1.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = wcjd1.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = wcjd1.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(wcjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = wcjd1.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = wcjd1.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(wcjd1.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = wcjd1.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = wcjd1.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(wcjd1.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = wcjd1.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalJd = wcjd1;
                    break;
                case "2":
                    //將finalJd 清空，防止finalJd再繼續執行。
                    finalJd = null;
                    // Status "2" rows use yjddingdan. ddspzsl is looked up but not filled, and no
                    // button listener is bound, so taps reach the item-click handler.
                    Constant.ddlist = null;
                    //判斷是否已經存在布局
                    view = null;
                    if (view == null) {
                        //通過動態布局动态生成布局，引入已接单订单
                        view = inflater.inflate(R.layout.yjddingdan, null);
                        holder = new ViewHolder();
                        holder.spsl = (TextView) view.findViewById(R.id.jdddspsl);
                        holder.dingdanhao = (TextView) view.findViewById(R.id.jddiandh);
                        holder.spzj = (TextView) view.findViewById(R.id.jdddzj);
                        holder.spjg = (TextView) view.findViewById(R.id.jdddspjg);
                        holder.spmc = (TextView) view.findViewById(R.id.jdddspmc);
                        holder.xiangqing = (TextView) view.findViewById(R.id.jddingdanbt3);
                        holder.ddspzsl = (TextView) view.findViewById(R.id.ddjdspzsl);

                        holder.ddsplb1 = (LinearLayout) view.findViewById(R.id.ddjdlb1);
                        holder.ddsplb2 = (LinearLayout) view.findViewById(R.id.ddjdlb2);

                        holder.spmc1 = (TextView) view.findViewById(R.id.ddjdspmc);
                        holder.spjg1 = (TextView) view.findViewById(R.id.ddjdspjg);
                        holder.spsl1 = (TextView) view.findViewById(R.id.ddjdspsl);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    orderId = tempListData.get(position).get("orderId").toString();
                    String jdd = tempListData.get(position).get("goodsList").toString();
                    JSONArray jdjd =null;
                    try {
                        jdjd = new JSONArray(jdd);
                        Log.i("aa", "d: " + jdd);
                        Log.i("aa", "orderId: " + orderId);
                        holder.dingdanhao.setText(tempListData.get(position).get("orderId").toString());
                        Double e = Double.valueOf(tempListData.get(position).get("totalMoney").toString()) / 100;
                        holder.spzj.setText(e + "元");
                        if (jdjd.length() > 1) {
                            String a = "";
                            if (jdjd.length() < 3) {
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = jdjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(jdjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = jdjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = jdjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(jdjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = jdjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            } else {
                                holder.ddsplb2.setVisibility(View.VISIBLE);
                                holder.ddsplb1.setVisibility(View.VISIBLE);
                                a = jdjd.getJSONObject(0).get("cartGoodsCount").toString();
                                holder.spsl.setText(a);
                                Double f = Double.valueOf(jdjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                                holder.spjg.setText(f + "");
                                a = jdjd.getJSONObject(0).get("goodsName").toString();
                                holder.spmc.setText(a);

                                a = jdjd.getJSONObject(1).get("cartGoodsCount").toString();
                                holder.spsl1.setText("X" + a);
                                Double g = Double.valueOf(jdjd.getJSONObject(1).get("shopPrice").toString()) / 100;
                                holder.spjg1.setText("￥" + g);
                                a = jdjd.getJSONObject(1).get("goodsName").toString();
                                holder.spmc1.setText(a);
                            }
                        } else {
                            String a = "";
                            a = jdjd.getJSONObject(0).get("cartGoodsCount").toString();
                            holder.spsl.setText(a);
                            Double f = Double.valueOf(jdjd.getJSONObject(0).get("shopPrice").toString()) / 100;
                            holder.spjg.setText(f + "");
                            a = jdjd.getJSONObject(0).get("goodsName").toString();
                            holder.spmc.setText(a);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalJd = jdjd;
                    break;
            }
            // Returns the view built by the matching case.
            return view;

        }
    }

    /**
     * Adapter for the refusal reason list. It draws each string of the given list, colouring the
     * row at currentItem orange (#FF9933) and the others grey (#999999).
     */
    class MyAdapter2 extends BaseAdapter {
        private List list;// 定义一个list集合
        private Context context;// 定义上下文对象context来接收当前的Activity
        private LayoutInflater inflater = null;//布局填充器
        public MyAdapter2(Context context, List list) {
            inflater = LayoutInflater.from(context);
            Log.i("aa", "MyAdapter2: " + list);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The size of the list passed in, three for the reason dialog.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Unlike MyAdapter, this reuses convertView and its ViewHolder1 when the list offers one,
         * since every row has the same layout. The colour is set on every call, so a reused row
         * does not keep an old highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            //没有可复用的布局时新建
            if (convertView == null) {
                //创建holder对象，来生成界面
                holder = new ViewHolder1();
                convertView = inflater.inflate(R.layout.judan_item, null);
                holder.jdtxt = (TextView) convertView.findViewById(R.id.jdtxt);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            Log.i("aa", "getView: " + list.get(position).toString());
            // Rows show the text of each list entry, so reordering the list changes which reason
            // index 0 refers to.
            holder.jdtxt.setText(list.get(position).toString());
            if (position == currentItem) {
                holder.jdtxt.setTextColor(Color.parseColor("#FF9933"));
            } else {
                holder.jdtxt.setTextColor(Color.parseColor("#999999"));
            }
            return convertView;
        }
    }
    /**
     * Holds the single text view of a reason row.
     */
    class ViewHolder1

    {
        public TextView jdtxt;
    }



    /**
     * Runs when the activity returns to the foreground, for example from a detail screen, and the
     * accept and refuse handlers also call it directly. Both paths reload the current tab and run
     * init again, which creates a new adapter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // VolleyPost runs before init here too. Its response attaches the adapter that init
        // creates next.
        VolleyPost();
        init();

    }
}
