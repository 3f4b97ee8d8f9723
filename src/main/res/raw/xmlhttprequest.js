(function (w) {
    /* XMLHttpRequest over the app's Java requests (MyXMLHttpRequestHelper, profile fix_ajax). */
    var helper = w.MyXMLHttpRequestHelper;
    if (!helper || (w.XMLHttpRequest && w.XMLHttpRequest.__java)) {
        return;
    }
    var count = 0;

    function Xhr() {
        this.readyState = 0;
        this.status = 0;
        this.statusText = '';
        this.responseText = '';
        this.response = '';
        this.responseXML = null;
        this._listeners = {};
        this._id = 'random_string_' + (++count) + '_' + new Date().getTime();
        this._req = helper.createRequest();
        var self = this;
        // The app calls window[id].onreadystatechange() / .onload() when the state changes.
        w[this._id] = {
            onreadystatechange: function () {
                self._sync();
                self._fire('readystatechange');
            },
            onload: function () {
                self._fire(self.status ? 'load' : 'error');
                self._fire('loadend');
            },
            onerror: function () {
                self._fire('error');
            },
            fireProgressEvent: function (name) {
                self._fire(name);
            }
        };
    }

    Xhr.__java = true;
    Xhr.UNSENT = 0;
    Xhr.OPENED = 1;
    Xhr.HEADERS_RECEIVED = 2;
    Xhr.LOADING = 3;
    Xhr.DONE = 4;

    Xhr.prototype = {
        open: function (method, url, async, user, password) {
            this._async = async !== false;
            this._req.open(this._id, String(method).toUpperCase(), String(url), this._async, user || '', password || '');
            this._sync();
        },
        send: function (body) {
            this._req.send(body == null ? '' : String(body));
            if (!this._async) {
                this._sync();
            }
        },
        abort: function () {
            this._req.abort();
        },
        setRequestHeader: function (name, value) {
            this._req.setRequestHeader(name, String(value));
        },
        getResponseHeader: function (name) {
            return this._req.getResponseHeader(name);
        },
        getAllResponseHeaders: function () {
            return this._req.getAllResponseHeaders();
        },
        overrideMimeType: function (mime) {
            this._req.overrideMimeType(mime);
        },
        addEventListener: function (type, fn) {
            (this._listeners[type] = this._listeners[type] || []).push(fn);
        },
        removeEventListener: function (type, fn) {
            var list = this._listeners[type] || [];
            var i = list.indexOf(fn);
            if (i >= 0) {
                list.splice(i, 1);
            }
        },
        _sync: function () {
            var d = JSON.parse(this._req.__getAllRequestData());
            if (d.readyState === undefined) {
                this.readyState = this._req.getReadyState();
                return;
            }
            this.readyState = d.readyState;
            this.status = d.statusCode;
            this.statusText = d.statusText;
            if (d.readyState === 4) {
                this.responseText = this.response = d.responseText || '';
                if (helper.convertAjaxXmlResponse() && /^\s*</.test(this.responseText) && w.DOMParser) {
                    this.responseXML = new DOMParser().parseFromString(this.responseText, 'text/xml');
                }
            }
        },
        _fire: function (type) {
            var ev = {type: type, target: this, currentTarget: this};
            if (typeof this['on' + type] === 'function') {
                this['on' + type](ev);
            }
            var list = this._listeners[type] || [];
            for (var i = 0; i < list.length; i++) {
                list[i].call(this, ev);
            }
        }
    };

    w.XMLHttpRequest = Xhr;
})(window);
