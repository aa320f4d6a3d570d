/*
 * Click callback; because it extends Serializable, lambdas written for it are serializable too.
 */
package event;

import java.io.Serializable;

@FunctionalInterface
public interface ClickListener extends Serializable {

    void onClick();
}
