/*
 * Keeps a server-side tree of UI components and turns changes to it into scripts that the browser
 * runs. Each node has one parent and an ordered list of children. attach() takes an id from
 * AppState, puts the node into its parent's list at the requested index, and registers it with the
 * current RequestContext (its opening and closing tags) and with AppState. Once a node is
 * attached, styling and visibility methods queue selector scripts through executeScript, keyed by
 * its id. addChildAt requires an attached parent, and getId and executeScript require an attached
 * node. detach undoes attach: children go first, then the node leaves the request, its parent's
 * list and AppState.
 */
package app.component;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.job.ComponentWithJobState;
import com.briverex.core.framework.OS;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.core.AppContext;
import app.core.RequestContext;
import event.ClickListener;
import loading.LoadingComponent;
import text.ComponentSource;
import html.HtmlEscaper;
import app.wrapper.ComponentSourceWrapper;

public class BaseComponent implements Serializable {

    /**
     * Attached children in display order. attach and adoptChild add to this list, and a child's
     * detach removes itself from it; getChildren hands out only a read-only view.
     */
    private final List children;

    private ClickListener clickListener;

    /**
     * Becomes true near the end of attach and false at the start of detach. It gates
     * executeScript, addChildAt and the immediate client setup in setClickListener.
     */
    private boolean attached;

    /**
     * Assigned by attach from AppState.nextId and not cleared by detach, so getId still answers
     * during and after detach.
     */
    private String componentId;

    private Long order;

    private ComponentWithJobState jobState;

    /**
     * Insertion position passed from addChildAt to attach; null means append. attach resets it to
     * null once it has used it.
     */
    private Integer index;

    private BaseComponent parent;

    public BaseComponent() {
        this(null);
    }

    public BaseComponent(ClickListener clickListener) {
        children = new LinkedList();
        this.clickListener = clickListener;
    }

