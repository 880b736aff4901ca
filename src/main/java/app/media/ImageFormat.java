/*
 * Enumerates four image formats; ordinals follow declaration order.
 */
package app.media;

public enum ImageFormat {

    JPG,
    GIF,
    PNG,
    BMP

}
