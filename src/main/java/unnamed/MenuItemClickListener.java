/*
 * Item click handler for the MenuDialogs sheet. It passes the tapped position to the caller's
 * listener, closes the dialog if it still has a window, then requests focus for the list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.videogo.util.LogUtil;

import unnamed.MenuDialogs.OnMenuItemClickListener;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;
    final ListView listView;
    final OnMenuItemClickListener listener;
    final String title = null;

    MenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener, Dialog dialog, ListView listView) {
        this.listener = onMenuItemClickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The index is shifted down by one only when title is non-empty and the position is at
        // least 1. With title null as declared, the position is passed unchanged.
        if (this.title == null || this.title.equals("") || position - 1 < 0) {
            this.listener.onClick(position);
            if (this.dialog.getWindow() != null) {
                // An exception from dismiss is logged and swallowed, so the focus request below
                // still runs.
                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    LogUtil.errorLog("MMAlert", "dismiss dialog error", e);
                }
            }
            this.listView.requestFocus();
        } else {
            this.listener.onClick(position - 1);
            if (this.dialog.getWindow() != null) {
                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    LogUtil.errorLog("MMAlert", "dismiss dialog exception", e);
                }
            }
            this.listView.requestFocus();
        }
    }

}
