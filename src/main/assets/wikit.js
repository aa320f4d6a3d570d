/*
 * The client side of the app. The Java core sends scripts that call the functions below (and
 * jQuery on component elements); the page sends messages back with wikit.send(name, json), which
 * reach AppFacade.handleMessage through the native interface "wikitNative".
 */
var wikit = (function ($) {

    function send(name, json) {
        if (window.wikitNative) {
            window.wikitNative.postMessage(name, json);
        }
    }

    /* elements: [[componentId, value], ...] */
    function sync(elements) {
        send('sync', JSON.stringify({ bodyWidth: Math.round($('body').width()), elements: elements }));
    }

    return {

        send: send,

        /*
         * Puts component markup into the page: with no parent it replaces the whole view, else it
         * goes before the index-th component child of the parent (children with an id), or at
         * the end when index is null or past the last child.
         */
        insert: function (parentId, index, html) {
            if (parentId === null) {
                $('#wikit-root').html(html);
                return;
            }
            var parent = $('#' + parentId);
            var children = parent.children('[id]');
            if (index === null || index >= children.length) {
                parent.append(html);
            } else {
                children.eq(index).before(html);
            }
        },

        remove: function (id) {
            $('#' + id).remove();
        },

        /*
         * The core sends "noop" when a message changed nothing; it needs nothing here, and the
         * core sends no other event.
         */
        handleEvent: function (id, event) {
        },

        /* Click, Enter and Space on the element are sent as the component's "click". */
        onClickWithKeyboardHandling: function (element) {
            var id = element.attr('id');
            element.attr('tabindex', '0');
            element.off('.wikit');
            element.on('click.wikit', function (e) {
                e.stopPropagation();
                sync([[id, 'click']]);
            });
            element.on('keydown.wikit', function (e) {
                if (e.key === 'Enter' || e.key === ' ') {
                    e.preventDefault();
                    e.stopPropagation();
                    sync([[id, 'click']]);
                }
            });
        },

        scrollVisible: function (element) {
            element[0].scrollIntoView({ block: 'nearest' });
        },

        /* Asks the core to call back, for example "inContextCallback". */
        remoteInterface: function (name) {
            send(name, '');
        },

        error: function () {
            $('#wikit-root .wikit-error').remove();
            $('<div class="alert alert-danger wikit-error"></div>')
                .text('Something went wrong. Please try again.')
                .prependTo('#wikit-root');
        },

        contentReplaced: function () {
            window.scrollTo(0, 0);
        },

        /* Paths of the web client; the Android app does not take them. */
        web: {

            /* The signed-in user is known to the core only, so the core is asked to check it. */
            checkLoggedIn: function () {
                send('firebase_login', '');
            },

            /* The web start replaced the whole view. */
            webStart: function () {
                window.scrollTo(0, 0);
            },

            /*
             * The button holds a file input. Uploading it needs the web server, which this page
             * does not have, so a chosen file is answered with the error line.
             */
            initUpload: function (id) {
                $('#' + id + ' input[type=file]').on('change', function () {
                    wikit.error();
                });
            }
        }
    };
}(jQuery));

$(function () {
    wikit.send('init', '');
});
