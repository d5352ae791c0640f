/*
 * Runs a shop's goods management screen: list1 shows categories fetched from the server, and list2
 * shows the goods of the chosen category, either on shelf (shelfStatus 0) or off shelf
 * (shelfStatus 1). A category response fills tempListData3 and then calls initList1, whose clicks
 * set sTrId and spUrl. VolletPostsj then refetches the goods into the static tempListData4 and the
 * parallel static URLS list and puts a new adapter on list2. Three toggle views swap list2 between
 * the plain MyAdapter and the checkbox MyAdapter1; the ids ticked there gather in list_delete and,
 * on the second tap, move into Constant.goodsIdList1 or goodsIdList2 for a shelf-change or delete
 * request. Every request posts its JSON parameters as one Base64 form field named data and shows a
 * LoadingDialog until Volley answers either callback.
 */
package velvibex.administrator.cituan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import velvibex.administrator.cituan.utils.AsyncImageTask;
import velvibex.administrator.cituan.utils.File1;
import velvibex.administrator.cituan.utils.ImageDownloader;
import velvibex.administrator.cituan.utils.MyBaseAdapter1;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself handles the back button and the two shelf tabs through the onClick switch
 * below; every other view gets an anonymous listener in initView.
 */
public class Spgl extends Activity implements OnClickListener {

	private int shelfStatus;// 0-上架 1-下架
	/**
	 * list1 holds the categories and is bound in initList1; list2 holds the goods and has its
	 * adapter swapped by the toggles and by each goods response.
	 */
	private ListView list1 = null;
	private ListView list2 = null;
	private ImageButton back;
	private LinearLayout linsj;
	private LinearLayout linxj;
	/**
	 * The activity itself, used as the owner of the confirm dialogs built in the toggle listeners
	 * and in MyAdapter.
	 */
	private Context context = this;
	private TextView xjsj;
	private TextView xjsc;
	/**
	 * Mode flag shared by xjsj and xjsc: 0 means list2 shows MyAdapter, and 1 means checkbox mode
	 * with bTn4 and bTn5 shown. Either view flips it, so tapping one after the other ends the mode
	 * the other began and runs the second view's action.
	 */
	private int sjxf = 0;
	/**
	 * Mode flag for imgxiajia alone, paired with bTn1 and bTn2; 0 is the plain list and 1 is
	 * checkbox mode.
	 */
	private int xjxf = 0;
	private LinearLayout sjtxt;
	private TextView sjwz;
	private TextView xjwz;
	private LinearLayout xjtxt;
	private LinearLayout imgshangjia;
	private ImageView imgxiajia;
	private static List<File1> list = new ArrayList<File1>();
	/**
	 * Static list of goodsId strings that are ticked in MyAdapter1. The checkbox listener and select
	 * all or none add and remove ids here, and the bulk actions read it. It is cleared whenever the category or shelf
	 * tab changes.
	 */
	private static List<String> list_delete = new ArrayList<String>();
	/**
	 * rbtn1 holds spbutton1 and rbtn2 holds spbutton4. The checkbox listener in MyAdapter1 checks
	 * those buttons when every row is ticked and clears both groups otherwise, so they show the
	 * select-all state.
	 */
	private RadioGroup rbtn1;
	private RadioGroup rbtn2;
	private TextView flmc;
	/**
	 * Index into tempListData3 of the chosen category. It starts at 0, so the first category is
	 * used until list1 is tapped.
	 */
	private int lsflag = 0;
	private int count;
	private int num = 0;
	/**
	 * A new MyAdapter1 is made on each entry into checkbox mode, so its map1 has one entry for
	 * each row in tempListData4 at that moment.
	 */
	MyAdapter1 adapter1;
	MyAdapter adapter3;
	ImageDownloader mDownloader;	
	private AsyncImageTask task;
	private List<String> selectid = new ArrayList<String>();
	Button bTn1, bTn2, bTn4, bTn5;
	HashMap<Integer, Boolean> isSelected6;
	private boolean isMulChoice = false;
	/**
	 * categoryId sent as categoryIds by VolletPostsj. It stays null until a category response or a
	 * list1 click sets it.
	 */
	private String sTrId = null;
	/**
	 * Path appended to Constant.Url by VolletPostsj; the tab methods and list1 clicks set it to
	 * showGoodsAdded or showGoodsSoldOut.
	 */
	private String spUrl;
	/**
	 * Static and index-aligned with tempListData4: entry i is Constant.Urlimg plus row i's
	 * goodsImg, or null for a row of the fixed category id.
	 */
	private static List<String> URLS = new ArrayList<String>();
	/**
	 * Category maps with categoryName, categoryImg and categoryId, in server order. Each category
	 * response appends to it and nothing here clears it.
	 */
	List<Map<String, Object>> tempListData3 = new ArrayList<Map<String, Object>>();
	/**
	 * Category names in the same order as tempListData3, handed to Constant.data1 after each
	 * response.
	 */
	List<String> data = new ArrayList<String>();
	List<String> spmc = new ArrayList<String>();
	List<String> spjg = new ArrayList<String>();
	List<String> spzl = new ArrayList<String>();
	List<String> spkc = new ArrayList<String>();
	List<Map<String, Object>> tempListData = new ArrayList<Map<String, Object>>();
	/**
	 * Static goods rows for the current category and shelf state. Each VolletPostsj response
	 * rebuilds it, and both adapters and the list2 item click read it by position.
	 */
	static List<Map<String, Object>> tempListData4 = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the most recent encoded request body; every getParams overwrites it.
	 */
	private String enToStr;
	private int index;

