/*
 * Lists the persisted entity classes and finds which of them point at a given parent class.
 * initialize must run before getTables or getRelatedColumns, because the list is null until then
 * and getRelatedColumns would fail on it. The related-column search reads the ParentReference
 * annotation of each listed class and keeps those whose parent matches.
 */
package schema;

import annotation.ParentReference;

import com.briverex.core.persistency.beans.AppOrder;
import com.briverex.core.persistency.beans.Bytes;
import com.briverex.core.persistency.beans.CacheElement;
import com.briverex.core.persistency.beans.RemoteSearchRequest;
import com.briverex.core.persistency.beans.Session;
import com.briverex.core.persistency.beans.SessionMessage;
import com.briverex.core.premium.beans.Purchase;
import com.briverex.core.promo.beans.local.Promo;
import com.briverex.core.promo.beans.local.Promos;
import com.briverex.core.setting.SessionSettingValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.RelatedColumn;

/**
 * The entity classes that have a table, and which of them reference a parent row.
 */
public class Schema {

    private List<Class<?>> tables;

    public Schema() {
    }

    public void initialize() {
        // Arrays.asList gives a fixed-size list, so a caller of getTables cannot add or remove
        // tables through it.
        tables = Arrays.<Class<?>>asList(Session.class, SessionMessage.class, Bytes.class, CacheElement.class, RemoteSearchRequest.class,
                AppOrder.class, SessionSettingValue.class, Purchase.class, Promos.class, Promo.class);
    }

    public List<Class<?>> getTables() {
        return tables;
    }

    /**
     * The columns of all tables that are declared with @ParentReference to the given class.
     */
    public List<RelatedColumn> getRelatedColumns(Class<?> parentClass) {
        List<RelatedColumn> result = new ArrayList<RelatedColumn>();
        for (Class<?> table : tables) {
            ParentReference reference = table.getAnnotation(ParentReference.class);
            // The parent class is compared by identity, so a subclass of the given class does not
            // match. Classes without the annotation are skipped.
            if (reference != null && reference.parentClass() == parentClass) {
                // getAnnotation yields a single annotation, so each table adds at most one column,
                // and the result keeps the order of the tables list.
                result.add(new RelatedColumn(table, reference.parentReference()));
            }
        }
        return result;
    }
}
