/*
 * Pairs an integer zoom level with a text label, next to a fixed package-visible table of float
 * values.
 */
package unnamed;

public final class ZoomScale {
    static final float[] zoomScales = new float[]{25.0F, 0.0625F, 0.125F, 0.25F, 0.5F, 1.0F, 2.0F, 4.0F, 6.0F, 8.0F, 10.0F, 12.0F, 16.0F, 20.0F, 15.0F, 18.0F, 22.0F, 25.0F, 30.0F, 35.0F, 40.0F, 45.0F, 50.0F, 55.0F, 60.0F, 3.0F, 5.0F, 7.0F, 9.0F, 100.0F, 120.0F, 24.0F, 48.0F};
    public int level;
    private String label;

    public ZoomScale(int level, String label) {
        this.level = level;
        this.label = label;
    }
}
