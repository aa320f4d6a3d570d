/*
 * Serializable per-session UI state. It holds the registry of live components by id, the layout
 * widths reported by the web side and the root web view. It also holds caches that map resource
 * UUIDs to stored byte record ids and record ids to temporary files, and a counter from which
 * nextId hands out short, distinct id strings.
 */
package app.core;

import app.component.BaseComponent;
import app.component.RootComponent;

import com.briverex.core.framework.SupportedContentType;
import com.briverex.core.job.foreground.TemporaryFilesCleanup;
import com.briverex.core.persistency.beans.Bytes;

import util.Durations;
import util.ResourceBytes;
import util.TempFiles;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import filter.IdFilter;

import org.apache.commons.codec.binary.Hex;

@SuppressWarnings("serial")
public class AppState implements Serializable {
  /**
   * Looked up by WebEventHandler.syncElements to route incoming values to components by id.
   */
  private final Map<String, BaseComponent> components = new HashMap<String, BaseComponent>();
  private final Map<String, Long>            recordIds = new HashMap<String, Long>();
  public final Long sessionId;
  public AppLanguage language;
  /**
   * Only grows, so every id returned by nextId is distinct within this state.
   */
  private long       sequence;
  public Long        bodyWidth;
  public Long        columnWidth;
  public RootComponent webView;
  public Object      lastResult;
  private final Map<Long, File> files = new HashMap<Long, File>();

  public AppState() {
    this(0L);
  }

  /**
   * A file counts as stale TemporaryFilesCleanup.EXPIRE_TIME_IN_MS (ten minutes) plus
   * Durations.secondsToMillis(1) after its last modification.
   */
  private boolean isStale(File f) {
    return f.lastModified() + TemporaryFilesCleanup.EXPIRE_TIME_IN_MS < System.currentTimeMillis() - Durations.secondsToMillis(1);
  }

  public void registerComponent(BaseComponent component) {
    components.put(component.getId(), component);
  }

  /**
   * Advances by one or two, writes the value as 16 big-endian hex digits and strips leading zeros:
   * sequence 26 gives 000000000000001a, then c1a. At least one digit always remains because the
   * sequence is at least 1.
   */
  public String nextId() {
    sequence++;
    if (Math.random() > 0.5) {
      sequence++; // randomly skip a number
    }
    String hex = Hex.encodeHexString(ByteBuffer.allocate(Long.SIZE / Byte.SIZE)
            .putLong(sequence)
            .array());
    while (hex.startsWith("0")) {
      hex = hex.substring(1);
    }
    return "c" + hex;
  }

  public long getRecordId(String uuid) {
    Long value = recordIds.get(uuid);
    // A cached id is reused only while a Bytes record with that id still exists; otherwise the
    // resource is loaded and stored again, and the new id is cached.
    if (value != null && AppContext.getPersistency()
            .count(Bytes.class, new IdFilter(value)) > 0) {
      return value;
    }
    value = AppContext.storeBytes(new ResourceBytes().load(uuid));
    recordIds.put(uuid, value);
    return value;
  }

  public BaseComponent getComponent(String id) {
    return components.get(id);
  }

  public void removeComponent(String id) {
    components.remove(id);
  }

  public AppState(Long sessionId) {
    this.sessionId = sessionId;
  }

  public File getFile(long recordId, SupportedContentType type) {
    File f = files.get(recordId);
    // A cached file is reused only while it exists and is not stale; the type is used only when a
    // file has to be written again.
    if (f != null && f.exists() && !isStale(f)) {
      return f;
    }
     f = TempFiles.write(AppContext.loadBytes(recordId), type);
    files.put(recordId, f);
    return f;
  }
}