    /**
     * Depth-first pre-order search: each child is tested before its own subtree, and the subtree
     * of a match is still searched, so nested matches are collected after their ancestor.
     */
    private void collectDescendants(Class type, List result) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            BaseComponent kid = (BaseComponent) iterator.next();
            if (type.isAssignableFrom(kid.getClass())) {
                result.add(kid);
            }
            kid.collectDescendants(type, result);
        }
    }

    /**
     * Returns the first match in pre-order, and never this itself. For children [A, C] where A
     * holds a matching grandchild B, B is returned before C is tested. Returns null if nothing
     * matches.
     */
    public Object findDescendant(Class type) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            BaseComponent kid = (BaseComponent) iterator.next();
            if (type.isAssignableFrom(kid.getClass())) {
                return kid;
            }
            Object subKid = kid.findDescendant(type);
            if (subKid != null) {
                return subKid;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Object findAncestor(Class type) {
        if (type.isAssignableFrom(getClass())) {
            return this;
        }
        if (parent != null) {
            return parent.findAncestor(type);
        }
        return null;
    }


    @SuppressWarnings("unchecked")
    public List findDescendants(Class type) {
        LinkedList result = new LinkedList();
        collectDescendants(type, result);
        return result;
    }

    @SuppressWarnings("unchecked")
    public final List getChildren() {
        return Collections.unmodifiableList(children);
    }

    public ComponentWithJobState getJobState() {
        return jobState;
    }

    /**
     * Each of the three header colour helpers leaves exactly one of the three header classes on
     * the element. They need the component attached, because addClass and removeClass go through
     * executeScript.
     */
    protected void applyHeaderColorDefault() {
        removeClass("wikit-card-header-color-1");
        removeClass("wikit-card-header-color-2");
        addClass("wikit-card-header-color-3");
    }

    protected void applyHeaderColorA() {
        addClass("wikit-card-header-color-1");
        removeClass("wikit-card-header-color-2");
        removeClass("wikit-card-header-color-3");
    }

    protected void applyHeaderColorB() {
        removeClass("wikit-card-header-color-1");
        addClass("wikit-card-header-color-2");
        removeClass("wikit-card-header-color-3");
    }

    /**
     * Subclass hook: a non-null result is queued as a page script by detach, after the children
     * are detached.
     */
    protected String getDetachScript() {
        return null;
    }

    /**
     * Queues a client side script for this component.
     */
    public final void executeScript(String script) {
        if (!attached) {
            throw new RuntimeException("The super.attach() must have been called before " + "executeScript() can be executed.");
        }
        // Scripts are buffered per request under this component's id rather than run at once.
        RequestContext requestContext = RequestContext.getCurrent();
        if (requestContext == null) {
            throw new RuntimeException("not possible");
        }
        requestContext.addComponentScript(getId(), script);
    }

    /**
     * A LoadingComponent with a size ratio keeps its aspect through bottom padding; for example,
     * ratio 75 yields padding-bottom: 75%.
     */
    protected String getOpeningTag() {
        if(this instanceof LoadingComponent) {
            LoadingComponent loading = (LoadingComponent) this;
            Integer ratio = loading.getSizeRatio();
            if(ratio!=null) {
                return "<div class='wikit-long-loading-component-with-fixed-size-ratio' style='padding-bottom: " + ratio + "%;'>";
            }
        }
        return "<div>";
    }

    protected String getClosingTag() {
        return "</div>";
    }

    public final String getId() {
        if (componentId == null) {
            throw new RuntimeException("attach first");
        }
        return componentId;
    }

    public final BaseComponent getParent() {
        return parent;
    }

    public void hide() {
        executeScript(getSelector() + ".hide();");
    }

    @SuppressWarnings("unchecked")
    public boolean isAttached() {
        return attached;
    }

    /**
     * Builds a jQuery id selector; an id x gives $('#x'). Every script helper below builds on it,
     * so all of them need the id that attach assigns.
     */
    public String getSelector() {
        return "$('#" + getId() + "')";
    }

    /**
     * Each child refreshes its own subtree in turn. NavigationContainer and RootComponent override
     * this. The early return below means siblings after the first refresh that leaves pending
     * changes are not visited.
     */
    protected void refreshChildren() {
        if (isAttached()) {
            Iterator iterator = getChildren().iterator();
            while (iterator.hasNext()) {
                BaseComponent child = (BaseComponent) iterator.next();
                child.refreshChildren();

                // stop as soon as the current request has pending changes
                if (RequestContext.getCurrent().pendingChanges.size() > 0) {
                    return;
                }
            }
        }
    }

    public void positionHorizontally() {
        addClass("wikit-position-horizontally");
    }

    /**
     * attached is cleared first, so a repeated or re-entrant call does nothing. Children are
     * detached before this node is removed from the request; then it is unlinked from its parent
     * and finally unregistered from AppState.
     */
    public void detach() {
        if (attached) {
            attached = false;
            detachChildren();
            String detachScript = getDetachScript();
            if(detachScript!=null) {
                RequestContext.getCurrent().addScript(detachScript);
            }
            RequestContext.getCurrent().removeComponent(getId());

            if (parent != null) {
                parent.children.remove(this);
                parent = null;
            }
            AppContext.getState().removeComponent(getId());
        }
    }

    public void detachChildren() {
        // Reads index 0 each time instead of iterating, because each child's detach removes itself
        // from this list; an iterator over a list changed underneath it would throw
        // ConcurrentModificationException.
        while (children.size() > 0) {
            BaseComponent child = (BaseComponent) children.get(0);
            child.detach();
        }
    }

    @SuppressWarnings("unchecked")
    public void removeClass(String className) {
        // The class name is HTML-escaped before it is placed inside the double-quoted script
        // string. The same is done in addClass, setAttribute and setCss.
        executeScript(getSelector() + ".removeClass(\"" + HtmlEscaper.escape(className) + "\");");
    }

    /**
     * The index is captured before detach, because detach removes this from the parent's list. The
     * replacement is then attached at the same position. This needs a parent, and the parent must
     * be attached.
     */
    public void replaceWith(BaseComponent component) {
        BaseComponent parent = getParent();
        int index = parent.getChildren().indexOf(this);
        detach();
        parent.addChildAt(component, index);
    }

    @SuppressWarnings("unchecked")
    protected void adoptChild(String childToAdoptId, Long position) {
        BaseComponent child = AppContext.getState().getComponent(childToAdoptId);
        child.parent.children.remove(child);
        if (child.parent != this) {
            child.parent = this;
        }
        children.add(position.intValue(), child);
    }


    public void scrollIntoView() {
        executeScript("wikit.scrollVisible(" + getSelector() + ");");
    }

    /**
     * Queues a client call to wikit.handleEvent with this id and the escaped event name; the
     * server-side reaction to events is onEvent.
     */
    public void handleEvent(String event) {
        executeScript(handleEventScript(event).toString());
    }

    private StringBuilder handleEventScript(String event) {
        return new StringBuilder().append("wikit.handleEvent('").append(getId()).append("', '")
                .append(HtmlEscaper.escape(event)).append("');");
    }

    @SuppressWarnings("unchecked")
    public void setAttribute(String name, String value) {
        executeScript(getSelector() + ".attr(\"" + HtmlEscaper.escape(name) + "\", \"" + HtmlEscaper.escape(value) + "\");");
    }

    @SuppressWarnings("unchecked")
    public void setAutomationId(String automationId) {
        setAttribute("automation-id", automationId);
    }

    @SuppressWarnings("unchecked")
    public void setClickListener(ClickListener clickListener) {
        if (this.clickListener != null) {
            throw new RuntimeException("clicklistener already set");
        }
        this.clickListener = clickListener;
        if (attached) {
            enableClickHandling();
        }
    }


    /**
     * Set the jobstate of the component.
     */
    public void setJobState(ComponentWithJobState jobState) {
        this.jobState = jobState;
    }


    @SuppressWarnings("unchecked")
    public BaseComponent setHeight(Integer value) {
        // The Integer is concatenated as is, so null becomes the text "null" in the script.
        executeScript(getSelector() + ".height(\"" + value + "\");");
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseComponent setHeightAuto() {
        executeScript(getSelector() + ".css(\"height\", \"auto\");");
        return this;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    public BaseComponent setCss(String name, String value) {
        executeScript(getSelector() + ".css(\"" + HtmlEscaper.escape(name) + "\",\"" + HtmlEscaper.escape(value) + "\");");
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseComponent setMaxSize(int maxSize) {
        // The same bare number is applied to both max-width and max-height.
        executeScript(getSelector() + ".css(\"max-width\", " + maxSize + ");" + getSelector() + ".css(\"max-height\", " + maxSize + ");");
        return this;
    }


    @SuppressWarnings("unchecked")
    public BaseComponent addChild(BaseComponent child) {
        // A null index makes attach append the child at the end.
        return addChildAt(child, null);
    }

    @SuppressWarnings("unchecked")
    public BaseComponent setWidth(Integer width) {
        executeScript(getSelector() + ".width(\"" + width + "\");");
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseComponent setWidthPercent(int width) {
        executeScript(getSelector() + ".css(\"width\", \"" + width + "%\");");
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseComponent addChildAt(BaseComponent child, Integer index) {
        if (!attached) {
            throw new RuntimeException("The super.attach() must have been called before " + "addChildAt() can be executed.");
        }
        if (child.isAttached()) {
            throw new RuntimeException("Component already attached.");
        }
        child.parent = this;
        child.index = index;
        child.attach();
        if (!child.isAttached()) {
            throw new RuntimeException("super.attach() not called in attach method of " + child.getClass().getName());
        }
        return child;
    }


    /**
     * Shows the component.
     */
    public void show() {
        executeScript(getSelector() + ".show();");
    }

    /**
     * Only "click" is dispatched, and only when a listener exists; any other event is ignored.
     */
    public void onEvent(String event) {
        if ("click".equals(event)) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public BaseComponent addComponent(ComponentSource source) {
        return addChild(new ComponentSourceWrapper(source));
    }

    public BaseComponent alignTop() {
        setCss("vertical-align", "top");
        return this;
    }

    public BaseComponent addClass(String cssClass) {
        executeScript(getSelector() + ".addClass(\"" + HtmlEscaper.escape(cssClass) + "\");");
        return this;
    }

    /**
     * Steps: take an id, insert into the parent's list (at index, or at the end), report the
     * parent id, index, tags and Card status to the request, clear index, register in AppState. A
     * node with no parent is reported with parentId null.
     */
    protected void attach() {
        String parentId;

        componentId = AppContext.getState().nextId();

        if (getParent() == null) {
            parentId = null;
        } else {
            List siblings = getParent().children;

            if (index != null) {
                siblings.add(index.intValue(), this);
            } else {
                siblings.add(this);
            }
            parentId = getParent().componentId;
        }

        RequestContext.getCurrent()
                .addComponent(parentId, componentId, index, getOpeningTag(),
                        getClosingTag(), this instanceof Card);

        this.index = null;

        AppContext.getState().registerComponent(this);

        // Set before enableClickHandling, since executeScript throws while attached is false.
        attached = true;

        if (clickListener != null) {
            enableClickHandling();
        }
    }

    private void enableClickHandling() {
        // Client-side click and keyboard handling is always wired; only the web OS also gets the
        // "clickable" class.
        executeScript("wikit.onClickWithKeyboardHandling(" + getSelector() + ");");
        if (AppContext.getOs() == OS.WEB) {
            addClass("clickable");
        }
    }

    public BaseComponent setDisplayBlock() {
        setCss("display", "block");
        return this;
    }

    public BaseComponent setBold(){
        setCss("font-weight", "bold");
        return this;
    }

}
