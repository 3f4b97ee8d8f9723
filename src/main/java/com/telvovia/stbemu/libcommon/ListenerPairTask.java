package com.telvovia.stbemu.libcommon;

/**
 * Posts a call that runs the first action with the second passed in as its argument.
 */
final class ListenerPairTask implements Runnable {
    private final AndroidUtils.BlockingAction first;
    private final AndroidUtils.Action second;

    private ListenerPairTask(AndroidUtils.BlockingAction first, AndroidUtils.Action second) {
        this.first = first;
        this.second = second;
    }

    public static Runnable create(AndroidUtils.BlockingAction first, AndroidUtils.Action second) {
        return new ListenerPairTask(first, second);
    }

    @Override
    public void run() {
        first.runAction(second);
    }
}
