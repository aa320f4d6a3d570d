package filter;

/**
 * Matches the row with the given id.
 */
public class IdFilter implements Filter {

    public final Long id;

    public IdFilter(Long id) {
        this.id = id;
    }
}
