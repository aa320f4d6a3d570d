package com.briverex.core.persistency.types;

public enum SessionMessageType {
  CHAT,
  /**
   * If the ordinal is what gets stored, reordering or inserting constants changes the meaning of
   * saved data.
   */
  GROUP_CHANGE, FINISHED_TASK;
}
