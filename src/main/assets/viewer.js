"use strict";

// Draws the book that BookActivity serves at placeholder.pdf. BookActivity is reached through
// the "channel" interface: it gives the page and zoom level and is told the page count.

pdfjsLib.GlobalWorkerOptions.workerSrc = "pdf.worker.js";

// The scale of each zoom level, 0 to 4; BookActivity starts at 1.
const zoomScales = [0.5, 1, 1.5, 2, 3];
const canvas = document.getElementById("content");
let pdfDoc = null;
let renderTask = null;

// Draws channel.getPage() at the current zoom level. reset is true when the zoom changed, which
// keeps the scroll position; a page turn shows the new page from its top.
function onRenderPage(reset) {
    if (pdfDoc === null) {
        return;
    }
    if (renderTask !== null) {
        renderTask.cancel();
    }
    pdfDoc.getPage(channel.getPage()).then(function (page) {
        const ratio = window.devicePixelRatio || 1;
        const viewport = page.getViewport({ scale: zoomScales[channel.getZoomLevel()] });
        canvas.width = Math.floor(viewport.width * ratio);
        canvas.height = Math.floor(viewport.height * ratio);
        canvas.style.width = Math.floor(viewport.width) + "px";
        canvas.style.height = Math.floor(viewport.height) + "px";
        if (!reset) {
            window.scrollTo(0, 0);
        }
        const task = page.render({
            canvasContext: canvas.getContext("2d"),
            viewport: viewport,
            transform: ratio === 1 ? null : [ratio, 0, 0, ratio, 0, 0]
        });
        renderTask = task;
        return task.promise.catch(function (error) {
            if (!(error instanceof pdfjsLib.RenderingCancelledException)) {
                throw error;
            }
        }).finally(function () {
            if (renderTask === task) {
                renderTask = null;
            }
        });
    });
}

pdfjsLib.getDocument({ url: "placeholder.pdf", isEvalSupported: false }).promise.then(function (doc) {
    pdfDoc = doc;
    channel.setNumPages(doc.numPages);
    onRenderPage(false);
});
