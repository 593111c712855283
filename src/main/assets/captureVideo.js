// Records the game's canvas as a WebM video and hands it to the app, which saves it where it keeps
// videos: WebViewHandler.receiveWebmBase64('data:video/webm;base64,...') (GameWebHelper.JsBridgeHandler).
// The app injects this file into the game page. captureVideo.start(canvas) begins (the page's first
// canvas if none is given), captureVideo.stop() ends and sends the video.
(function () {
    if (window.captureVideo) {
        return;
    }
    var recorder = null;
    var chunks = [];

    function start(canvas) {
        canvas = canvas || document.querySelector('canvas');
        if (!canvas || recorder) {
            return false;
        }
        chunks = [];
        recorder = new MediaRecorder(canvas.captureStream(30), {mimeType: 'video/webm'});
        recorder.ondataavailable = function (event) {
            if (event.data && event.data.size > 0) {
                chunks.push(event.data);
            }
        };
        recorder.onstop = function () {
            recorder = null;
            var reader = new FileReader();
            reader.onloadend = function () {
                window.WebViewHandler.receiveWebmBase64(reader.result);
            };
            reader.readAsDataURL(new Blob(chunks, {type: 'video/webm'}));
        };
        recorder.start();
        return true;
    }

    function stop() {
        if (recorder) {
            recorder.stop();
        }
    }

    window.captureVideo = {start: start, stop: stop};
})();
