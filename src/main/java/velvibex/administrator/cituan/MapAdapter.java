/*
 * Untyped ArrayAdapter subclass whose only constructor passes the context and item layout resource
 * to its superclass.
 */
package velvibex.administrator.cituan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

public class MapAdapter extends ArrayAdapter {
    public MapAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }
}
