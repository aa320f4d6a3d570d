/*
 * Remote document base holding the id, encryption flag, versions, update time and raw JSON text.
 */
package com.briverex.core.remote.type;

/**
 * A remote document contains version information.
 */
public abstract class RemoteDocument extends RemoteElement {

	public String id;
	public boolean encrypted;
	public Long version;
	public Long modelVersion;
	public String updateTime;

	public String json;

	/**
	 * Returns the runtime subclass's simple name, for example "Promos" for the remote Promos
	 * document.
	 */
	public String getCollectionName() {
		return getClass().getSimpleName();
	}

}
