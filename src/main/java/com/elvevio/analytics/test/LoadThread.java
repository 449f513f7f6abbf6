/*
 * Thread that calls ClientTest.doTest load times in a row, posting one sample batch per iteration.
 */
package com.elvevio.analytics.test;

final class LoadThread extends Thread {
    final long load;

    LoadThread(final long load) {
        super();
        this.load = load;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.load; i++) {
            ClientTest.doTest();
        }
    }
}
