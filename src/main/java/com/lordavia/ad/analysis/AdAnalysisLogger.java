package com.lordavia.ad.analysis;

/**
 * Receives an ad's analysis events. It declares none yet.
 */
public interface AdAnalysisLogger {
}
