/*
 * Manages a shop's list of food categories. On start and after every answered change, it fetches the
 * categories for Constant.shopId from getCateCategories and rebuilds the list, with one row per
 * category. The add button opens a dialog whose text is posted to addCateCateGory. Each row's
 * delete label asks for confirmation and posts that row's id to deleteCateCategory. The back
 * button replaces Constant.tempListData1 with the shown category ids before finishing. Requests pass
 * their inputs through the static fields Constant.msfl and Constant.deleteid, which getParams
 * reads at send time. Payloads are Base64-encoded JSON sent in a single "data" form field with
 * line breaks removed.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsSpflList extends Activity implements View.OnClickListener {
    private ListView listview;
    private ImageView tianjia;
    private ImageButton back;
    private String enToStr;
    /**
     * Holds the "data" array from the most recent category fetch.
     */
    private JSONArray jary;
    private int[] categoryIds;

    /**
     * One map per category, holding its categoryName and categoryId as strings. MyAdapter reads
     * rows straight from this list, and VolletPost empties and refills it.
     */
    List<Map<String, Object>> tempListData = new ArrayList<Map<String, Object>>();
    Map<String, Integer> listem1 = new HashMap<String, Integer>();
    Map<String, Object> listem3 = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meishispfl);
        initView();
        VolletPost();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.meishilist);
        tianjia = (ImageView) findViewById(R.id.meishiinfo_Text66);
        back = (ImageButton) findViewById(R.id.meishiImgBtBack);
        back.setOnClickListener(this);
        tianjia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meishiImgBtBack:
                Constant.tempListData1.clear();
                for (int i = 0; i < tempListData.size(); i++) {
                    Constant.tempListData1.add(tempListData.get(i).get("categoryId").toString());
                }
                Log.i("aa", "onClick: " + Constant.tempListData1);
                finish();
                break;
            // Opens a dialog for a new category name. Its confirm button both saves the category
            // and triggers a reload.
            case R.id.meishiinfo_Text66:
                LayoutInflater factory1 = LayoutInflater.from(this);
                final View promptsView1 = factory1.inflate(R.layout.msspfldialog, null);
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
                alertDialogBuilder1.setView(promptsView1);

                final EditText userInput1 = (EditText) promptsView1.findViewById(R.id.msfl);
                Button mBtn2 = (Button) promptsView1.findViewById(R.id.wcbtn);


                final AlertDialog alertDialog1 = alertDialogBuilder1.create();
                alertDialog1.show();

                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("aa", "点击确定: ");
                        // Stored in the static Constant.msfl because VolletPost1's getParams reads
                        // the name from there when the request is sent.
                        Constant.msfl = userInput1.getText().toString();
                        // Only the add is queued here; its response reloads the list.
                        VolletPost1();
                        alertDialog1.dismiss();
                    }
                });
                break;

        }

    }

    /**
     * Puts the distinct elements back into the same list object and returns it. Order follows
     * HashSet iteration, not the original order; for example, [a, b, a] becomes two elements in
     * hash order. An empty list stays empty.
     */
    public static List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView flmc;
        public TextView delete;
        public ImageView spflzp;
        public PushSlideSwitchView SlideSwitchView;

    }

    /**
     * Reads tempListData directly, so the row count and contents always match that list at the
     * moment the ListView asks.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tempListData.size();
        }

        @Override
        public Object getItem(int position) {
            return tempListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, because categories have no numeric id stored here.
            return position;
        }

        public void modifyStates(int position) {
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a new row only when there is no recycled view. Otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msspflitem, null);
                holder = new ViewHolder();

                holder.flmc = (TextView) convertView.findViewById(R.id.msflmc);
                holder.delete = (TextView) convertView.findViewById(R.id.msflsc);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.flmc.setText(tempListData.get(position).get("categoryName")+ "");

            // The listener is attached again on every bind, so a recycled row's delete always acts
            // on its current position rather than an earlier one.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater factory4 = LayoutInflater.from(context);
                    final View promptsView4 = factory4.inflate(R.layout.fenleitishi, null);
                    AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(context);
                    alertDialogBuilder4.setView(promptsView4);
                    final AlertDialog alertDialog4 = alertDialogBuilder4.create();
                    alertDialog4.show();
                    Button mBtn1 = (Button) promptsView4.findViewById(R.id.shi);
                    Button mBtn2 = (Button) promptsView4.findViewById(R.id.fou);

                    mBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the id when the user confirms and stores it in
                            // Constant.deleteid, where VolletPost2's getParams picks it up. The
                            // delete's response reloads the list.
                            Constant.deleteid = tempListData.get(position).get("categoryId").toString();
                            VolletPost2();
                            alertDialog4.dismiss();
                        }
                    });
                    mBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog4.dismiss();
                        }
                    });
                }
            });


            return convertView;
        }
    }

    /**
     * Loads the shop's categories. The response's "data" array is turned into tempListData rows,
     * and a fresh adapter is set on the list.
     */
    public void VolletPost() {
        final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "getCateCategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        try {
                            JSONObject job = new JSONObject(s);

                            jary = job.getJSONArray("data");
                            // Emptied only when the new rows arrive, so the shown adapter never
                            // reads a list changed behind it while the fetch runs.
                            tempListData.clear();
                            for (int i = 0; i < jary.length(); i++) {
                                JSONObject oj = jary.getJSONObject(i);
                                Map<String, Object> listem = new HashMap<String, Object>();
                                // Both values are stored as strings: getString converts numeric
                                // JSON values, so an id of 7 is kept as "7".
                                listem.put("categoryName", "" + oj.getString("categoryName"));
                                listem.put("categoryId", oj.getString("categoryId"));
                                tempListData.add(listem);

                            }

                            // Each successful fetch replaces the adapter instead of reusing the
                            // previous one.
                            MyAdapter adapter = new MyAdapter(MsSpflList.this);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // A malformed response keeps whatever adapter was already set.
                            e.printStackTrace();
                        }

                        Log.i("aa", "post请求成功" + s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa", "post请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();
                // The shop id comes from static shared state and is read when Volley builds the
                // body.
                map.put("shopId", Constant.shopId);
                JSONObject jsd = new JSONObject(map);
                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);

                Log.i("aa", "encodeToString >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<String, String>();
                // Base64.DEFAULT inserts line breaks; removing them keeps the data field on a
                // single line.
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;

            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }

    /**
     * Creates a category named Constant.msfl for Constant.shopId. On success it reloads the list
     * and does not check a status.
     */
    public void VolletPost1 () {
        final LoadingDialog dialog= new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url+"addCateCateGory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        VolletPost();

                        Log.i("aa","post请求成功"+s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa","post请求失败"+volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopId",Constant.shopId);
                map.put("categoryName",Constant.msfl);
                JSONObject jsd = new JSONObject(map);
                enToStr= Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + enToStr);
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("data",""+enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }
    /**
     * Deletes the category whose id is in Constant.deleteid. Like the add, it logs the outcome and
     * reloads the list once the delete is answered.
     */
    public void VolletPost2 () {
        final LoadingDialog dialog= new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url+"deleteCateCategory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        VolletPost();

                        Log.i("aa","post请求成功"+s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa","post请求失败"+volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();
                // Only the category id is sent; the shop id is not part of this payload.
                map.put("categoryId",Constant.deleteid);
                JSONObject jsd = new JSONObject(map);
                enToStr= Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + enToStr);
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("data",""+enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }

}
