package com.mirerio.sdk;

/**
 * Stand-in for the ad SDK's result callback interface (not shipped in the vendored SDK): a loaded
 * ad result is handed on by deliver().
 */
interface AdResultCallback {
	void deliver();
}
