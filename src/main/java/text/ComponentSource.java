package text;

import java.io.Serializable;

/**
 * Source of a text shown by a component.
 */
public interface ComponentSource extends Serializable {

    /**
     * Worked out on each call; MessageFormat looks up its key again every time.
     */
    String getText();
}
