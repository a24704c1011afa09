// Stand-in for SweetSheet (com.mingle.entity.MenuEntity): one menu row.
package com.mingle.entity;

public class MenuEntity {
    public CharSequence title;
}
