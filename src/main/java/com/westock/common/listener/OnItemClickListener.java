/*
 * A single instance serves every row, telling the rows apart by position.
 */
package com.westock.common.listener;

import android.view.View;

/**
 * A tap on the item at a position of a list-like view.
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