	/**
	 * Constant.Flag picks the category endpoint: 1 loads showShopCategories and 2 loads
	 * getCateCategories, while any other value loads nothing. morensj runs at once, before the
	 * category response, and its spUrl of showGoodsAdded is what the later initList1 reload uses.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spgl);
		initView();
		// 默认
		if(Constant.Flag==1){
			VolletPost();
			morensj();
		}else if(Constant.Flag==2){
			VolletPost1();
			morensj();
		}


	}
	/**
	 * On return from another activity, initView rebinds every view and listener, and the goods are
	 * refetched with the spUrl and sTrId left from before. sjxf and xjxf keep their values.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void onRestart() {
		super.onRestart();
		initView();
		VolletPostsj();
	}
	/**
	 * bTn4 and bTn5 are the select-all pair for the xjsj and xjsc toggles.
	 */
	public void button2gone() {
		bTn4.setVisibility(View.GONE);
		bTn5.setVisibility(View.GONE);
	}

	public void button2vis() {
		bTn4.setVisibility(View.VISIBLE);
		bTn5.setVisibility(View.VISIBLE);
	}

	/**
	 * bTn1 and bTn2 are the select-all pair for the imgxiajia toggle.
	 */
	public void buttongone() {
		bTn1.setVisibility(View.GONE);
		bTn2.setVisibility(View.GONE);
	}

	public void buttonvis() {
		bTn1.setVisibility(View.VISIBLE);
		bTn2.setVisibility(View.VISIBLE);
	}

