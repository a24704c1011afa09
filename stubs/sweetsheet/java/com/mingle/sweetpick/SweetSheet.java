// Stand-in for SweetSheet (com.mingle.sweetpick.SweetSheet): a menu sheet shown at the bottom of the
// given RelativeLayout over a dimmed background. toggle() shows it when hidden and dismisses it when
// shown; a tap on the background dismisses it; a tap on a row calls OnMenuItemClickListener, and a
// true answer dismisses the sheet. While the dismiss animation runs the sheet is neither shown nor
// hidden, so toggle() does nothing.
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {
    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    private enum Status { SHOW, DISMISSING, DISMISS }

    private final RelativeLayout parent;
    private List<MenuEntity> menuList = new ArrayList<>();
    private RecyclerViewDelegate delegate;
    private BlurEffect effect;
    private OnMenuItemClickListener listener;
    private Status status = Status.DISMISS;
    private View background;
    private ListView sheet;

    public SweetSheet(RelativeLayout parent) {
        this.parent = parent;
    }

    public void setMenuList(List<MenuEntity> menuList) {
        this.menuList = menuList;
    }

    public void setDelegate(RecyclerViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBackgroundEffect(BlurEffect effect) {
        this.effect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return status == Status.SHOW;
    }

    public void toggle() {
        if (status == Status.SHOW) dismiss();
        else if (status == Status.DISMISS) show();
    }

    public void dismiss() {
        if (status != Status.SHOW) return;
        status = Status.DISMISSING;
        background.animate().alpha(0f).setDuration(200).start();
        sheet.animate().translationY(sheet.getHeight()).setDuration(200).withEndAction(() -> {
            parent.removeView(background);
            parent.removeView(sheet);
            status = Status.DISMISS;
        }).start();
    }

    private void show() {
        background = new View(parent.getContext());
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setOnClickListener(v -> dismiss());
        parent.addView(background, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        List<CharSequence> titles = new ArrayList<>();
        for (MenuEntity m : menuList) titles.add(m.title);
        sheet = new ListView(parent.getContext());
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setAdapter(new ArrayAdapter<>(parent.getContext(), android.R.layout.simple_list_item_1, titles));
        sheet.setOnItemClickListener((adapterView, view, position, id) -> {
            if (status == Status.SHOW && listener != null && listener.onItemClick(position, menuList.get(position)))
                dismiss();
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(sheet, lp);
        status = Status.SHOW;
    }
}
