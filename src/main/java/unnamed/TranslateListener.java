/*
 * Callback interface with one method that takes two float values, x and y.
 */
package unnamed;

public interface TranslateListener {
    void onTranslate(float x, float y);
}
