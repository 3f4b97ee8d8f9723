(function () {
    /* A transparent page background lets the video show through. */
    function fix() {
        if (document.body) {
            document.body.style.backgroundColor = 'transparent';
        }
    }
    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', fix);
    } else {
        fix();
    }
})()
