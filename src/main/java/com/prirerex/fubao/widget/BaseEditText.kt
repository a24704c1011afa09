package com.prirerex.fubao.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/** The app's edit box (used in layouts like a plain EditText). */
class BaseEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
