package app.bitmaps;

/**
 * Marks a class that provides the app's bitmap factories.
 */
public interface BitmapProvider {
}