	/**
	 * Finds the views and attaches every listener. It runs from onCreate and again from onRestart;
	 * setOnClickListener replaces a listener rather than adding one, so a repeat run leaves one
	 * handler per view. Each run also makes a fresh AsyncImageTask.
	 */
	public void initView() {
		// 下架上架
		xjsj = (TextView) findViewById(R.id.xiajia_shangjia);
		// 下架删除
		xjsc = (TextView) findViewById(R.id.xiajia_shanchu);
		// 上架商品
		sjwz = (TextView) findViewById(R.id.shangjiatxt);
		// 下架商品
		xjwz = (TextView) findViewById(R.id.xiajiatxt);
		// 上架
		rbtn1 = (RadioGroup) findViewById(R.id.gbt);
		// 删除
		rbtn2 = (RadioGroup) findViewById(R.id.gbt1);
		flmc = (TextView) findViewById(R.id.flmc);

		// Both list2 adapters and the item detail dialog load row images through this task.
		task = new AsyncImageTask();
		back = (ImageButton) findViewById(R.id.ImgBtBack);
		// 上架下阐
		sjtxt = (LinearLayout) findViewById(R.id.spglxian1);
		xjtxt = (LinearLayout) findViewById(R.id.spglxian2);
		imgshangjia = (LinearLayout) findViewById(R.id.spxuanfu1);
		imgxiajia = (ImageView) findViewById(R.id.spxuanfu);
		bTn1 = (Button) findViewById(R.id.spbutton1);
		bTn2 = (Button) findViewById(R.id.spbutton2);
		bTn4 = (Button) findViewById(R.id.spbutton4);
		bTn5 = (Button) findViewById(R.id.spbutton5);

		// 下架上架功能
		xjsj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap enters checkbox mode: list2 gets a new MyAdapter1 with every row
				// unticked, and bTn4 and bTn5 select or clear all rows through it.
				if (sjxf == 0) {// 是不是选中了下架/上架状态。默认状态是上架。
					Log.i("aa", "onClick: shenmeqingkuang " + sjxf);
					// 如果是默认状态先将按钮显示出来
					button2vis();
					// Drops any select-all mark left from an earlier round before the new round
					// starts.
					rbtn2.clearCheck();
					sjxf = 1;// 让选中状态变成1
					Log.i("aa", "dianji le " + String.valueOf(list));
					// 建立一个自定义adapter
					adapter1 = new MyAdapter1(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter1);

					bTn4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

				} else if (sjxf == 1) {
					Log.i("aa", "onClick: shenmeqingkuang111111 " + sjxf);
					// 按钮隐藏
					button2gone();
					sjxf = 0;
					rbtn2.clearCheck();// 让上架的选中状态清空
					if (list_delete.size() > 0) {// 如果选中下架状态选中的记录大于0
						HashMap<Integer, Boolean> state = adapter1.state;
						for (int i2 = 0; i2 < list_delete.size(); i2++) {
							// Ids move into Constant.goodsIdList2, which VolletPostshangjia sends
							// as goodsIdList with shelfStatus "1". list_delete is then cleared so
							// the next round starts empty.
							Constant.goodsIdList2.add(list_delete.get(i2));
						}
						Log.i("aa", " Constant.goodsIdList2.: " + Constant.goodsIdList2);
						list_delete.clear();// 清空记录
						// Both calls only queue requests. morensj1 below queues one more reload of
						// the off-shelf list, and each goods response puts its own MyAdapter on
						// list2.
						VolletPostshangjia();// 执行上架操作
						VolletPostsj();// 刷新

						// This MyAdapter1 is replaced a few lines down by MyAdapter, so the plain
						// list is what stays on list2 until a goods response arrives.
						adapter1 = new MyAdapter1(Spgl.this);
						adapter1.notifyDataSetChanged();
						list2.setAdapter(adapter1);

						morensj1();//刷新

						// 让按钮消失
						button2gone();

					}
					Log.i("aa", "dianji le " + String.valueOf(list));
					// 建立一个自定义adapter
					adapter3 = new MyAdapter(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter3);
					bTn4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

				}
			}
		});

		xjsc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters checkbox mode the same way as xjsj and shares sjxf with it, but the
				// second tap leads to deleting the ticked goods.
				if (sjxf == 0) {
					button2vis();
					rbtn2.clearCheck();
					Log.i("aa", "dianji le " + String.valueOf(list));
					// 建立一个自定义adapter
					adapter1 = new MyAdapter1(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter1);
					bTn4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

					sjxf = 1;
				} else if (sjxf == 1) {
					button2gone();
					rbtn2.clearCheck();
					// The confirm dialog does not block, so the code after this block runs at
					// once: list2 is back on MyAdapter and sjxf is 0 while the dialog is still
					// open.
					if (list_delete.size() > 0) {
						Log.i("aa", "onClick: " + String.valueOf(list_delete));
						final LayoutInflater li = LayoutInflater.from(context);
						View promptsView = li.inflate(R.layout.xiajia_dialog, null);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setView(promptsView);
						TextView tishi = (TextView) promptsView.findViewById(R.id.tishixinxi);
						tishi.setText("删除后不可恢复，确定删除已选中商品！");
						final TextView mBtn1 = (TextView) promptsView.findViewById(R.id.bTnOk);
						final TextView mBtn2 = (TextView) promptsView.findViewById(R.id.bTnNo);
						// 为确认框设置内容
						final AlertDialog alertDialog = alertDialogBuilder.create();
						// 显示确认框
						alertDialog.show();
						mBtn1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// On OK, the ticked ids are copied into Constant.goodsIdList2,
								// which VolletPostshanchu sends as idList to deleteGoods; a reload
								// of the current list is then queued.
								HashMap<Integer, Boolean> state = adapter1.state;
								for (int i = 0; i < Spgl.list_delete.size(); i++) {
									Constant.goodsIdList2.add(Spgl.list_delete.get(i));

								}
								Log.i("aa", " Constant.goodsIdList2.: " + Constant.goodsIdList2);
								Spgl.list_delete.clear();
								VolletPostshanchu();
								VolletPostsj();
								adapter3 = new MyAdapter(Spgl.this);
								list2.setAdapter(adapter3);
								adapter3.notifyDataSetChanged();
								button2gone();
								alertDialog.dismiss();
								//将商品选中的删除
							}
						});
						mBtn2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel discards the ticks, so nothing is sent and the next round
								// starts with none.
								Spgl.list_delete.clear();
								alertDialog.dismiss();
							}
						});
					}
					Log.i("aa", "dianji le " + String.valueOf(list));
					// 建立一个自定义adapter
					adapter3 = new MyAdapter(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter3);
					bTn4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

					sjxf = 0;
				}
			}
		});
		// 下架
		imgxiajia.setOnClickListener(new OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v) {
				// Same toggle for the on-shelf list, with its own flag xjxf and the bTn1 and bTn2
				// pair.
				if (xjxf == 0) {
					buttonvis();
					rbtn1.clearCheck();
					Log.i("aa", "dianji le ");
					// 建立一个自定义adapter
					adapter1 = new MyAdapter1(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter1);
					bTn1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

					xjxf = 1;
				} else if (xjxf == 1) {
					buttongone();
					rbtn1.clearCheck();
					// With ticks, a confirm dialog opens; with none, the code only returns list2
					// to the plain adapter.
					if (list_delete.size() > 0) {
						final LayoutInflater li = LayoutInflater.from(context);
						View promptsView = li.inflate(R.layout.xiajia_dialog, null);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setView(promptsView);
						final TextView mBtn1 = (TextView) promptsView.findViewById(R.id.bTnOk);
						final TextView mBtn2 = (TextView) promptsView.findViewById(R.id.bTnNo);
						// 为确认框设置内容
						final AlertDialog alertDialog = alertDialogBuilder.create();
						// 显示确认框
						alertDialog.show();
						mBtn1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								Log.i("aa", "tempListData4: " + tempListData4.size() + "    list_delete"
										+ list_delete.size());
								// addAll copies the ids before list_delete is cleared.
								// VolletPostxj then posts them to updateShelf with shelfStatus
								// "0".
								Constant.goodsIdList1.addAll(list_delete);
								list_delete.clear();
								VolletPostxj();
								// morensj keeps the on-shelf tab selected and queues the goods
								// reload.
								morensj();
								adapter3 = new MyAdapter(Spgl.this);
								list2.setAdapter(adapter3);
								adapter3.notifyDataSetChanged();
								alertDialog.dismiss();

							}
						});
						mBtn2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Spgl.list_delete.clear();
								alertDialog.dismiss();
							}
						});
						buttongone();
					}
					Log.i("aa", "dianji le ");
					// 建立一个自定义adapter
					adapter3 = new MyAdapter(Spgl.this);
					// 设置适配器
					list2.setAdapter(adapter3);
					bTn1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 全选
							adapter1.selectAll();
						}
					});
					bTn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消选择
							adapter1.disSelectAll();
						}
					});

					xjxf = 0;
				}
			}
		});

		// The toggle listeners above reach list2 only when clicked, and by then both lists are
		// assigned here.
		list1 = (ListView) findViewById(R.id.mylist1);
		list2 = (ListView) findViewById(R.id.mylist2);// 展示

		linsj = (LinearLayout) findViewById(R.id.shangjia);
		linxj = (LinearLayout) findViewById(R.id.xiajia);
		// Both tabs and back are routed to the activity's onClick switch.
		linxj.setOnClickListener(this);
		linsj.setOnClickListener(this);
		back.setOnClickListener(this);

		// Opens a detail dialog for the tapped row. The row map comes from whichever adapter is on
		// list2; both return tempListData4 entries, whose values are all strings, so the cast
		// holds for reading.
		list2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,// 点击事件
					long id) {
				LayoutInflater li = LayoutInflater.from(Spgl.this);
				View promptsView = li.inflate(R.layout.goods_item_view, null);
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Spgl.this,
						R.style.MyDialogStyle);
				alertDialogBuilder.setView(promptsView);

				ImageView iv = (ImageView) promptsView.findViewById(R.id.spxqtp);
				TextView spmc = (TextView) promptsView.findViewById(R.id.spxqmc);
				TextView spkc = (TextView) promptsView.findViewById(R.id.spxqkc);
				TextView spzl = (TextView) promptsView.findViewById(R.id.spxqzl);
				TextView spfl = (TextView) promptsView.findViewById(R.id.spxqfl);
				TextView spjg = (TextView) promptsView.findViewById(R.id.spxqjg);
				ImageView spxqfh = (ImageView) promptsView.findViewById(R.id.imageBtn);

				HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);// 获取当前项数据

				Log.i("aa", "map" + map);
				spmc.setText(map.get("goodsName"));
				spkc.setText(map.get("goodsStock"));
				spzl.setText(map.get("goodsSpec"));
				spjg.setText(map.get("shopPrice"));
				spfl.setText(map.get("categoryName"));
				// Back and outside taps do not close the dialog; only spxqfh dismisses it.
				alertDialogBuilder.setCancelable(false);

				// An image is requested only for rows outside the fixed category id that have a
				// URL. A drawable returned at once is shown, but this callback only logs, so an
				// image that finishes later does not reach this dialog.
				if (tempListData4.get(position).get("goodsCategoryId").toString()
						.equals("4bd0b77acc2a11e89a167cd30abeae86") || URLS.get(position) == null) {
				} else{
					Drawable drawable = task.loadImage(position, URLS.get(position),
							new AsyncImageTask.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable, int position) {

									if (imageDrawable != null) {

										Log.i("aa", "666666" + imageDrawable + "|");
									}
								}
							});
					if (drawable != null)
						iv.setImageDrawable(drawable);

				}

				final android.app.AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
				spxqfh.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});

	}

	/**
	 * Binds list1 to tempListData3 and queues a goods load for the current sTrId.
	 */
	public void initList1() {
		VolletPostsj();// 获取全部商品列表，用于展示

		// 实例化我的mybaseadapter对象，参数为加载展示的上下文，以及加载展示的数据
		final MyBaseAdapter1 adapter = new MyBaseAdapter1(this, tempListData3);
		// 为list1设置初始化好的适配器
		list1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// 为list1设置监听事件
		list1.setOnItemClickListener(new OnItemClickListener() {
			// OnItemClickListener监听事件会提供四个参数，比较重要的就是第三个position参数，表示的就是点击item的位置
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A category click first drops the ticks and hides all four bulk buttons, so a
				// selection never spans two categories.
				list_delete.clear();// 清空商品id
				lsflag = position;
				button2gone();
				buttongone();
				// The previous category's rows are dropped at once, and the reload below fills the
				// list again.
				tempListData4.clear();
				// The adapter is given the tapped position before notifyDataSetInvalidated redraws
				// list1.
				adapter.setSelectedPosition(position);
				// 刷新listview
				adapter.notifyDataSetInvalidated();
				sTrId = tempListData3.get(position).get("categoryId").toString();
				flmc.setText(tempListData3.get(position).get("categoryName").toString());
				// 判断上下架商品
				if (shelfStatus == 0) {
					spUrl = "showGoodsAdded";
				} else if (shelfStatus == 1) {
					spUrl = "showGoodsSoldOut";
				}
				VolletPostsj();// 刷新当前分类的商品
			}
		});
	}

	/**
	 * Switches to the off-shelf tab: it highlights xjwz, shows imgshangjia, hides imgxiajia, sets
	 * shelfStatus to 1 and spUrl to showGoodsSoldOut, and reloads the goods of the category at
	 * lsflag.
	 */
	public void morensj1() {// 初始化下架状态界面
		sjtxt.setVisibility(View.GONE);
		xjwz.setTextColor(Color.parseColor("#FF3333"));
		sjwz.setTextColor(Color.parseColor("#000000"));

		xjtxt.setVisibility(View.VISIBLE);
		imgshangjia.setVisibility(View.VISIBLE);
		shelfStatus = 1;
		button2gone();
		imgxiajia.setVisibility(View.GONE);
		// 判断上下架商品
		spUrl = "showGoodsSoldOut";
		// The category is reread only once categories have loaded; before that, sTrId and the
		// title keep their values.
		if (tempListData3.size() > 0) {
			sTrId = tempListData3.get(lsflag).get("categoryId").toString();
			flmc.setText(tempListData3.get(lsflag).get("categoryName").toString());
		}
		VolletPostsj();
	}

	/**
	 * Mirror of morensj1 for the on-shelf tab, with shelfStatus 0 and spUrl showGoodsAdded;
	 * onCreate and the shangjia tab both use it.
	 */
	public void morensj() {// 默認選中上架//初始化上架状态界面

		sjtxt.setVisibility(View.VISIBLE);
		sjwz.setTextColor(Color.parseColor("#FF3333"));
		xjwz.setTextColor(Color.parseColor("#000000"));

		xjtxt.setVisibility(View.GONE);
		imgshangjia.setVisibility(View.GONE);
		shelfStatus = 0;
		button2gone();
		imgxiajia.setVisibility(View.VISIBLE);
		// 判断上下架商品
		spUrl = "showGoodsAdded";
		// Same guard as in morensj1: lsflag is used only when tempListData3 has entries.
		if (tempListData3.size() > 0) {
			sTrId = tempListData3.get(lsflag).get("categoryId").toString();
			flmc.setText(tempListData3.get(lsflag).get("categoryName").toString());
		}
		VolletPostsj();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Both tabs clear list_delete first, so ids ticked under one shelf state are never sent
		// from the other.
		switch (v.getId()) {
		case R.id.ImgBtBack:
			finish();// 结束当前活动
			break;
		case R.id.shangjia:
			list_delete.clear();
			morensj();
			break;
		// Repeats morensj1's steps inline, except that it hides bTn1 and bTn2 instead of bTn4 and
		// bTn5.
		case R.id.xiajia:
			list_delete.clear();
			sjtxt.setVisibility(View.GONE);
			xjtxt.setVisibility(View.VISIBLE);
			xjwz.setTextColor(Color.parseColor("#FF3333"));
			sjwz.setTextColor(Color.parseColor("#000000"));
			imgshangjia.setVisibility(View.VISIBLE);
			shelfStatus = 1;
			buttongone();
			imgxiajia.setVisibility(View.GONE);
			// 判断上下架商品
			spUrl = "showGoodsSoldOut";
			if (tempListData3.size() > 0) {
				sTrId = tempListData3.get(lsflag).get("categoryId").toString();
				flmc.setText(tempListData3.get(lsflag).get("categoryName").toString());
			}
			VolletPostsj();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the shop's categories from showShopCategories. The response appends each one to
	 * tempListData3 and data, shows the one at lsflag, and then initList1 binds list1 and loads
	 * its goods. A JSONException stops the parse and skips initList1, but data is still handed to
	 * Constant.data1.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT) public void VolletPost() {
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "showShopCategories",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						dialog.dismiss();
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray jary = jo.getJSONArray("data");
							for (int i = 0; i < jary.length(); i++) {
								JSONObject oj = jary.getJSONObject(i);
								Map<String, Object> listem = new HashMap<>();
								listem.put("categoryName", oj.getString("categoryName"));
								listem.put("categoryImg", oj.getString("categoryImg"));
								listem.put("categoryId", oj.getString("categoryId"));
								data.add(listem.get("categoryName").toString());
								tempListData3.add(listem);

							}
							// A shop with no categories yet keeps sTrId and the title as they are.
							if (tempListData3.size() > 0) {
								flmc.setText(tempListData3.get(lsflag).get("categoryName").toString());
								sTrId = tempListData3.get(lsflag).get("categoryId").toString();
							}
							Log.i("aa", "sTrId: " + sTrId);
							// list1的词条适配器
							initList1();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Constant.data1 = data;
						Log.i("aa", "post请求成功" + s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			// Body layout shared by every request here: the parameters become a JSONObject and are
			// encoded with Base64.DEFAULT, which breaks its output every 76 characters. The
			// replaceAll removes the \r and \n, so a 100-character encoding goes out as one line
			// in the single form field data.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				map.put("shopId", Constant.shopId);
				map.put("shopFlag", Constant.shopFlag);
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("aa", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));

				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);

	}

	/**
	 * Same as VolletPost but against getCateCategories. categoryImg is stored as null, and the
	 * first category is selected rather than the one at lsflag.
	 */
	public void VolletPost1() {
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "getCateCategories",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						dialog.dismiss();
						try {
							JSONObject jo = new JSONObject(s);
							JSONArray jary = jo.getJSONArray("data");
							for (int i = 0; i < jary.length(); i++) {
								JSONObject oj = jary.getJSONObject(i);
								Map<String, Object> listem = new HashMap<>();
								listem.put("categoryName", oj.getString("categoryName"));
								listem.put("categoryImg", null);
								listem.put("categoryId", oj.getString("categoryId"));
								data.add(listem.get("categoryName").toString());
								tempListData3.add(listem);
								Log.i("aa", "tempListData3: " + tempListData3);

							}
							if (tempListData3.size() > 0) {
								flmc.setText(tempListData3.get(0).get("categoryName").toString());
								sTrId = tempListData3.get(0).get("categoryId").toString();
							}
							Log.i("aa", "sTrId: " + sTrId);
							// list1的词条适配器
							initList1();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Constant.data1 = data;
						Log.i("aa", "post请求成功" + s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				map.put("shopId", Constant.shopId);
				map.put("shopFlag", Constant.shopFlag);
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("aa", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));

				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);

	}

	// 获取上架商品和下架商品
	public void VolletPostsj() {
		// Fetches the goods of category sTrId from the path in spUrl, which must be set before
		// this call. The response refills tempListData4 and URLS and then puts a new MyAdapter on
		// list2. A JSONException midway keeps the rows parsed so far, and the adapter is still
		// set.
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + spUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				dialog.dismiss();
				try {
					// Both lists are cleared together so that URLS index i stays paired with row
					// i.
					tempListData4.clear();
					URLS.clear();
					JSONObject jo = new JSONObject(s);
					JSONArray jary = jo.getJSONArray("data");
					for (int i = 0; i < jary.length(); i++) {
						JSONObject oj = jary.getJSONObject(i);
						Map<String, Object> listem = new HashMap<>();
						listem.put("goodsId", oj.getString("goodsId"));
						listem.put("goodsName", oj.getString("goodsName"));
						// Goods in the fixed category id get no goodsImg and a null URL entry.
						if (oj.getString("goodsCategoryId").equals("4bd0b77acc2a11e89a167cd30abeae86")){
							URLS.add(i, null);
						}else {
							listem.put("goodsImg",oj.getString("goodsImg"));
							// Inserts at index i so that URLS lines up with the row position; every
							// earlier row of the response has its entry.
							URLS.add(i, Constant.Urlimg + oj.getString("goodsImg"));
						}
						// The price is divided by 100: "1250" becomes 12.5 and is stored as
						// "12.5", and "5" becomes "0.05".
						Double price = Double.parseDouble(oj.getString("shopPrice"))/100;
						listem.put("shopPrice", price+"");
						listem.put("goodsStock", oj.getString("goodsStock"));
						listem.put("goodsSpec", oj.getString("goodsSpec"));
						listem.put("categoryName", oj.getString("categoryName"));
						listem.put("goodsCategoryId", oj.getString("goodsCategoryId"));
						spmc.add(listem.get("goodsName").toString());
						spzl.add(listem.get("shopPrice").toString());
						spkc.add(listem.get("goodsStock").toString());
						spjg.add(listem.get("goodsSpec").toString());

						Constant.goodsIdList.add(listem.get("goodsId"));

						tempListData4.add(listem);

					}
					Log.i("aa", URLS.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Constant.data1 = data;
				Log.i("aa", "data: " + data);
				// 建立一个自定义adapter
				adapter3 = new MyAdapter(Spgl.this);
				// 设置适配器
				list2.setAdapter(adapter3);

				Log.i("aa", "post请求成功" + s);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				map.put("shopId", Constant.shopId);
				// categoryIds carries the single category id in sTrId.
				map.put("categoryIds", sTrId);
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("aa", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", enToStr.replaceAll("\r|\n", ""));

				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);
	}

	// 下架商品
	public void VolletPostxj() {
		// Posts Constant.goodsIdList1 to updateShelf. Both callbacks clear that list, so ids from
		// this request do not go out again with the next one.
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "updateShelf",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Constant.goodsIdList1.clear();
						dialog.dismiss();
						Log.i("aa", "post请求成功" + s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Constant.goodsIdList1.clear();
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, Object> map = new HashMap<>();
				// Through JSONObject's Map constructor the list becomes a JSON array, for example
				// {"goodsIdList":["a","b"],"shelfStatus":"0"}. getParams reads the list when
				// Volley sends the request, after this method returns.
				map.put("goodsIdList", Constant.goodsIdList1);
				map.put("shelfStatus", "0");
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("Test", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));

				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);
	}

	// 上架商品
	public void VolletPostshangjia() {
		// Posts Constant.goodsIdList2 to updateShelf with shelfStatus "1", using the same body
		// layout as VolletPostxj.
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "updateShelf",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						dialog.dismiss();
						// Cleared on success and on failure, so the next put-on or delete sends
						// only its own ids.
						Constant.goodsIdList2.clear();

						Log.i("aa", "post请求成功" + s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Constant.goodsIdList2.clear();
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, Object> map = new HashMap<>();
				map.put("goodsIdList", Constant.goodsIdList2);
				Log.i("aa", "Constant.goodsIdList2: " + Constant.goodsIdList2);
				map.put("shelfStatus", "1");
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("Test", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));
				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);
	}

	// 删除商品
	public void VolletPostshanchu() {
		// Posts Constant.goodsIdList2 to deleteGoods under the key idList, with shelfStatus "0".
		// It shares goodsIdList2 with VolletPostshangjia, and each clears it when answered.
		final LoadingDialog dialog = new LoadingDialog(this, R.drawable.frame_loading);
		dialog.setOnOutSide(false);
		dialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "deleteGoods",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						dialog.dismiss();
						// Cleared on success and on failure, as in VolletPostshangjia.
						Constant.goodsIdList2.clear();
						Log.i("aa", "post请求成功" + s);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Constant.goodsIdList2.clear();
				dialog.dismiss();
				Log.i("aa", "post请求失败" + volleyError.toString());
				Toast.makeText(Spgl.this, "请检查网络", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, Object> map = new HashMap<>();
				map.put("idList", Constant.goodsIdList2);
				Log.i("aa", "Constant.goodsIdList2: " + Constant.goodsIdList2);
				map.put("shelfStatus", "0");
				JSONObject jsd = new JSONObject(map);

				// android util自带的方法
				enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
				Log.i("Test", "encodeToString >>> " + enToStr);
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));

				return map1;
			}
		};
		// 将请求加入到请求队列当中
		ExampleApplication.getHttpQueue().add(request);
	}

	// list2的适配器（带复选框）
	class MyAdapter1 extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * Tick state per row position. The constructor fills it with false for each row of
		 * tempListData4 present at that time, and getView reads it for every row it draws.
		 */
		Map<Integer, Boolean> map1 = new HashMap<Integer, Boolean>();
		/**
		 * Keeps each inflated row view under the position it was first made for; it is only
		 * written to.
		 */
		HashMap<Integer, android.view.View> map = new HashMap<Integer, android.view.View>();
		HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

		private Context context;
		List<Boolean> mChecked;
		private HashMap<Integer, View> mView;

		public MyAdapter1(Context context) {

			this.context = context;
			inflater = LayoutInflater.from(context);
			mChecked = new ArrayList<Boolean>();
			map1 = new HashMap<Integer, Boolean>();
			Log.i("aa", "MyAdapter1: " + Spgl.tempListData4.size());
			for (int i1 = 0; i1 < Spgl.tempListData4.size(); i1++) {

				map1.put(i1, false);
			}

		}

		/**
		 * Ticks every row in map1 and puts every row's goodsId in list_delete, including rows not
		 * drawn, then redraws.
		 */
		public void selectAll() {
			Log.i("aa", "selectAll: ");
			// Clearing first keeps ids ticked earlier from being added a second time.
			list_delete.clear();
			for (int i1 = 0; i1 < Spgl.tempListData4.size(); i1++) {
				Log.i("aa", "for: " + i1);
				map1.put(i1, true);
				list_delete.add(Spgl.tempListData4.get(i1).get("goodsId").toString());

			}

			notifyDataSetChanged();
		}// 全选

		/**
		 * Unticks every row and empties list_delete; notifyDataSetChanged then redraws the visible
		 * checkboxes from map1.
		 */
		public void disSelectAll() {
			list_delete.clear();
			for (int i = 0; i < Spgl.tempListData4.size(); i++) {
				map1.put(i, false);
			}
			notifyDataSetChanged();
		}// 取消全选

		@Override
		public int getCount() {
			return tempListData4.size();
		}

		@Override
		public Object getItem(int position) {
			return tempListData4.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or recycles a goods_item1 row, fills its text from tempListData4, starts its
		 * image load, and wires the checkbox so ticks update map1 and list_delete.
		 */
		@Override
		public View getView(final int position, android.view.View convertView, ViewGroup parent) {
			ViewHolder holder;
			final CheckBox cb;
			View view = convertView;// 把original view赋值给view，如果为空则创建
			if (view == null) {
				convertView = inflater.inflate(R.layout.goods_item1, null);
				holder = new ViewHolder();
				holder.item_checkBox = (CheckBox) convertView.findViewById(R.id.item_cb1);
				holder.sptp = (ImageView) convertView.findViewById(R.id.sptp2);
				holder.spmc = (TextView) convertView.findViewById(R.id.spmc1);
				holder.spjg = (TextView) convertView.findViewById(R.id.spjg1);
				holder.spkc = (TextView) convertView.findViewById(R.id.spkc1);
				holder.spzl = (TextView) convertView.findViewById(R.id.spzl1);

				// A new row's checkbox is only set from map1 further down.
				map.put(position, convertView);
				// The row position is the image view's tag; the image callback below finds the row
				// by this tag.
				holder.sptp.setTag(Integer.valueOf(position));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();// holder获取值
				// The listener left over from the recycled row's old position is dropped first, so
				// setting the new position's state does not fire it.
				holder.item_checkBox.setOnCheckedChangeListener(null);
				holder.item_checkBox.setChecked(map1.get(position));
				holder.sptp.setTag(Integer.valueOf(position));
			}

			holder.spmc.setText(Spgl.tempListData4.get(position).get("goodsName").toString());
			holder.spjg.setText(Spgl.tempListData4.get(position).get("shopPrice").toString());
			holder.spkc.setText(Spgl.tempListData4.get(position).get("goodsStock").toString());
			holder.spzl.setText(Spgl.tempListData4.get(position).get("goodsSpec").toString());

			// Rows of the fixed category id pass a null url to loadImage.
			String url = null;
			if (Spgl.tempListData4.get(position).get("goodsCategoryId").toString()
					.equals("4bd0b77acc2a11e89a167cd30abeae86")) {
			}else
				url = URLS.get(position);// 获取该行图片地址

			// 先查询缓存中是否已经存在图片，如果没有则开始异步加载
			Drawable drawable = task.loadImage(position, url, new AsyncImageTask.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, int position) {

					if (imageDrawable != null) {
						// findViewWithTag compares the boxed position with each sptp tag, so a
						// late image lands only on a row that still shows that position; if the
						// row has been scrolled away or reused for another position, nothing is
						// set.
						ImageView iv = (ImageView) list2.findViewWithTag(position);
						if (iv != null) {
							iv.setImageDrawable(imageDrawable);
						}
					}
				}
			});

			if (drawable != null) {
				holder.sptp.setImageDrawable(drawable);
			}

			// 为checkbox添加状态监听，用于记录复选框的选中状态
			cb = holder.item_checkBox;

			Log.i("aa", position + "map1+++++: " + String.valueOf(map1.get(position)));
			// No listener is set at this point, so setChecked only shows the state.
			cb.setChecked(map1.get(position));
			// The click listener and the change listener both write map1; only the change listener
			// also keeps list_delete and the radio groups in step.
			cb.setOnClickListener(new OnClickListener() {// 对复选框点击事件进行重写

				@Override
				public void onClick(View v) {
					map1.put(position, cb.isChecked());
				}
			});

			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// With three rows, ticking the third after the first two makes list_delete 3
					// of 3, so spbutton1 and spbutton4 are checked; unticking any one drops it to
					// 2 and clears both groups.
					if (isChecked) {
						map1.put(position, isChecked);
						list_delete.add(Spgl.tempListData4.get(position).get("goodsId").toString());
						Log.i("aa", "list_delete: " + list_delete.size());
						Log.i("aa", "tempListData4: " + tempListData4.size());
						if (list_delete.size() == tempListData4.size()) {
							Log.i("aa", "quanxuan: ");
							rbtn1.check(R.id.spbutton1);
							rbtn2.check(R.id.spbutton4);
						} else {
							Log.i("aa", "meiquanxuan: ");
							rbtn1.clearCheck();
							rbtn2.clearCheck();
						}

					} else {
						// remove is given the goodsId string, so it drops the first equal entry
						// rather than an index.
						list_delete.remove(Spgl.tempListData4.get(position).get("goodsId").toString());
						Log.i("aa", "list_delete: " + list_delete.size());
						Log.i("aa", "tempListData4: " + tempListData4.size());
						if (list_delete.size() == tempListData4.size()) {
							rbtn1.check(R.id.spbutton1);
							rbtn2.check(R.id.spbutton4);
							notifyDataSetChanged();
						} else {
							rbtn1.clearCheck();
							rbtn2.clearCheck();
						}
					}
				}
			});// 为checkbox添加了监听状态

			// return the view to be displayed
			return convertView;
		}
	}

	// 对自定义ListView选项的设置类
	static class ViewHolder {
		/**
		 * Shared by both adapters: MyAdapter1 fills item_checkBox, MyAdapter fills xiugai, and the
		 * text and image fields are common to both.
		 */
		public TextView spmc;
		public TextView spjg;
		public TextView spkc;
		public TextView spzl;
		public ImageView sptp;
		public CheckBox item_checkBox;
		public PushSlideSwitchView SlideSwitchView;
		public LinearLayout xiugai;
	}

	// list2的适配器
	class MyAdapter extends BaseAdapter {
		/**
		 * Plain goods adapter. A row's xiugai area acts on shelfStatus: on-shelf rows confirm and
		 * take the item off shelf, and off-shelf rows open GoodsInfo with the row's data.
		 */
		private LayoutInflater inflater = null;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return tempListData4.size();
		}

		@Override
		public Object getItem(int position) {
			return tempListData4.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or recycles a goods_item row, tags its image view with the position, fills the
		 * text, binds xiugai, and starts the image load.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			View view = convertView;// 把original view赋值给view，如果为空则创建
			if (view == null) {
				convertView = inflater.inflate(R.layout.goods_item, null);
				holder = new ViewHolder();

				holder.sptp = (ImageView) convertView.findViewById(R.id.sptp1);
				holder.spmc = ((TextView) convertView.findViewById(R.id.spmc));
				holder.spjg = ((TextView) convertView.findViewById(R.id.spjg));
				holder.spkc = ((TextView) convertView.findViewById(R.id.spkc));
				holder.spzl = (TextView) convertView.findViewById(R.id.spzl);
				holder.xiugai = (LinearLayout) convertView.findViewById(R.id.xiugai);
				// A new row gets its position as tag even for the fixed category id; only recycled
				// rows of that category have the tag removed.
				holder.sptp.setTag(Integer.valueOf(position));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();// holder获取值
				holder.sptp = (ImageView) convertView.findViewById(R.id.sptp1);

				// Recycled rows of the fixed category id drop the tag from their previous
				// position, so no image loaded for it lands here.
				if (tempListData4.get(position).get("goodsCategoryId").toString()
						.equals("4bd0b77acc2a11e89a167cd30abeae86")){
					holder.sptp.setTag(null);
				}else
					holder.sptp.setTag(Integer.valueOf(position));
			}

			if (tempListData4.get(position).get("goodsCategoryId").toString()
					.equals("4bd0b77acc2a11e89a167cd30abeae86")) {
				Log.i("aa", tempListData4.get(position).get("goodsCategoryId").toString());

			} else {
				Log.i("aa", tempListData4.get(position).get("goodsCategoryId").toString());
			}

			holder.spmc.setText(tempListData4.get(position).get("goodsName").toString());
			holder.spjg.setText(tempListData4.get(position).get("shopPrice").toString());
			holder.spkc.setText(tempListData4.get(position).get("goodsStock").toString());
			holder.spzl.setText(tempListData4.get(position).get("goodsSpec").toString());

			String url = null;
			// URLS is read by position whenever it is not empty. It holds an entry for every row
			// index, null for goods of the fixed category id.
			if (URLS.size() >= 1) {
				url = URLS.get(position);// 获取该行图片地址
			}
			holder.xiugai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// shelfStatus is read when the row is tapped, so the action follows the tab
					// shown at that moment.
					if (shelfStatus == 0) {
						LayoutInflater li = LayoutInflater.from(context);
						View promptsView = li.inflate(R.layout.goodsdialog, null);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setView(promptsView);

						final TextView mBtn = (TextView) promptsView.findViewById(R.id.okbtn);
						// 为确认框设置内容
						final AlertDialog alertDialog = alertDialogBuilder.create();
						// 显示确认框
						alertDialog.show();

						final TextView mBtn2 = (TextView) promptsView.findViewById(R.id.nobtn);
						mBtn2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("aa", "返回: ");
								alertDialog.dismiss();
							}
						});

						mBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("aa", "确定下架: " + tempListData4.get(position).get("goodsId"));

								// A single id goes into Constant.goodsIdList1; VolletPostxj sends
								// it with shelfStatus "0", and the goods list is then queued for
								// reload.
								Constant.goodsIdList1.add(tempListData4.get(position).get("goodsId"));

								VolletPostxj();
								VolletPostsj();
								notifyDataSetChanged();
								alertDialog.dismiss();
							}
						});
						Log.i("aa", "上架点击修改: ");
					} else if (shelfStatus == 1) {
						// 在这里做跳转，并将数据传输到下一个页面用于操作
						Constant.goodsinfo.put("goodsmc", tempListData4.get(position).get("goodsName"));
						Constant.goodsinfo.put("goodsjg", tempListData4.get(position).get("shopPrice"));
						Constant.goodsinfo.put("goodsgg", tempListData4.get(position).get("goodsSpec"));
						Constant.goodsinfo.put("goodskc", tempListData4.get(position).get("goodsStock"));
						Constant.goodsinfo.put("goodsfl", tempListData4.get(position).get("categoryName"));
						Constant.goodsinfo.put("goodsCategoryId", tempListData4.get(position).get("goodsCategoryId"));
						Constant.goodsinfo.put("goodsId", tempListData4.get(position).get("goodsId"));
						// goodsImg is copied only for rows outside the fixed category id, since
						// only those rows have that key.
						if (tempListData4.get(position).get("goodsCategoryId")
								.equals("4bd0b77acc2a11e89a167cd30abeae86")){

						}else
							Constant.goodsinfo.put("goodsImg", tempListData4.get(position).get("goodsImg"));

						// The row reaches GoodsInfo only through Constant.goodsinfo, and the
						// Intent carries no extras. onRestart refetches the goods when this screen
						// comes back.
						Intent intent = new Intent(Spgl.this, GoodsInfo.class);
						startActivity(intent);
						Log.i("aa", "下架点击修改: ");
					}

				}
			});

			// 先查询缓存中是否已经存在图片，如果没有则开始异步加载
			Drawable drawable = task.loadImage(position, url, new AsyncImageTask.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, int position) {

					if (imageDrawable != null) {
						ImageView iv = (ImageView) list2.findViewWithTag(position);
						if (iv != null) {
							iv.setImageDrawable(imageDrawable);
						}
					}
				}
			});

			// A drawable returned at once is set on the row; otherwise the callback above sets it
			// later through the position tag.
			if (drawable != null) {
				holder.sptp.setImageDrawable(drawable);
			} else
				holder.sptp = null;

			// return the view to be displayed
			return convertView;
		}
	}

}
