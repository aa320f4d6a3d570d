/*
 * Remote document that carries the list of promo entries.
 */
package com.briverex.core.promo.beans.remote;

import com.briverex.core.remote.type.RemoteDocument;

import java.util.List;

public class Promos extends RemoteDocument {

    public List<Promo> promos;
}
