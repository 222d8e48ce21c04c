/*
 * Wraps a ScanResultListener as the Runnable that it posts to the UI thread.
 */
package com.peltebex.weddingheadlines.utils;

class ScanDoneRunnable implements Runnable {
    final ScanResultListener listener;
    ScanDoneRunnable(ScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
