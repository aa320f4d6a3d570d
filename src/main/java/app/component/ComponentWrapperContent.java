/*
 * Content made of exactly one prebuilt component. A Card subclass Foo is described as "Card Foo";
 * anything else is described as "Component".
 */
package app.component;

import com.briverex.core.component.lib.card.Card;

import java.util.List;

public class ComponentWrapperContent  extends ComponentContent{

    private final BaseComponent component;

    public ComponentWrapperContent(BaseComponent component) {
        this.component = component;
    }

    @Override
    public String getDescription() {
        if (component instanceof Card) {
            return "Card " + component.getClass().getSimpleName();
        } else {
            return "Component";
        }
    }

    @Override
    public void collectComponents(List components) {
        components.add(component);
    }

    public BaseComponent getComponent() {
        return component;
    }
}
