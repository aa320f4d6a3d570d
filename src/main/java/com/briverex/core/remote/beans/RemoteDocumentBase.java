package com.briverex.core.remote.beans;

import app.core.AppContext;

import json.JSon;
import json.JSonCodec;

import annotation.Searchable;

/**
 * Local stored form of a RemoteDocument; the JSON body lives in separate bytes referenced by
 * jsonBytesId.
 */
public abstract class RemoteDocumentBase extends RemoteElementBase {

    public String remoteDocumentId;
    public Long remoteSearchRequestId;
    public Long version;
    public Long modelVersion;
    public String updateTime;
    public boolean encrypted;

    /**
     * Marked @Searchable so that BytesRecordsCleanup keeps the bytes record holding the JSON body.
     */
    @Searchable
    public Long jsonBytesId;

    /**
     * Loads and parses the stored bytes on each call; nothing is cached.
     */
    public JSon getJSon() {
        return (JSon) JSonCodec.read(AppContext.loadBytes(jsonBytesId));
    }

}
