// The page side of the app's JS bridge (com.dortetix.h5game.jsbridge.BridgeWebView with
// app.core.web.jsbridge.BridgeWebViewClient). The app injects this file into the game and hall pages.
//
// Page to app: WebJSBridge.callHandler(name, data, callback) queues {handlerName, data, callbackId}
// and loads webjsbridge://__QUEUE_MESSAGE__/; the app answers by calling WebJSBridge._fetchQueue(),
// which hands the whole queue back as webjsbridge://return/_fetchQueue/<encodeURIComponent(JSON array)>.
// App to page: the app calls WebJSBridge._handleMessageFromNative('<message JSON>'); a message with
// responseId is the answer to that callback id (responseData); callbackOnce false keeps the callback
// for further answers (push events such as onKeyBack or onBackgroundChange).
(function () {
    if (window.WebJSBridge) {
        return;
    }
    var QUEUE_HAS_MESSAGE = 'webjsbridge://__QUEUE_MESSAGE__/';
    var RETURN_FETCH_QUEUE = 'webjsbridge://return/_fetchQueue/';
    var sendMessageQueue = [];
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingIframe;

    function signal(url) {
        if (!messagingIframe) {
            messagingIframe = document.createElement('iframe');
            messagingIframe.style.display = 'none';
            document.documentElement.appendChild(messagingIframe);
        }
        messagingIframe.src = url;
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        signal(QUEUE_HAS_MESSAGE);
    }

    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        signal(RETURN_FETCH_QUEUE + encodeURIComponent(messageQueueString));
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (!message.responseId) {
            return;
        }
        var callback = responseCallbacks[message.responseId];
        if (!callback) {
            return;
        }
        if (message.callbackOnce) {
            delete responseCallbacks[message.responseId];
        }
        callback(message.responseData);
    }

    window.WebJSBridge = {
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
})();
