package com.videogo.widget.sdk;

import android.view.View;
import android.widget.Adapter;

/**
 * A view whose children come from an adapter and that has one selected child (here: {@link Gallery}).
 * It carries the selection listener that such views report to.
 */
public interface AdapterView<T extends Adapter> {

    interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }

    T getAdapter();

    View getSelectedView();
}
