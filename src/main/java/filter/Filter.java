package filter;

import java.io.Serializable;

/**
 * A condition on the rows of a table; Persistency turns each kind into a WHERE clause.
 */
public interface Filter extends Serializable {
}
