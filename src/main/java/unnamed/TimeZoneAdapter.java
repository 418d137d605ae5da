/*
 * Lists time zones for selection. Each row shows a TimeZoneData's value as its title and its
 * display name below. The row at the index given at construction is marked with a visible check
 * image and a selected background.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.setting.TimeZoneData;

import java.util.List;

public final class TimeZoneAdapter extends BaseAdapter {

    private List<TimeZoneData> timeZones;
    private LayoutInflater mInflater;
    private int selected = 0;

    public TimeZoneAdapter(Context context, List<TimeZoneData> dataList, int select) {
        timeZones = dataList;
        mInflater = LayoutInflater.from(context);
        // selected is a list position; a value outside 0 to size-1 marks no row.
        selected = select;
    }

    @Override
    public final int getCount() {
        return timeZones.size();
    }

    @Override
    public final Object getItem(int position) {
        return timeZones.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; position identifies the item.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choose_timezone_item, null);
        }

        ImageView selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView name = (TextView) convertView.findViewById(R.id.name);

        title.setText(timeZones.get(position).getTzValue());
        name.setText(timeZones.get(position).getDisPlayName());

        // Both branches set the image and background because a recycled row may still carry the
        // selected look from another position.
        if (position == selected) {
            selectedImg.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.language_bg_selected);
        } else {
            selectedImg.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.language_bg_selector);
        }

        return convertView;
    }
}
