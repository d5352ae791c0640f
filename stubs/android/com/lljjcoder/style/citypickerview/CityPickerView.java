// Stand-in for the liji city picker's CityPickerView (not served): province -> city -> district chosen in
// successive list dialogs from com/lljjcoder/cities.json, the config's default province preselected; a city
// without districts is returned at once with a null district.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Scanner;
import java.util.function.IntConsumer;

public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private JSONArray provinces;

    public void init(Context context) {
        this.context = context;
        Scanner scanner = new Scanner(CityPickerView.class.getResourceAsStream("/com/lljjcoder/cities.json"), "UTF-8");
        try {
            provinces = new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            scanner.close();
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library's picker, which shows one popup with linked province, city and district
     * wheels, this stub asks in up to three separate list dialogs, one after another.
     */
    public void showCityPicker() {
        String[] provinceNames = names(provinces);
        // Of the config only the default province name is read; the library's other display
        // settings do not exist here.
        int checked = config == null ? -1 : Arrays.asList(provinceNames).indexOf(config.getDefaultProvinceName());
        choose("选择省份", provinceNames, checked, p -> {
            JSONObject province = provinces.optJSONObject(p);
            JSONArray cities = province.optJSONArray("city");
            choose("选择城市", names(cities), -1, c -> {
                JSONObject city = cities.optJSONObject(c);
                JSONArray areas = city.optJSONArray("area");
                if (areas == null) {
                    listener.onSelected(new ProvinceBean(province.optString("name")), new CityBean(city.optString("name")), null);
                    return;
                }
                choose("选择区县", names(areas), -1, d -> listener.onSelected(
                        new ProvinceBean(province.optString("name")), new CityBean(city.optString("name")),
                        new DistrictBean(areas.optString(d))));
            });
        });
    }

    private void choose(String title, String[] items, int checked, IntConsumer next) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    next.accept(which);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            JSONObject item = array.optJSONObject(i);
            names[i] = item != null ? item.optString("name") : array.optString(i);
        }
        return names;
    }
}
