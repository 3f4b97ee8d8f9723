/* Portal stand-in script: lists the channels through the Stalker API and plays them with gSTB. */
var portal = {
    channels: [],
    current: 0,
    api: function (query, done) {
        var xhr = new XMLHttpRequest();
        xhr.onreadystatechange = function () {
            if (xhr.readyState === 4) {
                done(xhr.status === 200 ? JSON.parse(xhr.responseText).js : null);
            }
        };
        xhr.open('GET', '../server/load.php?' + query, true);
        xhr.send(null);
    },
    start: function () {
        gSTB.SetWinMode(1, 1);
        gSTB.SetTopWin(0);
        gSTB.SetTransparentColor(0x000000);
        gSTB.SetVolume(80);
        stbEvent.onEvent = function (code) {
            document.getElementById('status').innerHTML = 'Player event ' + code;
        };
        document.addEventListener('keydown', portal.onKey);
        portal.api('type=itv&action=get_all_channels', function (js) {
            portal.channels = js ? js.data : [];
            var list = document.getElementById('channels');
            for (var i = 0; i < portal.channels.length; i++) {
                var li = document.createElement('li');
                li.innerHTML = portal.channels[i].name;
                list.appendChild(li);
            }
            document.getElementById('status').innerHTML = portal.channels.length + ' channels';
            portal.play(0);
        });
    },
    play: function (index) {
        var channel = portal.channels[index];
        if (!channel) {
            return;
        }
        portal.current = index;
        gSTB.Play(channel.cmd);
        portal.api('type=stb&action=log&real_action=play&content_id=' + channel.id, function () {});
    },
    onKey: function (e) {
        var n = portal.channels.length;
        if (e.keyCode === 38 || e.keyCode === 9 && !e.shiftKey) {
            portal.play((portal.current + 1) % n);
        } else if (e.keyCode === 40 || e.keyCode === 9 && e.shiftKey) {
            portal.play((portal.current + n - 1) % n);
        } else if (e.keyCode === 83) {
            gSTB.Stop();
        }
    }
};
