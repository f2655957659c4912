package com.dranoro.plugins;

/**
 * What a caller of MainActivity.requestMicrophonePermission hands in to hear back.
 */
public interface PluginCallback {
}
