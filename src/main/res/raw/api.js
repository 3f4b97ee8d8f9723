/* STB API prelude: key injection from the app and the JS side of the bridges. */
(function (w) {
    // Key events from the app, as the KeyEventCode JSON:
    // {keyCode, which, alt, ctrl, shift, keyCodeKeyDown, whichKeyDown}
    w.stb_injector = {
        fireEvent: function (json) {
            var k;
            try {
                k = JSON.parse(json);
            } catch (e) {
                console.log('stb_injector: not a key event: ' + json);
                return;
            }
            var target = document.activeElement || document.body || document;
            function fire(type, keyCode, which) {
                var ev = document.createEvent('Events');
                ev.initEvent(type, true, true);
                ev.keyCode = keyCode;
                ev.which = which;
                ev.charCode = type === 'keypress' ? which : 0;
                ev.altKey = k.alt;
                ev.ctrlKey = k.ctrl;
                ev.shiftKey = k.shift;
                return target.dispatchEvent(ev);
            }
            if (fire('keydown', k.keyCodeKeyDown, k.whichKeyDown)) {
                fire('keypress', k.keyCode, k.which);
            }
            fire('keyup', k.keyCodeKeyDown, k.whichKeyDown);
        }
    };
    // The page sets stbEvent.onEvent; the app calls stbEvent.onEvent(code), so stbEvent is a plain
    // JS object in front of the Java bridge.
    var java = w.stbEvent;
    if (java && !java.__java) {
        w.stbEvent = {
            __java: java,
            event: 0,
            onEvent: function (code, data) {
                java.onEvent(code);
            }
        };
    }
})(window);
