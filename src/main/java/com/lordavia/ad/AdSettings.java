package com.lordavia.ad;

/**
 * A provider's settings. It holds nothing yet.
 */
public class AdSettings {
}
