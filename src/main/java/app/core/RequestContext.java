package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Collects, for one incoming message, the changes to send to the client in the order they were
 * made: component additions, removals and scripts.
 */
public class RequestContext {

    /**
     * Each thread holds its own request, so concurrent requests do not mix their changes.
     */
    private static final ThreadLocal<RequestContext> current = new ThreadLocal<RequestContext>();

    /**
     * Additions whose parent was not added in this request, removals and scripts, in order.
     */
    public final List<Object> pendingChanges = new LinkedList<Object>();

    public boolean contentReplaced;

    /**
     * Client script rendered so far.
     */
    public final StringBuilder output = new StringBuilder();

    /**
     * Keyed by componentId. This lets a later child or removal find an addition made in this
     * request.
     */
    private final Map<String, Addition> additions = new HashMap<String, Addition>();

    public static class Addition {
        public final String parentId;
        public final String componentId;
        public final Integer index;
        public final String openingTag;
        public final String closingTag;
        public final boolean isCard;
        /** Children added in the same request, in child order. */
        public final List<Addition> children = new LinkedList<Addition>();

        Addition(String parentId, String componentId, Integer index, String openingTag, String closingTag, boolean isCard) {
            this.parentId = parentId;
            this.componentId = componentId;
            this.index = index;
            this.openingTag = openingTag;
            this.closingTag = closingTag;
            this.isCard = isCard;
        }
    }

    public static class Removal {
        public final String componentId;

        Removal(String componentId) {
            this.componentId = componentId;
        }
    }

    /**
     * componentId is null for a plain script.
     */
    public static class Script {
        public final String componentId;
        public final String script;

        Script(String componentId, String script) {
            this.componentId = componentId;
            this.script = script;
        }
    }

    public static RequestContext getCurrent() {
        return current.get();
    }

    public static void setCurrent(RequestContext requestContext) {
        if (requestContext == null) {
            // remove, not set(null), so a reused thread keeps no entry.
            current.remove();
        } else {
            current.set(requestContext);
        }
    }

    public void addComponent(String parentId, String componentId, Integer index, String openingTag, String closingTag, boolean isCard) {
        Addition addition = new Addition(parentId, componentId, index, openingTag, closingTag, isCard);
        // A child of a parent added in this request is nested, so it renders inside the parent's
        // markup.
        Addition parent = parentId == null ? null : additions.get(parentId);
        if (parent != null) {
            // A null index, or one past the end, appends: index 5 with 2 children makes it the
            // third.
            if (index == null || index > parent.children.size()) {
                parent.children.add(addition);
            } else {
                parent.children.add(index, addition);
            }
        } else {
            pendingChanges.add(addition);
        }
        // Registered even when nested, so its own children and a later removal can find it.
        additions.put(componentId, addition);
    }

    public void addComponentScript(String componentId, String script) {
        pendingChanges.add(new Script(componentId, script));
    }

    public void addScript(String script) {
        pendingChanges.add(new Script(null, script));
    }

    /**
     * Drops the scripts of the component; an addition of this request is taken back, otherwise the
     * client is told to remove the element.
     */
    public void removeComponent(String componentId) {
        Iterator<Object> iterator = pendingChanges.iterator();
        while (iterator.hasNext()) {
            Object change = iterator.next();
            // componentId must not be null, since equals is called on it.
            if (change instanceof Script && componentId.equals(((Script) change).componentId)) {
                iterator.remove();
            }
        }
        // A Removal goes out only for elements that reached the client before; nested children of
        // a withdrawn addition vanish with it.
        Addition addition = additions.remove(componentId);
        if (addition == null) {
            pendingChanges.add(new Removal(componentId));
        } else {
            Addition parent = addition.parentId == null ? null : additions.get(addition.parentId);
            if (parent != null) {
                parent.children.remove(addition);
            } else {
                pendingChanges.remove(addition);
            }
        }
    }

    /**
     * Called once the pending changes are rendered into output.
     */
    public void clearPendingChanges() {
        pendingChanges.clear();
        additions.clear();
        // Also resets contentReplaced, so the next batch starts clean.
        contentReplaced = false;
    }
}
