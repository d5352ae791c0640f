/*
 * Runs the second registration step: it collects a shop name, a business licence address, a
 * merchant category and a region, then opens ZhiziActivity. The two category buttons set flag to 1
 * or 2. The region picker writes province, city and district names into Constant and shows them in
 * a label. The next button checks name, address and category in that order, then copies flag, name
 * and address into Constant. All data moves through Constant's static fields, not through intent
 * extras.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class ZcinfoActivity extends Activity implements View.OnClickListener {
    private RadioGroup rbtn1;
    private Button btn1;
    private Button btn2;
    private TextView nextBtn;
    private EditText ed1;
    private EditText ed2;
    private TextView usertel;
    /**
     * 0 means no category chosen yet, 1 the csflag button and 2 the msflag button; the next button
     * reads this.
     */
    private int flag = 0;
    private TextView mTvAddress;
    private CityPickerView mPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zc_userinfo);
        // One picker is created and configured here, with a default province, and each tap on
        // tvAddress reuses it.
        mPicker=new CityPickerView();
        mPicker.init(this);
        CityConfig cityConfig=new CityConfig.Builder().build();
        cityConfig.setDefaultProvinceName("辽宁省");
        mPicker.setConfig(cityConfig);
        InitView();
    }

    public void InitView() {
        rbtn1 = (RadioGroup)findViewById(R.id.flflag);
        btn1 = (Button)findViewById(R.id.csflag);
        btn2 = (Button)findViewById(R.id.msflag);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        nextBtn = (TextView) findViewById(R.id.xiayibu);
        nextBtn.setOnClickListener(this);
        usertel = (TextView)findViewById(R.id.usertel);
        // Shows the phone number that ZcActivity stored in Constant.shopTel before opening this
        // screen.
        usertel.setText(Constant.shopTel);
        ed1 = (EditText) findViewById(R.id.shopName);
        ed2 = (EditText) findViewById(R.id.useraddress);
        mTvAddress=(TextView) findViewById(R.id.tvAddress);
        mTvAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csflag:
                flag = 1;
                break;
            case R.id.msflag:
                flag =2;
                break;
            case R.id.tvAddress:
                // Each tap sets a new listener, which replaces the one from the last tap before
                // the picker opens.
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        super.onSelected(province, city, district);

                        // A null province keeps the earlier Constant.province. A null city or
                        // district becomes "", so the label drops that part and never shows the
                        // word "null" that string concatenation would give.
                        if (null != province) {
                            Constant.province= province.getName();
                        }
                        if (null != city) {
                            Constant.city=city.getName();
                        } else {
                            Constant.city="";
                        }
                        if (null != district) {
                            Constant.area=district.getName();
                        } else {
                            Constant.area="";
                        }
                        mTvAddress.setText(Constant.province + Constant.city
                                + Constant.area);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
                mPicker.showCityPicker();
                break;
            case R.id.xiayibu:
                // Only the first failed check shows a toast. The region picked through tvAddress
                // is not checked here.
                if(ed1.getText().toString().equals("")){
                    Toast.makeText(ZcinfoActivity.this,"请输入店铺名称",Toast.LENGTH_SHORT).show();
                }else if(ed2.getText().toString().equals("")){
                    Toast.makeText(ZcinfoActivity.this,"请输入营业执照地址",Toast.LENGTH_SHORT).show();
                }else if(flag == 0){
                    Toast.makeText(ZcinfoActivity.this,"请选择商家分类",Toast.LENGTH_SHORT).show();
                }else if(flag == 1) {
                    Constant.shopFlag = ""+flag;
                    Constant.shopName = ed1.getText().toString();
                    Constant.shopAddress = ed2.getText().toString();
                    Intent intent1 = new Intent(ZcinfoActivity.this, ZhiziActivity.class);
                    startActivity(intent1);
                }else if(flag==2){
                    Constant.shopFlag = ""+flag;
                    Constant.shopName = ed1.getText().toString();
                    Constant.shopAddress = ed2.getText().toString();
                    Intent intent1 = new Intent(ZcinfoActivity.this, ZhiziActivity.class);
                    startActivity(intent1);
                }
                    break;
        }
    }

}
