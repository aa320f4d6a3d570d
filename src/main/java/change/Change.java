package change;

import com.briverex.core.persistency.Persistency;

import java.io.Serializable;

/**
 * One step that changes the stored schema or data, for example adding a missing column. It is
 * run through Persistency.apply, one task at a time.
 */
public interface Change extends Serializable {

    /**
     * Implementations are serialized, so their fields must be serializable too.
     */
    void applyTo(Persistency persistency);
}
