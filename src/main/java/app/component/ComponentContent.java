/*
 * Abstract page content: a description, the components it contributes, and optional attach and
 * detach hooks.
 */
package app.component;

import java.io.Serializable;
import java.util.List;

public abstract class ComponentContent implements Serializable {

    public abstract String getDescription();

    public abstract void collectComponents(List components);

    public void onAttach(){}

    public void onDetach(){}
}
