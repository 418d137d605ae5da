/*
 * Builds and shows a bottom action-sheet dialog from a string array, with a localized cancel entry
 * appended as the last row. MenuAdapter turns the items into rows whose layout depends on a type
 * stored for each position. MenuItemClickListener reports the tapped position and closes the
 * dialog. The cancel row is an ordinary list row, so a tap on it also reaches the caller, with
 * index items.length.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.videogosdk.R;

import java.util.ArrayList;
import java.util.List;

public final class MenuDialogs {

    /**
     * Returns the dialog after show() has been called. Example: items {"A","B"} produce the rows
     * A, B and the cancel text, and tapping the cancel row calls listener.onClick(2).
     */
    public static Dialog showMenuDialog(Context context, String[] items, OnMenuItemClickListener listener) {
        LinearLayout contentView;
        String cancelText = context.getString(R.string.cancel);
        Dialog osd = new Dialog(context, R.style.MMTheme_DataSheet);
        Object layoutInflater = context.getSystemService("layout_inflater");
        contentView = (LinearLayout) ((LayoutInflater) layoutInflater).inflate(R.layout.alert_dialog_menu_layout, null);
        // A minimum width far larger than any screen makes the content stretch as wide as the
        // window allows.
        contentView.setMinimumWidth(10000);
        ListView listView = (ListView) contentView.findViewById(R.id.content_list);
        listView.setAdapter(new MenuAdapter(context, items, cancelText));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new MenuItemClickListener(listener, osd, listView));
        WindowManager.LayoutParams params = osd.getWindow().getAttributes();
        params.x = 0;
        // Bottom gravity places the sheet at the lower edge of the window, and
        // onWindowAttributesChanged applies these params to the dialog window.
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        osd.onWindowAttributesChanged(params);
        osd.setCanceledOnTouchOutside(true);
        osd.setContentView(contentView);
        osd.show();
        return osd;
    }

    static final class MenuAdapter extends BaseAdapter {
        private Context context;
        private boolean firstItemDisabled = false;
        private List<String> items;
        private int[] itemTypes;

        final class ViewHolder {
            TextView text;
            int type;

            private ViewHolder() {
            }

            ViewHolder(byte b) {
                this();
            }
        }

        public MenuAdapter(Context context, String[] items, String cancelText) {

            if (items == null || items.length == 0) {
                this.items = new ArrayList();
            } else {
                this.items = toList(items);
            }
            // itemTypes defaults to 0, a plain row, at every position, and its length leaves room
            // past the items for the cancel slot. Example: two items give a length of 5, and the
            // cancel row takes index 2.
            this.itemTypes = new int[(this.items.size() + 3)];
            this.context = context;

            if (!(cancelText == null || cancelText.equals(""))) {
                // The type is written at the index the cancel text is about to take, so it must
                // come before add. A null or empty cancelText adds no row.
                this.itemTypes[this.items.size()] = 3;
                this.items.add(cancelText);
            }

        }

        private static List<String> toList(String[] items) {
            List<String> list = null;
            // Returns null, not an empty list, for null or empty input; the constructor handles
            // that case before calling.
            if (!(items == null || items.length == 0)) {
                list = new ArrayList();
                for (String item : items) {
                    list.add(item);
                }
            }
            return list;
        }

        public final int getCount() {
            return this.items.size();
        }

        public final Object getItem(int position) {
            return this.items.get(position);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Position 0 is made unclickable only when firstItemDisabled is set.
            return position == 0 && this.firstItemDisabled ? false : super.isEnabled(position);
        }

        public final View getView(int position, View view, ViewGroup viewGroup) {
            String text = (String) getItem(position);
            int rowType = this.itemTypes[position];
            ViewHolder viewHolder;
            // A recycled view is reused only when its holder's type matches this row. Otherwise
            // the layout for the row's type is inflated: 3 cancel, 0 plain, 1 title, 2 special.
            if (view == null || ((ViewHolder) view.getTag()).type != rowType) {
                viewHolder = new ViewHolder((byte) 0);
                if (rowType == 3) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_cancel, null);
                } else if (rowType == 0) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout, null);
                } else if (rowType == 1) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_title, null);
                } else if (rowType == 2) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_special, null);
                }
                viewHolder.text = (TextView) view.findViewById(R.id.popup_text);
                viewHolder.type = rowType;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.text.setText(text);
            return view;
        }
    }

    public interface OnMenuItemClickListener {
        void onClick(int position);
    }

}
