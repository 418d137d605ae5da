/*
 * Shows an array of device model names as rows of the qrcode_adapter layout, caching each row's
 * text view in a holder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.add.R;

public final class QrCodeWifiAdapter extends BaseAdapter {

    private Context context;
    private String[] models;

    public QrCodeWifiAdapter(Context context, String[] models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public final int getCount() {
        // A null array yields zero rows instead of failing.
        return models == null ? 0 : models.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items and ids are not exposed; only getView reads the array.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A fresh row gets its holder attached here, so later reuse of that row only needs
            // getTag.
            convertView = LayoutInflater.from(context).inflate(R.layout.qrcode_adapter, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.support_device_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(models[position]);
        return convertView;
    }

    /**
     * Keeps the row's name TextView so recycled rows skip findViewById.
     */
    final class ViewHolder {
        TextView nameText;
    }

}
