/*
 * Feeds a list with an array of language names, one row per string. Each row is inflated from
 * choose_language_item, with its name view set to that string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.add.R;

public final class LanguageAdapter extends BaseAdapter {

    private String[] languages;
    private LayoutInflater mInflater;

    public LanguageAdapter(Context context, String[] arrayData) {
        languages = arrayData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The array must be non-null; its length is the row count.
        return languages.length;
    }

    @Override
    public final Object getItem(int position) {
        return languages[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a layout is inflated only when no old view is passed in, but the
            // text is rebound on every call.
            convertView = mInflater.inflate(R.layout.choose_language_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(languages[position]);

        return convertView;
    }
}
