package com.lordavia.audiofitplus.engine;

/**
 * Listener that Engine hands to AnalyzerEngine.setListener (its RawResourceCache). AnalyzerEngine
 * only stores it; nothing calls a member of it.
 */
interface AnalyzerListener {
}
