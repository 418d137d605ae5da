package unnamed;

/**
 * Items of a timepiker WheelView.
 */
public interface WheelAdapter {
    /** The text of item index. */
    String getItem(int index);

    int getItemsCount();

    /** The length in characters of the longest item, used for the wheel's width. */
    int getMaximumLength();
}
