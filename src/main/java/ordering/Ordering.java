package ordering;

import java.io.Serializable;

/**
 * The order of the rows a query returns.
 */
public interface Ordering extends Serializable {
}
