package com.briverex.core.persistency.types;

/**
 * Stored by ordinal (EnumValues); keep the order of the constants and only append new ones.
 */
public enum SessionMessageType {
  CHAT,
  GROUP_CHANGE, FINISHED_TASK;
}
