/*
 * Callback interface: onZoomUpdate receives three floats, and onZoomEnd takes no arguments.
 */
package unnamed;

public interface ZoomGestureListener {
    void onZoomEnd();

    void onZoomUpdate(float f, float f2, float f3);
}
