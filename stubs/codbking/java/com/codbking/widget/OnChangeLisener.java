// Stand-in for codbking's date picker (com.codbking.widget.OnChangeLisener): called whenever the shown date changes.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
