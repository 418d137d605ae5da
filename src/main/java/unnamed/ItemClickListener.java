/*
 * Row click handler for BottomMenuDialog: it notifies the listener unless the listener is null or
 * the row is already selected, then always dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final BottomMenuDialog dialog;

    ItemClickListener(BottomMenuDialog bottomMenuDialog) {
        dialog = bottomMenuDialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!(dialog.listener == null || position == dialog.selectedIndex)) {
            dialog.listener.onSelect(dialog, position);
        }
        dialog.dismiss();
    }
}
