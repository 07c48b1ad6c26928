// Taps on the article look words up (read_catchword.js): no long-press text selection.
document.body.style.webkitUserSelect = 'none';
