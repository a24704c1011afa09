// Stand-in for lljjcoder citypicker (com.lljjcoder.style.citycustome.CustomCityPicker): shows the
// config's cityDataList as a one-level list dialog and reports the chosen entry to the listener.
package com.lljjcoder.style.citycustome;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.List;

public class CustomCityPicker {
    private final Context context;
    private CustomConfig customConfig;
    private OnCustomCityPickerItemClickListener onCustomCityPickerItemClickListener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public CustomConfig getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(CustomConfig customConfig) {
        this.customConfig = customConfig;
    }

    public OnCustomCityPickerItemClickListener getOnCustomCityPickerItemClickListener() {
        return onCustomCityPickerItemClickListener;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.onCustomCityPickerItemClickListener = listener;
    }

    public void showCityPicker() {
        if (customConfig == null) return;
        final List<CustomCityData> list = customConfig.getCityDataList();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) names[i] = list.get(i).getName();
        TextView title = new TextView(context);
        title.setText(customConfig.getTitle());
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 24, 16, 24);
        title.setBackgroundColor(Color.parseColor(customConfig.getTitleBackgroundColor()));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setItems(names, (d, which) -> {
                    if (onCustomCityPickerItemClickListener != null)
                        onCustomCityPickerItemClickListener.onSelected(list.get(which), null, null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(customConfig.getCancelTextColor()));
    }
}
