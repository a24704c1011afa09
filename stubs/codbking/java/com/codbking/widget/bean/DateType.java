// Stand-in for codbking's date picker (com.codbking.widget.bean.DateType): the column set of the dialog.
package com.codbking.widget.bean;

public enum DateType {
    /** year, month and day */
    TYPE_YMD
}
