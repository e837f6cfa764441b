package com.lordavia.doutu.stickers;

/**
 * Fonts shipped as assets font/&lt;name&gt;.ttf.
 */
public class StickerCatalog {
    public static String[] fontNames = new String[]{"DejaVuSerif"};
}
