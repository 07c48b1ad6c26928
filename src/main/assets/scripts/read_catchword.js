// Tapping a word (or the first character of a phrase) of the article asks the app to look it up: readBrowserApi.showTranslate(word, x, y),
// x and y being the tap's place as fractions of the page's visible width and height.
(function () {
    if (window.readCatchWordOn) return;
    window.readCatchWordOn = true;
    document.addEventListener('click', function (e) {
        if (!document.caretRangeFromPoint) return;
        var range = document.caretRangeFromPoint(e.clientX, e.clientY);
        if (!range || range.startContainer.nodeType != 3) return;
        var text = range.startContainer.data, i = range.startOffset, word;
        if (/[\u4e00-\u9fa5]/.test(text.charAt(i))) {
            // a phrase (four characters at most) starting at the tapped character
            word = text.substr(i, 4).match(/^[\u4e00-\u9fa5]+/)[0];
        } else {
            var s = i, t = i;
            while (s > 0 && /[A-Za-z']/.test(text.charAt(s - 1))) s--;
            while (t < text.length && /[A-Za-z']/.test(text.charAt(t))) t++;
            word = text.substring(s, t);
        }
        if (word) {
            readBrowserApi.showTranslate(word, String(e.clientX / window.innerWidth), String(e.clientY / window.innerHeight));
        }
    }, false);
})();
