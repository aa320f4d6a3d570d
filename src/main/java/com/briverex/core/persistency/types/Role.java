/*
 * Access roles mapped from lowercase "reader", "writer" and "owner"; any other text, null
 * included, throws RuntimeException.
 */
package com.briverex.core.persistency.types;

public enum Role {
  OWNER,
  WRITER,
  READER;

  public static Role fromGoogleXml(String s) {
    if ("reader".equals(s))
      return Role.READER;
    if ("writer".equals(s))
      return Role.WRITER;
    if ("owner".equals(s))
      return Role.OWNER;
    throw new RuntimeException("unknown: " + s);
  }
}
