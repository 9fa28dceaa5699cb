/*
 * Declares an empty image loader class with no fields or methods.
 */
package com.fenvetro.httpmodule.imageLoad;

public class ImageLoader {
}
