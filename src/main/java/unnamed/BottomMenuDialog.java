/*
 * Shows a string list as a full-width dialog at the bottom of the window, with a cancel button
 * under it. onCreate inflates the layout and wires ItemAdapter, CancelClickListener and
 * ItemClickListener. The adapter and the click listener read the dialog's items, selectedIndex and
 * listener fields directly. A row tap reports its index through OnSelectListener unless that row
 * is already selected, and then dismisses the dialog; the cancel button cancels it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.util.Utils;
import com.videogosdk.R;

public final class BottomMenuDialog extends Dialog {
    private TextView cancelButton;
    private String[] items;
    private ListView menuList;
    OnSelectListener listener = null;
    private boolean showCancel = false;
    int selectedIndex = -1;

    final class ItemAdapter extends BaseAdapter {
        private ItemAdapter(){}

        ItemAdapter(byte b) {
            this();
        }

        public final int getCount() {
            // A null items array counts as empty. The list view itself is hidden (8 is View.GONE)
            // when there are no rows, which works because onCreate assigns menuList before it sets
            // the adapter.
            int length = BottomMenuDialog.this.items == null ? 0 : BottomMenuDialog.this.items.length;
            BottomMenuDialog.this.menuList.setVisibility(length == 0 ? 8 : 0);
            return length;
        }

        public final Object getItem(int position) {
            return BottomMenuDialog.this.items[position];
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(BottomMenuDialog.this.getContext());
                textView.setTextSize(0, BottomMenuDialog.this.getContext().getResources().getDimension(R.dimen.f6));
                textView.setGravity(17);
                // Text size is given in pixels from the dimension resource, and each row is a
                // fixed 44 dp tall, converted to pixels.
                textView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.dip2px(BottomMenuDialog.this.getContext(), 44.0f)));
            } else {
                textView = (TextView) convertView;
            }
            // Color is set on every call, for reused and new rows alike, so a recycled row never
            // keeps the highlight of the selected index.
            if (position == BottomMenuDialog.this.selectedIndex) {
                textView.setTextColor(BottomMenuDialog.this.getContext().getResources().getColor(R.color.c1));
            } else {
                textView.setTextColor(BottomMenuDialog.this.getContext().getResources().getColor(R.color.c2));
            }
            textView.setText((String) getItem(position));
            return textView;
        }
    }

    public interface OnSelectListener {
        void onSelect(BottomMenuDialog dialog, int position);
    }

    public BottomMenuDialog(Context context, String[] items, OnSelectListener onSelectListener, int selectedIndex) {
        super(context, R.style.BottomDialog);
        // Gravity 80 is Gravity.BOTTOM. With the decor padding removed, width -1 (MATCH_PARENT)
        // and height -2 (WRAP_CONTENT), the window spans the full screen width at the bottom.
        getWindow().setGravity(80);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        this.items = items;
        this.listener = onSelectListener;
        // Both constructors set showCancel, so onCreate shows the cancel button.
        this.showCancel = true;
        this.selectedIndex = selectedIndex;
    }

    public BottomMenuDialog(Context context, String[] items, OnSelectListener onSelectListener) {
        // -1 matches no row position, so no row is highlighted and every tap reaches the listener.
        this(context, items, onSelectListener, -1);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_menu_dialog);
        this.menuList = (ListView) findViewById(R.id.menu_list);
        this.cancelButton = (TextView) findViewById(R.id.cancel_button);
        this.cancelButton.setVisibility(this.showCancel ? 0 : 8);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.menuList.setAdapter(new ItemAdapter());
        this.menuList.setOnItemClickListener(new ItemClickListener(this));
    }
}
