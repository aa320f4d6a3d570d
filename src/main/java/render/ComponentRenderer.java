/*
 * Builds the client script for a request from the changes queued in its RequestContext. prepare
 * starts the loading jobs. write then walks the pending changes in queue order. It turns each
 * addition into a wikit.insert call with its nested markup, each removal into wikit.remove, and
 * any other change into its own script line. Finally it clears the queue, so a later write in the
 * same request does not emit those changes again.
 */
package render;

import app.component.BaseComponent;
import app.component.RootComponent;
import app.core.RequestContext;
import loading.LoadingComponent;

import org.json.simple.JSONValue;

/**
 * Turns the changes of the current request into one client script.
 */
public class ComponentRenderer {

    public ComponentRenderer() {
    }

    /**
     * Starts the jobs of attached loading components that have not started yet.
     */
    public void prepare(RootComponent root) {
        // findDescendants yields untyped objects, so each one is cast. A component that is
        // detached, or whose job state is already set, is skipped.
        for (Object found : root.findDescendants(LoadingComponent.class)) {
            BaseComponent component = (BaseComponent) found;
            if (component.isAttached() && component.getJobState() == null) {
                ((LoadingComponent) component).start();
            }
        }
    }

    public void render(RootComponent root) {
        write(RequestContext.getCurrent());
    }

    /**
     * Appends the script for the pending changes to the request's output and clears them.
     */
    public void write(RequestContext requestContext) {
        // The script is appended to the request's own output buffer, so script written earlier in
        // the same request stays in front of it.
        StringBuilder script = requestContext.output;
        for (Object change : requestContext.pendingChanges) {
            if (change instanceof RequestContext.Addition) {
                RequestContext.Addition addition = (RequestContext.Addition) change;
                StringBuilder markup = new StringBuilder();
                appendMarkup(addition, markup);
                // The quoted parent id, the index and the quoted markup become the call's
                // arguments. A null parent id is written as a bare null.
                script.append("wikit.insert(").append(quote(addition.parentId)).append(", ")
                        .append(addition.index).append(", ").append(quote(markup.toString())).append(");\n");
            } else if (change instanceof RequestContext.Removal) {
                script.append("wikit.remove(").append(quote(((RequestContext.Removal) change).componentId)).append(");\n");
            } else {
                script.append(((RequestContext.Script) change).script).append("\n");
            }
        }
        // The content-replaced notice always comes after every insert and removal of this write.
        if (requestContext.contentReplaced) {
            script.append("wikit.contentReplaced();\n");
        }
        requestContext.clearPendingChanges();
    }

    private void appendMarkup(RequestContext.Addition addition, StringBuilder markup) {
        // The markup is built depth-first: each child's full markup sits between its parent's
        // opening and closing tags, and every opening tag carries its component id.
        markup.append(withId(addition.openingTag, addition.componentId));
        for (RequestContext.Addition child : addition.children) {
            appendMarkup(child, markup);
        }
        markup.append(addition.closingTag);
    }

    /**
     * Puts the id attribute into the first tag, for example "<div class='x'>" becomes
     * "<div id='c1' class='x'>".
     */
    static String withId(String openingTag, String componentId) {
        // For example, "<img src='a'>" with "c2" gives start 0, and end stops at index 4 before
        // the space, which yields "<img id='c2' src='a'>". Only letters and digits count as the
        // tag name, so a space, slash or hyphen ends it.
        int start = openingTag.indexOf('<');
        int end = start + 1;
        while (end < openingTag.length() && Character.isLetterOrDigit(openingTag.charAt(end))) {
            end++;
        }
        return openingTag.substring(0, end) + " id='" + componentId + "'" + openingTag.substring(end);
    }

    private static String quote(String value) {
        // JSON string escaping keeps quotes, backslashes and control characters valid inside a
        // JavaScript string literal. A null value becomes the bare literal null instead of a
        // string.
        return value == null ? "null" : "\"" + JSONValue.escape(value) + "\"";
    }
}
