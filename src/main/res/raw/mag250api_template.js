(function (w) {
    /* gSTB and stb are the one gSTB object of the box. */
    var t = w.gSTB_TMP_OBJECT;
    if (t) {
        w.gSTB = w.stb = t;
        t.setInitialized(true);
    }
})(window)
