/*
 * Click handler for the cancel button that calls cancel() on the BottomMenuDialog it was built
 * with.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BottomMenuDialog dialog;

    CancelClickListener(BottomMenuDialog bottomMenuDialog) {
        dialog = bottomMenuDialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
    }
}
