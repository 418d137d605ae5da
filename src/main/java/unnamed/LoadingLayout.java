package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A header or footer view of a pull-to-refresh list; it shows the states of {@link ILoadingLayout}. */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    /** The height the layout needs when fully pulled out; a pull past it refreshes on release. */
    public int getContentSize() {
        if (getMeasuredHeight() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return getMeasuredHeight();
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
    }
}
