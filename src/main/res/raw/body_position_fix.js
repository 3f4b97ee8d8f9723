(function () {
    /* The page starts at the top left corner of the STB window. */
    function fix() {
        var b = document.body;
        if (b) {
            b.style.margin = '0';
            b.style.position = 'absolute';
            b.style.left = '0';
            b.style.top = '0';
        }
    }
    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', fix);
    } else {
        fix();
    }
})()
