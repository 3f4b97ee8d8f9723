/*
 * Carries a target web view and an event id so that, when run, StbEvent.notifyEventListener
 * delivers that event to that view; a new instance is built for each event.
 */
package com.telvovia.stbemu.stbapi.mag;

import com.telvovia.stbemu.web.JsWebView;

final class SendEventRunnable implements Runnable
{
    private final JsWebView target;
    private final int eventId;

    public static Runnable create(JsWebView target, int eventId)
    {
        return new SendEventRunnable(target, eventId);
    }

    private SendEventRunnable(JsWebView target, int eventId)
    {
        this.target = target;
        this.eventId = eventId;
    }

    @Override
    public void run()
    {
        StbEvent.notifyEventListener(target, eventId);
    }
}
