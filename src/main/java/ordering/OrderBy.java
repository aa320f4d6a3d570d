/*
 * Pairs one column name with a direction; both fields are final, so an ordering never changes once
 * built.
 */
package ordering;

import com.briverex.core.persistency.order.Order;

/**
 * Orders by one column.
 */
public class OrderBy implements Ordering {

    public final String column;

    public final Order order;

    public OrderBy(String column, Order order) {
        this.column = column;
        this.order = order;
    }
}
