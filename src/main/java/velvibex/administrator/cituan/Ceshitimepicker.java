/*
 * Lets the shop set its daily opening and closing times with two 24-hour pickers and passes them
 * to other screens through Constant.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

/**
 * Business hours: two 24-hour pickers; 确定 stores the start and end as "HH:mm" in
 * Constant.ServiceStartTime and Constant.serviceEndTime and closes.
 */
public class Ceshitimepicker extends Activity implements View.OnClickListener {
    private TimePicker kaishi, jieshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshitimepicker);
        kaishi = (TimePicker) findViewById(R.id.kaishi_time);
        jieshu = (TimePicker) findViewById(R.id.jieshu_time);
        kaishi.setIs24HourView(true);
        jieshu.setIs24HourView(true);
        findViewById(R.id.Btn_time_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // %02d pads each part to two digits, so 9 hours and 5 minutes becomes "09:05"; the end
        // time is formatted the same way on the next line.
        Constant.ServiceStartTime = String.format("%02d:%02d", kaishi.getHour(), kaishi.getMinute());
        Constant.serviceEndTime = String.format("%02d:%02d", jieshu.getHour(), jieshu.getMinute());
        finish();
    }
}
