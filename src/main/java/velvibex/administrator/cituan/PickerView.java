package velvibex.administrator.cituan;

import android.content.Context;
import android.view.View;

/**
 * Picker widget type of InforMationActivity's unused field second_pv. Ceshitimepicker uses the
 * platform TimePicker, so this has no members.
 */
public class PickerView extends View {

    public PickerView(Context context) {
        super(context);
    }
}
