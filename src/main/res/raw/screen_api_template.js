(function (w) {
    /* window.resizeTo/moveTo act on the STB window through the screen bridge. */
    var s = w['$$__screen'] || w['Screen'];
    if (s) {
        w.resizeTo = function (width, height) {
            s.resizeTo(width, height);
        };
        w.moveTo = function (x, y) {
            s.moveTo(x, y);
        };
    }
})(window)
