/*
 * CommonDialogBuilder collects a title, a message, a view, up to three buttons, cancel behaviour
 * and listeners. build() creates a CommonDialog, an AlertDialog, and applies only the title,
 * message, view and buttons that were set. show() builds a dialog and shows it. The dialog's
 * messageView is looked up in onCreate, so it stays null until the dialog is first created.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The app's alert dialog, made by a CommonDialogBuilder.
 */
public class CommonDialog extends AlertDialog {

    /** The message's text view, once the dialog was shown (to change the message in place). */
    public TextView messageView;

    protected CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AlertDialog message text view only exists after onCreate, so messageView is null
        // before the dialog is first created or shown.
        messageView = (TextView) findViewById(android.R.id.message);
    }

    /**
     * Collects title, message, view and up to three buttons; build() (or create()) makes the
     * dialog and show() also shows it. The public fields may be set directly.
     */
    public static class CommonDialogBuilder {
        private final Context context;
        public CharSequence title;
        public CharSequence message;
        public View view;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        /**
         * Slot 0 holds the positive button, slot 1 the negative and slot 2 the neutral, in the
         * same order as the which array in build().
         */
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(int titleId) {
            // getText keeps any styling from the string resource.
            return setTitle(context.getText(titleId));
        }

        public CommonDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public CommonDialogBuilder setContentView(View view) {
            return setView(view);
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * A button; which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
         * A null listener just closes the dialog.
         */
        public CommonDialogBuilder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            return setButton(which, context.getText(textId), listener);
        }

        /** The negative button, the one set beside BUTTON_POSITIVE. */
        public CommonDialogBuilder setButton(int textId, DialogInterface.OnClickListener listener) {
            // Without a which argument the button goes to the negative slot.
            return setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener);
        }

        public CommonDialogBuilder setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            // BUTTON_POSITIVE maps to 0 and BUTTON_NEGATIVE to 1; any other value, including
            // BUTTON_NEUTRAL, maps to 2. Setting the same slot again replaces its text and its
            // listener.
            int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
            buttonTexts[index] = text;
            buttonListeners[index] = listener;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(DialogInterface.BUTTON_POSITIVE, textId, listener);
        }

        public CommonDialogBuilder setPositiveButton(int which, int textId, DialogInterface.OnClickListener listener) {
            // The which argument picks the slot, so passing BUTTON_NEGATIVE here sets the negative
            // button.
            return setButton(which, textId, listener);
        }

        public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener);
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            // This order must match the slot indexes used in setButton.
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                // Only slots that have text become buttons, so a listener stored without text is
                // never used.
                if (buttonTexts[i] != null) {
                    dialog.setButton(which[i], buttonTexts[i], buttonListeners[i]);
                }
            }
            dialog.setCancelable(cancelable);
            // Both listeners are set even when null, which leaves the dialog without that
            // listener.
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        public CommonDialog create() {
            // Same as build(): it returns the dialog without showing it.
            return build();
        }

        public CommonDialog show() {
            // Each call builds a new dialog, so calling show() twice gives two separate dialogs.
            CommonDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
