// Stand-in for codbking's date picker (com.codbking.widget.OnSureLisener): called with the chosen date on confirm.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
