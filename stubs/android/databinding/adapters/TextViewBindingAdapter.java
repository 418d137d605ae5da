/*
 * Stand-in for android.databinding.adapters.TextViewBindingAdapter of the Android data binding
 * runtime (com.android.databinding:library, an AAR no registry here serves): the android:text
 * adapter that generated bindings call.
 */
package android.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text unless the view already shows the same characters, so that a rebind does not
     * reset an unchanged text (and its cursor or spans).
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        String newContent = text == null ? "" : text.toString();
        if (oldText != null && newContent.contentEquals(oldText) && !(text instanceof Spanned)) {
            return;
        }
        view.setText(text);
    }
}
