package com.telvovia.stbemu.libcommon;

/**
 * Posts AndroidUtils.showError for the given class.
 */
final class ClassTask implements Runnable {
    private final Class type;

    private ClassTask(Class errorClass) {
        this.type = errorClass;
    }

    public static Runnable create(Class clazz) {
        return new ClassTask(clazz);
    }

    @Override
    public void run() {
        AndroidUtils.showError(type);
    }
}
