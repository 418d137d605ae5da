package unnamed;

/**
 * Told the index of the item a timepiker WheelView stops on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
